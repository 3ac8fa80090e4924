package jp.co.calvanor.upos.core.v1_14_0001.pntr;

import java.util.HashMap;
import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.v4_0001.PortInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BasePageMode;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseTransactionPrint;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;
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
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.arabic.BaseArabicSorter;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnicodeCharacterControl;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;
import jp.co.calvanor.uposcommon.util.XML.XMLParser;
import jpos.JposConst;
import jpos.JposException;
import jpos.services.EventCallbacks;
import jpos.services.POSPrinterService114;
import java.util.Arrays;
import jp.co.calvanor.pos.comm.v4_0001.PortControlFactory;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommHelper;
import jp.co.calvanor.uposcommon.util.XML.XMLParserException;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.pos.comm.v4_0001.PortControl_USBSerialCompatible;
import jp.co.calvanor.upos.core.v1_14_0001.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.UnicodePageModeManager;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeFactory;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.preInit.PrinterPreInitialization;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.ResponseAnalyzerFactory;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.BaseStateAnalyzer;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.PrinterStateFactory;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.trace.TraceWriter;
import jpos.POSPrinter;
import jp.co.calvanor.upos.core.v1_14_0001m.BaseCheckHealth;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.nv.NVImage;
import jpos.POSPrinterConst;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.BarCodeControlFactory;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.PrinterCommandException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.OutputDataStruct;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;
import java.awt.Rectangle;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.BaseBitmapGradation;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.BasePrintBitmap;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.PageModeImageStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.PrinterImageException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.SidewayPrintImageStruct;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.nv.CheckNVImage;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.nv.NVImageStruct;
import jpos.events.DirectIOEvent;
import java.awt.image.RenderedImage;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseAnalyzeESCSequence;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.UnicodeAnalyzeESCSequence;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.UnicodeAnalyzeESCSequence_thermal;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.UnicodeRotatePrint;
import java.util.StringTokenizer;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.PrinterStatePropStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateEvent;
import jpos.events.StatusUpdateEvent;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeEvent;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseEvent;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.BaseConfirmState;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.PrinterStateInkStruct;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.events.OutputCompleteEvent;
import java.awt.Dimension;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.FirmProcessEndEvent;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.FirmProcessErrorEvent;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.FirmProgressEvent;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.BaseUPOSExceptionCreator;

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

    /**
     * Get XML information
     */
    protected void initializeServiceSetting() throws JposException {
        // Only ConfigurationFile, PhysicalPrinterName and PortType are required; each throws
        // JposException 104 (JPOS_E_NOSERVICE) if it cannot be read. Every other key is optional,
        // and a failed read keeps the value already in the field.
        boolean bValue = false;
        int iValue = 0;

        // Init value
        m_iXmlPortType = 0;
        // These resets make a repeated call start from defaults. Fields not reset here keep the
        // values from the previous call, including line spacings, DefaultCodePage,
        // OutputBufferSize, the slip clamp time and the endorse, slip paper and Code128 settings.
        m_iXmlInitializeResponseTimeout = 1000;
        m_iXmlMemorySwitch = 0;
        m_iXmlOutputErrorOption = 0;
        m_iXmlOutputCompleteType = 2;
        m_iXmlAsyncProcessingSize = 2;
        m_iXmlTwoByteCharacter = 0;
        m_iXmlRecPaperSize = 80;
        m_bXmlTwoColor = false;
        m_rgbXmlCustom1Color = 0x0;
        m_iXmlHalftone = 0;
        m_strXmlRecCharactersPerLine = "";
        m_strXmlSlipCharactersPerLine = "";
        m_bXmlUsedNVRAM = false;
        m_iXmlNVRAMLevel = 1;
        m_bXmlSlpReverseEject = false;
        m_bXmlUsedInterCharacterSet = false;
        m_lXmlTransmitTimeout = 30000;
        m_bXmlSupportStats = false;
        m_iXmlInitThreadTime = 1000;
        m_bXmlSupportFirmware = false;
        // The firmware defaults here (10, true, "Firmware.log", 1000) are the ones that take
        // effect, not the field initializers. The catch blocks below repeat them.
        m_iXmlFirmProgressRange = 10;
        m_bXmlFirmRecordLog = true;
        m_bXmlFirmNotifyAllProgressEvents = true;
        m_strXmlFirmLogFileName = "Firmware.log";
        m_iXmlFirmLogFileSize = 1000;
        m_bXmlSupportBuzzer = false;
        m_strXmlEndorseCharactersPerLine = "";

        // Get ArabicClassName
        try {
            m_strXmlArabicSorterClass = m_objEntry.getStringValue("ArabicClassName");
        } catch (Exception ex) {

        } finally {
            // This runs even when the lookup throws. In that case the field keeps its earlier
            // value, and Arabic support follows that value.
            if ((m_strXmlArabicSorterClass == null) ||
                (m_strXmlArabicSorterClass.length() == 0))  {
                m_bSupportArabic = false;
           } else {
               m_bSupportArabic = true;
           }
           // Any sorter made for an earlier class name is dropped on every call.
           m_objArabicSorter = null;
        }

        // Initialize the barcode minimum module elements
        Arrays.fill(m_aiBarcodeMinimumModuleElement, 0);

        int iStationIndex = 2;
        try {
            // This field is not reset above, so a missing key keeps 5000 on the first call and the
            // previous value after that.
            m_iXMLDirectIOEventTimeout = m_objEntry.getIntValue("DirectIOEventTimeout");
        } catch (Exception ex) {

        }

        // Get ConfigurationFile
        try {
            m_strXmlConfigFile = m_objEntry.getStringValue("ConfigurationFile");
        } catch (Exception ex) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
        }

        // Get physicalDeviceName
        try {
            m_strPhysicalDeviceName = m_objEntry.getStringValue("PhysicalPrinterName");
        } catch (Exception ex) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
        }

        // Get PortType
        try {
            m_iXmlPortType = m_objEntry.getIntValue("PortType");
        } catch (Exception ex) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
        }
        // Port types 3 and 5 enable the buzzer. Nothing in this method sets m_bSupportBuzzer back
        // to false, so once true it stays true.
        if ((m_iXmlPortType == 3) ||
            (m_iXmlPortType == 5)) {
            m_bSupportBuzzer = true;
        }
        // Get InitializeResponseTimeout
        try {
            m_iXmlInitializeResponseTimeout = m_objEntry.getIntValue("InitializeResponseTimeout");
        } catch (Exception ex) {

        }

        // Get MemorySwitch
        try {
            m_iXmlMemorySwitch = m_objEntry.getIntValue("MemorySwitch");
        } catch (Exception ex) {

        }

        // Get OutputErrorOption
        try {
            m_iXmlOutputErrorOption = m_objEntry.getIntValue("OutputErrorOption");
        } catch (Exception ex) {

        }
        
        // Get OutputCompleteType
        try {
            m_iXmlOutputCompleteType = m_objEntry.getIntValue("OutputCompleteType");
        } catch (Exception ex) {

        }

        // Get AsyncProcessingSize
        if (m_iXmlOutputCompleteType == 2) {
            try {
                m_iXmlAsyncProcessingSize = m_objEntry.getIntValue("AsyncProcessingSize");
            } catch (Exception ex) {
                m_iXmlAsyncProcessingSize = 2;
            }
        } else {
            m_iXmlAsyncProcessingSize = 1;
        }

        // Get TwoByteCharacter
        try {
            m_iXmlTwoByteCharacter = m_objEntry.getIntValue("TwoByteCharacter");
        } catch (Exception ex) {

        }

        // Get RecPaperSize
        try {
            m_iXmlRecPaperSize = m_objEntry.getIntValue("RecPaperSize");
        } catch (Exception ex) {

        }

        // Get TwoColor
        try {
            m_bXmlTwoColor = m_objEntry.getBooleanValue("TwoColor");
        } catch (Exception ex) {

        }

        // Get Custom1Color
        if (m_bXmlTwoColor == true){
            try {
            m_rgbXmlCustom1Color = Integer.decode(m_objEntry.getStringValue("Custom1Color"));
            } catch (Exception ex) {
                m_rgbXmlCustom1Color = 0xff0000;
            }
        } else {
            m_rgbXmlCustom1Color = 0x0;
        }

        // Get Halftone
        try {
            m_iXmlHalftone = m_objEntry.getIntValue("Halftone");
        } catch (Exception ex) {

        }

        // Get RecCharactersPerLine
        try {
            m_strXmlRecCharactersPerLine = m_objEntry.getStringValue("RecCharactersPerLine");
        } catch (Exception ex) {

        }

        // Get SlipCharactersPerLine
        try {
            m_strXmlSlipCharactersPerLine = m_objEntry.getStringValue("SlipCharactersPerLine");
        } catch (Exception ex) {

        }

        // Get RecLineSpacing
        try {
            m_iXmlRecLineSpacing = m_objEntry.getIntValue("RecLineSpacing");
        } catch (Exception ex) {

        }

        // Get SlipLineSpacing
        try {
            m_iXmlSlipLineSpacing = m_objEntry.getIntValue("SlipLineSpacing");
        } catch (Exception ex) {

        }

        // Get Default CodePage
        try {
            m_iXmlDefaultCodePage = m_objEntry.getIntValue("DefaultCodePage");
        } catch (Exception ex) {

        }

        try {
            m_bXmlUsedNVRAM = m_objEntry.getBooleanValue("UsedNVRAM");
        } catch (Exception ex) {

        }

        // NVRAMControlLevel counts only when NVRAM is used. Otherwise, or if the key is missing,
        // the level is 1.
        if (m_bXmlUsedNVRAM == true){
            try {
                m_iXmlNVRAMLevel = m_objEntry.getIntValue("NVRAMControlLevel");
            } catch (Exception ex) {
                m_iXmlNVRAMLevel = 1;
            }
        } else {
            m_iXmlNVRAMLevel = 1;
        }
        // Get SlpReverseEject
        try {
            m_bXmlSlpReverseEject = m_objEntry.getBooleanValue("SlpReverseEject");
        } catch (Exception ex) {

        }

        // Get UsedInterCharacterSet
        try {
            m_bXmlUsedInterCharacterSet = m_objEntry.getBooleanValue("UsedInterCharacterSet");
        } catch (Exception ex) {

        }

        try {
            m_lXmlTransmitTimeout = m_objEntry.getLongValue("PrinterTransmitTimeout");
        } catch (Exception ex) {

        }

        // Get SupportStatistics
        try {
            m_bXmlSupportStats = m_objEntry.getBooleanValue("SupportStatistics");
        } catch (Exception ex) {

        }

        // InitializeThreadTime
        try {
            m_iXmlInitThreadTime = m_objEntry.getIntValue("InitializeThreadTime");
        } catch (Exception ex) {

        }

        // POSPrinterSlpClampTime or DefaultSlpClampTime
        try {
            m_iXmlSlipClampTime = m_objEntry.getIntValue("POSPrinterSlpClampTime");
        } catch (Exception ex) {
        	
        	/* If the POSPrinterSlpClampTime item is not found.*/
            try {
                m_iXmlSlipClampTime = m_objEntry.getIntValue("DefaultSlpClampTime");
                /* other errors do not handle. */
            } catch (Exception ex2) {
            }
            
        }

        // Get SupportFirmware
        try {
            m_bXmlSupportFirmware = m_objEntry.getBooleanValue("SupportFirmware");
        } catch (Exception ex) {
            m_bXmlSupportFirmware = false;
        }
        // The firmware capability mirrors the XML flag, which is false when absent.
        m_bCapFirmwareSupport = m_bXmlSupportFirmware;

        // FirmProgressRange
        try {
            m_iXmlFirmProgressRange = m_objEntry.getIntValue("FirmProgressRange");
        } catch (Exception ex) {
            m_iXmlFirmProgressRange = 10;
        }

        // FirmRecordLog
        try {
            m_bXmlFirmRecordLog = m_objEntry.getBooleanValue("FirmRecordLog");
        } catch (Exception ex) {
            m_bXmlFirmRecordLog = true;
        }

        // FirmNotifyAllProgressEvents
        try {
            m_bXmlFirmNotifyAllProgressEvents = m_objEntry.getBooleanValue("FirmNotifyAllProgressEvents");
        } catch (Exception ex) {
            m_bXmlFirmNotifyAllProgressEvents = true;
        }

        // FirmLogFileName
        try {
            m_strXmlFirmLogFileName = m_objEntry.getStringValue("FirmLogFileName");
        } catch (Exception ex) {
            m_strXmlFirmLogFileName = "Firmware.log";
        }

        // FirmLogFileSize
        try {
            m_iXmlFirmLogFileSize = m_objEntry.getIntValue("FirmLogFileSize");
        } catch (Exception ex) {
            m_iXmlFirmLogFileSize = 1000;
        }

        // Get OutputBufferSize
        try {
            m_iXmlOutputBufferSize = m_objEntry.getIntValue("OutputBufferSize");
        } catch (Exception ex) {
        }
        
        // Support Buzzer
        try {
            m_bXmlSupportBuzzer = m_objEntry.getBooleanValue("SupportBuzzer");
        } catch (Exception ex) {

        }
        // SupportBuzzer can only switch buzzer support on, never off.
        if (m_bXmlSupportBuzzer == true) {
            m_bSupportBuzzer = true;
        }

        // Barcode minimum module element per station
        iStationIndex = 2;
        try {
            m_aiBarcodeMinimumModuleElement[iStationIndex] =  m_objEntry.getIntValue("JrnBarcodeMinimumModuleElement");
        } catch (Exception ex) {
            m_aiBarcodeMinimumModuleElement[iStationIndex] = 0;
        }

        iStationIndex = 0;
        try {
            m_aiBarcodeMinimumModuleElement[iStationIndex] =  m_objEntry.getIntValue("RecBarcodeMinimumModuleElement");
        } catch (Exception ex) {
            m_aiBarcodeMinimumModuleElement[iStationIndex] = 0;
        }

        iStationIndex = 1;
        try {
            m_aiBarcodeMinimumModuleElement[iStationIndex] =  m_objEntry.getIntValue("SlpBarcodeMinimumModuleElement");
        } catch (Exception ex) {
            m_aiBarcodeMinimumModuleElement[iStationIndex] = 0;
        }
        
        // Gradation Method
        try {
            m_iGradationType = m_objEntry.getIntValue("GradationMethod");
        } catch (Exception ex) {

        }
        
        // Endorse font mode
        try {
            iValue = m_objEntry.getIntValue("EndorseFontMode");
            // Only 1 and 2 are meaningful. Other values and a missing key leave m_bEndorseFont
            // unchanged.
            switch (iValue) {
                case 0x01:
                    m_bEndorseFont = false;
                    break;
                case 0x02:
                    m_bEndorseFont = true;
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {

        }

        // Get EndorseCharactersPerLine
        try {
            m_strXmlEndorseCharactersPerLine = m_objEntry.getStringValue("EndorseCharactersPerLine");
        } catch (Exception ex) {

        }
        // Get EndorseLineSpacing
        try {
            m_iXmlEndorseLineSpacing = m_objEntry.getIntValue("EndorseLineSpacing");
        } catch (Exception ex) {

        }

        // USB-Serial compatibility
        try {
            bValue = m_objEntry.getBooleanValue("Upos.USB_Serial"); 
            // Compatibility needs the XML flag, port type 2 and m_bIsFunction_USBSerialCompatible,
            // which stays false unless set before this call. If the key is missing, the previous
            // setting stays.
            if (bValue == true && m_iXmlPortType == 2 && 
                m_bIsFunction_USBSerialCompatible == true) {
                m_bUSBSerialCompatible = true;
            } else {
                m_bUSBSerialCompatible = false;
            }
        } catch (Exception ex) {
        }

            // Offline command execution
            try {
                // Get OfflineExecutionDevice
                m_bOfflineCommandExecuteSetting = m_objEntry.getBooleanValue("OfflineExecutionDevice");
            } catch (Exception ex) {

            }
            try {
                // Get OfflineExecutionInitializeSetting
                m_bOfflineCommandExecute = m_objEntry.getBooleanValue("OfflineExecutionInitializeSetting");
            } catch (Exception ex) {

            }
            
            try {
                // Get SlipPaperType
                iValue = m_objEntry.getIntValue("SlipPaperType");
                // Only 1 and 2 are accepted. Anything else keeps the current type, 2 at first.
                switch (iValue) {
                    case 0x01:
                        m_iSlipPaperType = 1;
                        break;
                    case 0x02:
                        m_iSlipPaperType = 2;
                        break;
                    default:
                        break;
                }
            } catch (Exception ex) {

            }
            
            // Get DefaultICSMatchingUnicodeModule
            try {
                m_bXMLDefalutICSMatchingUnicodeModule = m_objEntry.getBooleanValue("DefaultICSMatchingUnicodeModule");
            } catch (Exception ex) {
            }
            
            // Get Code128CompactPrint
            try {
                m_iXMLCode128CompactPrintMode = m_objEntry.getIntValue("Code128CompactPrint");
                // Modes 1 and 2 also set m_iCode128Type to 2. Modes 3 and 4 keep the mode without
                // touching the type, and any other number becomes 0.
                switch (m_iXMLCode128CompactPrintMode) {
                    case 0x01:
                        // Start A
                    case 0x02:
                        // Start B
                        m_iCode128Type = 2;
                        break;
                    case 0x03:
                        // Start C
                    case 0x04:
                        // ABC
                        break;
                    default:
                        // OFF
                        m_iXMLCode128CompactPrintMode = 0;
                        break;
                }
            } catch (Exception ex) {
            }

            // Get HighQualityImagePrint
            try {
                iValue = m_objEntry.getIntValue("HighQualityImagePrint");
                // Only 1 turns high-quality image printing on. A missing key keeps the previous
                // setting.
                switch (iValue) {
                    case 0x01:
                        // ON
                        m_bXMLHighQualityImagePrint = true;
                        break;
                    default:
                        // OFF
                        m_bXMLHighQualityImagePrint = false;
                        break;
                }
            } catch (Exception ex) {
            }

            // Get BarcodeLargerModuleSize
            try {
                iValue = m_objEntry.getIntValue("BarcodeLargerModuleSize");
                // Only 1 enables the larger module size, and a missing key disables it.
                if (iValue == 0x01) {
                    m_bXMLBarcodeLargerModuleSize = true;
                } else {
                    m_bXMLBarcodeLargerModuleSize = false;
                }
            } catch (Exception ex) {
                m_bXMLBarcodeLargerModuleSize = false;
            }

            // Get RelationKeycodeBitmapNumber
            try {
                // RelationKeycodeBitmapNumber is read only when UsedNVRAM is true. It is a
                // comma-separated list of groups, each of five colon-separated decimal integers.
                // Each accepted group is appended as five ints, so "1:65:66:3:4,2:67:68:5:6"
                // becomes {1,65,66,3,4,2,67,68,5,6}.
                if (m_bXmlUsedNVRAM == true){
                    String strKeycode = m_objEntry.getStringValue("RelationKeycodeBitmapNumber");
                    String[] strKeys = strKeycode.split(",");
                    String[] strValue = null;
                    
                    iValue = 0;
                    int[] aiKeycode1Set = new int[5];
                    int iIndex = 0;
                    int[] aiBuffer = null;
                    
                    for (int i = 0; i < strKeys.length; i++){
                        strValue = strKeys[i].split(":");
                        // A group with other than five fields is skipped as a whole.
                        if ( strValue.length == 5 ){
                            iIndex = 0;
                            for ( int j = 0; j < strValue.length; j++ ){
                                iValue = 0;
                                // Integer.parseInt takes no "0x" prefix, so keycodes must be
                                // written in decimal. A non-numeric field throws to the outer
                                // catch, which ends parsing but keeps the groups already appended.
                                iValue = Integer.parseInt(strValue[j]);
                                
                                // Since a group has exactly five fields, j % 5 equals j. Field 0
                                // must be 1 to 20, fields 1 and 2 must be 32 to 126, and fields 3
                                // and 4 are stored unchecked.
                                if (j % 5 == 0){
                                    if (iValue < 1 || iValue > 20){ // [Line] 1~20
                                        // Leaving the loop before iIndex reaches 5 drops this
                                        // group only. The next group restarts at iIndex 0 and
                                        // overwrites the partial values.
                                        break;
                                    }
                                } else if (j % 5 == 1 || j % 5 == 2){
                                    if (iValue < 0x20 || iValue > 0x7e){ // [Keycode1/2] 0x20~0x7e
                                        break;
                                    }
                                } else if (j % 5 == 3){
                                } else if (j % 5 == 4){
                                }
                                aiKeycode1Set[iIndex++] = iValue;
                                if ( iIndex == 5 ){
                                    int iRegByteLen = 0;
                                    if (m_aiXMLRelationKeycodeBitmapNumber != null) {
                                        iRegByteLen = m_aiXMLRelationKeycodeBitmapNumber.length; // already registered length
                                    }
                                    // The array is rebuilt one group longer each time. The stored
                                    // groups are copied first, then the new five values go at
                                    // offset iRegByteLen.
                                    aiBuffer = new int[iRegByteLen + aiKeycode1Set.length]; // registered + one new set
                                    if ( iRegByteLen > 0 ){ 
                                        System.arraycopy(m_aiXMLRelationKeycodeBitmapNumber, 0, aiBuffer, 0, m_aiXMLRelationKeycodeBitmapNumber.length ); // copy registered sets
                                    }
                                    System.arraycopy(aiKeycode1Set, 0, aiBuffer, iRegByteLen, aiKeycode1Set.length ); // append the new set
                                    m_aiXMLRelationKeycodeBitmapNumber= aiBuffer; // store
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
            }
        return;

    }

    /**
     * Loads the device information from XML and gets the class names to use.
     */
    protected void initializeClassSetting() throws JposException {
        try {
            // Perform XML acquisition. 
            if (m_objXMLParser == null) {
                // The parser is set up from ConfigurationFile only once. Later calls reuse the
                // loaded device tree even if the file name has changed.
                XMLParser.executeParser(m_strXmlConfigFile);
                m_objXMLParser = new XMLParser();
                m_objXMLParser.loadDeviceTree(m_strPhysicalDeviceName);
            }
            // Device info is fetched once and kept. It relies on m_strPhysicalDeviceName from
            // initializeServiceSetting.
            if (m_objXMLDeviceInfo == null) {
                m_objXMLDeviceInfo = m_objXMLParser
                        .getDeviceInfo(m_strPhysicalDeviceName);
            }
            // Name of class to use
            getIOClassName();
            getInitClassName();
            getStateClassName();

            // Others
            getCommandClassName();
            getImageClassName();
            getBarCodeClassName();
            getStatisticsClassName();

            getFirmwareClassName();

        } catch (JposException ex) {
            // A JposException passes through with its own code. Any other failure is wrapped as
            // 104 with the cause attached.
            throw ex;
        } catch (Exception ex) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE,
                    0,
                    "The information is not described in XML.", ex);
        }
    }

	/**
	 * <p>Get class name of each process</p>
	 * <p>Read from XML the class name of each processing module used by Device (Printer) Service</p>
	 *
	 * <p>各処理のクラス名取得</p>
	 * <p>Printerサービスで使用される各処理モジュールのクラス名をXMLから読み込みます。</p>
	 *
	 * @exception JposException
	 */
	protected void getIOClassName() throws JposException {

		// Initialization process
		try {

			// Response Analysis Classname Acquisition
			m_strXmlResAnalyzeClass = m_objXMLDeviceInfo.getValue("PrinterIO", "ResponseAnalyzer");
			// Only the non-Assem names are checked below. Assem values may be empty and still
			// pass.
			m_strXmlResAnalyzeClassAssem = m_objXMLDeviceInfo.getValue("PrinterIO", "ResponseAnalyzerAssem");

			// Output completion response mode class name acquisition, output completion method asynchronous thread class name acquisition
			if(m_iXmlOutputCompleteType == 2) {

				// The print-completion keys are used only when the type is exactly 2, which is
				// also the field's default. Any other value, including 0 or a negative one,
				// selects the Transmit keys.
				m_strXmlOutputClass = m_objXMLDeviceInfo.getValue("PrinterIO", "EndPrintOutput");
				m_strXmlOutputClassAssem = m_objXMLDeviceInfo.getValue("PrinterIO", "EndPrintOutputAssem");

				m_strXmlAsyncThreadClass = m_objXMLDeviceInfo.getValue("PrinterIO", "EndPrintAsyncThread");
				m_strXmlAsyncThreadClassAssem = m_objXMLDeviceInfo.getValue("PrinterIO", "EndPrintAsyncThreadAssem");

			} else
			{
				//転送完了応答モードクラス名取得、出力完了応答非同期スレッドクラス名取得
 				m_strXmlOutputClass = m_objXMLDeviceInfo.getValue("PrinterIO", "TransmitOutput");
				m_strXmlOutputClassAssem = m_objXMLDeviceInfo.getValue("PrinterIO", "TransmitOutputAssem");

				m_strXmlAsyncThreadClass = m_objXMLDeviceInfo.getValue("PrinterIO", "TransmitAsyncThread");
				m_strXmlAsyncThreadClassAssem = m_objXMLDeviceInfo.getValue("PrinterIO", "TransmitAsyncThreadAssem");
			}

			// Acquisition of error processing class name
			m_strXmlExceptionClass = null;
			// The exception class name was just cleared to null. Any non-zero compatibility value
			// selects the JPOS keys, and any non-zero output error option selects the Option
			// variant, so exactly one of four keys is read.
			if(m_iXmlJposCompatible == 0) {

				if(m_iXmlOutputErrorOption == 0) {

					m_strXmlExceptionClass = m_objXMLDeviceInfo.getValue("PrinterCommon", "UposException");
					m_strXmlExceptionClassAssem = m_objXMLDeviceInfo.getValue("PrinterCommon", "UposExceptionAssem");

				} else
				{

					m_strXmlExceptionClass = m_objXMLDeviceInfo.getValue("PrinterCommon", "UposExceptionOption");
					m_strXmlExceptionClassAssem = m_objXMLDeviceInfo.getValue("PrinterCommon", "UposExceptionOptionAssem");
				}
			} else
			{

				if(m_iXmlOutputErrorOption == 0) {

					m_strXmlExceptionClass = m_objXMLDeviceInfo.getValue("PrinterCommon", "JposException");
					m_strXmlExceptionClassAssem = m_objXMLDeviceInfo.getValue("PrinterCommon", "JposExceptionAssem");

				} else
				{

					m_strXmlExceptionClass = m_objXMLDeviceInfo.getValue("PrinterCommon", "JposExceptionOption");
					m_strXmlExceptionClassAssem = m_objXMLDeviceInfo.getValue("PrinterCommon", "JposExceptionOptionAssem");
				}
			}

			// Acquisition Check of Response Analysis Class Name XML
			if(m_strXmlResAnalyzeClass.length() == 0) {
				// These checks run only after every read has succeeded. An empty value gives 104,
				// while an error thrown by getValue, or length() on a null value, ends up as the
				// generic -1 exception from the outer catch.
				throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
			}

			// Output Complete Output Class Name Acquired Label XML
			if(m_strXmlOutputClass.length() == 0) {
				// This checks whichever output class the completion type selected above, so both
				// the EndPrint and the Transmit key sets must be filled in for the type that is
				// configured.
				throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
			}

			// Output completion method asynchronous thread class name acquired label Acquisition check of XML
			if(m_strXmlAsyncThreadClass.length() == 0) {
				throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
			}

			// Acquisition Check of Error Process Class Name Obtaining XML
			if(m_strXmlExceptionClass.length() == 0) {
				throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
			}

			// Instance Generation of Error Process Class
			try {
				// Any failure here is swallowed, including an unknown class name or a class that
				// is not a BaseUPOSExceptionCreator. The field is not cleared first, so if it
				// already holds a creator from an earlier call and this attempt fails, that
				// earlier instance is kept instead of the default below.
				m_objUPOSExceptionCreator = (BaseUPOSExceptionCreator)Class.forName(m_strXmlExceptionClass).newInstance();
			}
			catch (Exception e) {
				// Even if the instantiation of the error handling class fails, an exception is not thrown upward.
			}

			// Standard error if class information does not exist
			if(m_objUPOSExceptionCreator == null) {

				// Only the non-Assem name is used to load the creator. When nothing could be
				// created, CommonUPOSExceptionCreator is used, so after this method the creator is
				// never null.
				m_objUPOSExceptionCreator = new CommonUPOSExceptionCreator();
			}
		}
		catch(JposException ex) {
			// The 104 errors raised above are rethrown unchanged, so the generic handler below
			// does not turn them into -1.
			throw ex;
		}
		catch (Exception ex) {
			// Only non-JPOS failures reach this point, wrapped with the method name and the
			// original cause.
			throw new JposException(-1, "getIOClassName", ex);
		}

	}


	/**
	 * <p> Get initialization class name</p>
	 * <p>Get initialization class name used by Device (Printer) Service from XML</p>
	 *
	 * <p>初期化クラス名取得</p>
	 * <p>Printerサービスで使用される初期化クラス名をXMLから取得します。</p>
	 *
	 * @exception JposException
	 */
	protected void getInitClassName() throws JposException {

		// Initialization process
		try {

			// Acquisition of initialization class name
			m_strXmlInitClass = m_objXMLDeviceInfo.getValue("PrinterInitialize", "PrinterInitialization");
			// The Assem name is optional, and only the main initialization class name is required
			// below.
			m_strXmlInitClassAssem = m_objXMLDeviceInfo.getValue("PrinterInitialize", "PrinterInitializationAssem");

			// Acquisition check of Initial Class Name XML
			if(m_strXmlInitClass.length() == 0) {
				// An empty initialization class name stops the sequence with 104, just as in
				// getIOClassName.
				throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
			}
		}
		catch(JposException ex) {
			// This rethrow keeps the 104 code intact instead of turning it into -1 below.
			throw(ex);
		}
		catch(Exception ex) {
			throw new JposException(-1, "getInitClassName", ex);
		}
	}


	/**
	 * <p>Obtain state setting class name (Enableing the state supervision thread)</p>
	 * <p>This processing is disabled.</p>
	 *
	 * <p>状態設定クラス名取得(状態監視用スレッドの生成有効時)</p>
	 * <p>※状態管理クラス名の機能は無効となる</p>
	 *
	 * @exception JposException
	 */
	protected void getStateClassName() throws JposException {
		// This processing is disabled
	}


	/**
	 * <p> Command setting class name acquisition</p>
	 * <p>Obtain print system command processing class name used by Device (Printer) Service from XML</p>
	 *
	 * <p>コマンド設定クラス名取得</p>
	 * <p>Printerサービスで使用される印字系コマンド処理のクラス名をXMLから取得します。</p>
	 *
	 * @exception JposException
	 */
	protected void getCommandClassName()
									 throws JposException {


		// Get a non-template installation class name
		try {
			m_strXmlCmdSetClass = m_objXMLDeviceInfo.getValue("PrinterCommand", "CommandSetter");
			m_strXmlNormalClass = m_objXMLDeviceInfo.getValue("PrinterCommand", "NormalCommandCreator");
			m_strXmlTransClass = m_objXMLDeviceInfo.getValue("PrinterCommand", "TransactionCommandCreator");
			m_strXmlRotateClass = m_objXMLDeviceInfo.getValue("PrinterCommand", "RotateCommandCreator");
			m_strXmlPageModeClass = m_objXMLDeviceInfo.getValue("PrinterCommand", "PageModeCommandCreator");

			// Classification processing
			if ( (m_strXmlCmdSetClass.length()   == 0)
				|| (m_strXmlNormalClass.length() == 0)
				|| (m_strXmlTransClass.length()  == 0)
				|| (m_strXmlRotateClass.length() == 0)) {

				// If any of the four required shared names is empty, all four are nulled. A null
				// m_strXmlCmdSetClass is what selects the per-station reading below. The page mode
				// name is read but is neither checked nor cleared here.
				m_strXmlCmdSetClass = null;
				m_strXmlNormalClass = null;
				m_strXmlTransClass = null;
				m_strXmlRotateClass = null;

			} else
			{

				// The shared Assem names are read only when the shared set is complete. A failure
				// here goes to the catch below, like the main reads.
				m_strXmlCmdSetClassAssem = m_objXMLDeviceInfo.getValue("PrinterCommand", "CommandSetterAssem");
				m_strXmlNormalClassAssem = m_objXMLDeviceInfo.getValue("PrinterCommand", "NormalCommandCreatorAssem");
				m_strXmlTransClassAssem = m_objXMLDeviceInfo.getValue("PrinterCommand", "TransactionCommandCreatorAssem");
				m_strXmlRotateClassAssem = m_objXMLDeviceInfo.getValue("PrinterCommand", "RotateCommandCreatorAssem");
				m_strXmlPageModeClassAssem = m_objXMLDeviceInfo.getValue("PrinterCommand", "PageModeCommandCreatorAssem");
			}
		}
		catch (Exception ex) {
			// Every failure in the shared read is reported as -1 with the cause attached. This
			// includes a NullPointerException from length() on a null value.
			throw new JposException(-1, "getCommandClassName All", ex);
		}


		// Get the installation class names(station) for each template
		if (m_strXmlCmdSetClass == null) {

			// Journal
			try {
				// Station indexes are 0 for receipt, 1 for slip and 2 for journal. They are read
				// in the order journal, receipt, slip, and each station's failure is wrapped with
				// its own message.
				m_astrXmlCmdSetClass[2]           = m_objXMLDeviceInfo.getValue("PrinterCommand", "JrnCommandSetter");
				m_astrXmlNormalClass[2]           = m_objXMLDeviceInfo.getValue("PrinterCommand", "JrnNormalCommandCreator");
				m_astrXmlTransClass[2]            = m_objXMLDeviceInfo.getValue("PrinterCommand", "JrnTransactionCommandCreator");
				m_astrXmlRotateClass[2]          = m_objXMLDeviceInfo.getValue("PrinterCommand", "JrnRotateCommandCreator");
				m_astrXmlPageModeClass[2]      = m_objXMLDeviceInfo.getValue("PrinterCommand", "JrnPageModeCommandCreator");

				// Classification processing
				if ( (m_astrXmlCmdSetClass[2].length()   == 0) 
					|| (m_astrXmlNormalClass[2].length() == 0)
					|| (m_astrXmlTransClass[2].length()  == 0)
					|| (m_astrXmlRotateClass[2].length() == 0)
					|| (m_astrXmlPageModeClass[2].length() == 0)) {


					// A station counts only when all five of its names are non-empty. Page mode is
					// part of this check, unlike the shared set above. If any name is missing, all
					// five become "", so the station is dropped as a whole and no partial set is
					// kept.
					m_astrXmlCmdSetClass[2]        = "";
					m_astrXmlNormalClass[2]        = "";
					m_astrXmlTransClass[2]         = "";
					m_astrXmlRotateClass[2]       = "";
					m_astrXmlPageModeClass[2]   = "";
				}
			}
			catch (Exception ex) {
				throw new JposException(-1, "getCommandClassName Journal", ex);
			}

			// Receipt
			try {
				m_astrXmlCmdSetClass[0]           = m_objXMLDeviceInfo.getValue("PrinterCommand", "RecCommandSetter");
				m_astrXmlNormalClass[0]           = m_objXMLDeviceInfo.getValue("PrinterCommand", "RecNormalCommandCreator");
				m_astrXmlTransClass[0]            = m_objXMLDeviceInfo.getValue("PrinterCommand", "RecTransactionCommandCreator");
				m_astrXmlRotateClass[0]          = m_objXMLDeviceInfo.getValue("PrinterCommand", "RecRotateCommandCreator");
				m_astrXmlPageModeClass[0]      = m_objXMLDeviceInfo.getValue("PrinterCommand", "RecPageModeCommandCreator");

				// Classification processing
				if ( (m_astrXmlCmdSetClass[0].length()   == 0)  ||
					(m_astrXmlNormalClass[0].length() == 0)  ||
					(m_astrXmlTransClass[0].length()  == 0)  ||
					(m_astrXmlRotateClass[0].length() == 0)  ||
					(m_astrXmlPageModeClass[0].length() == 0)) {


					m_astrXmlCmdSetClass[0]        = "";
					m_astrXmlNormalClass[0]        = "";
					m_astrXmlTransClass[0]         = "";
					m_astrXmlRotateClass[0]       = "";
					m_astrXmlPageModeClass[0]   = "";
				}
			}
			catch (Exception ex) {
				throw new JposException(-1, "getCommandClassName Receipt", ex);
			}

			// Slip
			try {

				m_astrXmlCmdSetClass[1]           = m_objXMLDeviceInfo.getValue("PrinterCommand", "SlpCommandSetter");
				m_astrXmlNormalClass[1]           = m_objXMLDeviceInfo.getValue("PrinterCommand", "SlpNormalCommandCreator");
				m_astrXmlTransClass[1]            = m_objXMLDeviceInfo.getValue("PrinterCommand", "SlpTransactionCommandCreator");
				m_astrXmlRotateClass[1]          = m_objXMLDeviceInfo.getValue("PrinterCommand", "SlpRotateCommandCreator");
				m_astrXmlPageModeClass[1]      = m_objXMLDeviceInfo.getValue("PrinterCommand", "SlpPageModeCommandCreator");

				// Classification processing
				if ( (m_astrXmlCmdSetClass[1].length()   == 0)  ||
					(m_astrXmlNormalClass[1].length() == 0)  ||
					(m_astrXmlTransClass[1].length()  == 0)  ||
					(m_astrXmlRotateClass[1].length()    == 0) ||
					(m_astrXmlPageModeClass[1].length()    == 0)) {

					m_astrXmlCmdSetClass[1]       = "";
					m_astrXmlNormalClass[1]     = "";
					m_astrXmlTransClass[1]      = "";
					m_astrXmlRotateClass[1] = "";
					m_astrXmlPageModeClass[1] = "";
				}
			}
			catch (Exception ex) {
				throw new JposException(-1, "getCommandClassName Slip", ex);
			}

			// Acquisition check of installation class name XML (Array type all null check)
			if ( (m_astrXmlCmdSetClass[2]   == null) 
				&& (m_astrXmlCmdSetClass[0] == null) 
				&& (m_astrXmlCmdSetClass[1]    == null)  ) {
				// This raises 104 only when the command setter name is null for every station. A
				// single station with a name is enough to pass.
				throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
			}

			// Acquisition check of installation class name XML (array type null empty character string check)
			if ( (m_astrXmlCmdSetClass[2].length()   == 0) 
				&& (m_astrXmlCmdSetClass[0].length() == 0) 
				&& (m_astrXmlCmdSetClass[1].length()    == 0) ) {
				// This is reached when every station failed its five-name check and was blanked to
				// "". If at least one station kept a full set, loading continues.
				throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
			}


			// installation class
			try {
				// The Assem names are optional. An XMLParserException stops the reads at the
				// failing key and is ignored. Entries read before it keep their new values and
				// later ones keep their old values; for example, a failure on the first journal
				// key leaves every receipt and slip Assem entry unread.
				m_astrXmlCmdSetClassAssem[2] = m_objXMLDeviceInfo.getValue("PrinterCommand", "JrnCommandSetterAssem");
				m_astrXmlNormalClassAssem[2] = m_objXMLDeviceInfo.getValue("PrinterCommand", "JrnNormalCommandCreatorAssem");
				m_astrXmlTransClassAssem[2] = m_objXMLDeviceInfo.getValue("PrinterCommand", "JrnTransactionCommandCreatorAssem");
				m_astrXmlRotateClassAssem[2] = m_objXMLDeviceInfo.getValue("PrinterCommand", "JrnRotateCommandCreatorAssem");
				m_astrXmlPageModeClassAssem[2] = m_objXMLDeviceInfo.getValue("PrinterCommand", "JrnPageModeCommandCreatorAssem");

				m_astrXmlCmdSetClassAssem[0] = m_objXMLDeviceInfo.getValue("PrinterCommand", "RecCommandSetterAssem");
				m_astrXmlNormalClassAssem[0] = m_objXMLDeviceInfo.getValue("PrinterCommand", "RecNormalCommandCreatorAssem");
				m_astrXmlTransClassAssem[0] = m_objXMLDeviceInfo.getValue("PrinterCommand", "RecTransactionCommandCreatorAssem");
				m_astrXmlRotateClassAssem[0] = m_objXMLDeviceInfo.getValue("PrinterCommand", "RecRotateCommandCreatorAssem");
				m_astrXmlPageModeClassAssem[0] = m_objXMLDeviceInfo.getValue("PrinterCommand", "RecPageModeCommandCreatorAssem");

				m_astrXmlCmdSetClassAssem[1] = m_objXMLDeviceInfo.getValue("PrinterCommand", "SlpCommandSetterAssem");
				m_astrXmlNormalClassAssem[1] = m_objXMLDeviceInfo.getValue("PrinterCommand", "SlpNormalCommandCreatorAssem");
				m_astrXmlTransClassAssem[1] = m_objXMLDeviceInfo.getValue("PrinterCommand", "SlpTransactionCommandCreatorAssem");
				m_astrXmlRotateClassAssem[1] = m_objXMLDeviceInfo.getValue("PrinterCommand", "SlpRotateCommandCreatorAssem");
				m_astrXmlPageModeClassAssem[1] = m_objXMLDeviceInfo.getValue("PrinterCommand", "SlpPageModeCommandCreatorAssem");
			}
			catch (XMLParserException ex) {
				// Ignore as it may not be described in XML
			}
		}

	}


	/**
	 * <p> Image processing class name acquisition</p>
	 * <p>This processing is disabled.</p>
	 *
	 * <p>イメージ処理系クラス名取得</p>
	 * <p>この処理は無効です。</p>
	 *
	 * @exception JposException
	 */
	protected void getImageClassName() throws JposException {
		// This processing is disabled
	}


	/**
	 * <p> Bar code processing class name acquisition</p>
	 * <p>This processing is disabled.</p>
	 *
	 * <p>バーコード処理系クラス名取得</p>
	 * <p>この処理は無効です。</p>
	 *
	 * @exception JposException
	 */
	protected void getBarCodeClassName() throws JposException {
		// This processing is disabled
	}


	/**
	 * <p>Statistics processing class name acquisition</p>
	 * <p>Statistics processing class name used by Device (Printer) Service from XML</p>
	 *
	 * <p>Statistics処理クラス名取得</p>
	 * <p>Printerサービスで使用されるStatistics処理のクラス名をXMLから取得します。</p>
	 *
	 * @exception JposException
	 */
	protected void getStatisticsClassName() throws JposException {

		// A Statistics class name is required whenever this method runs. An empty value gives 104,
		// and it does not fall back to disabling statistics.
		try {
			// Acquisition of statistics class name
			m_strXmlStatisticsClass = m_objXMLDeviceInfo.getValue("Common", "Statistics");
			m_strXmlStatisticsClassAssem = m_objXMLDeviceInfo.getValue("Common", "StatisticsAssem");

			// Acquisition check of statistics class name XML
			if(m_strXmlStatisticsClass.length() == 0) {
				throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
			}

		}
		catch(JposException ex) {
			// This rethrow keeps the 104 code intact instead of turning it into -1 below.
			throw(ex);
		}
		catch(Exception ex) {
			throw new JposException(-1, "getStatisticsClassName", ex);
		}

	}


	/**
	 * <p> Firmware class actual acquisition</p>
	 * <p>Acquires firmware support class name used by Printer service from XML</p>
	 *
	 * <p>Firmwareクラス実態取得</p>
	 * <p>Printerサービスで使用されるFirmware対応クラス名をXMLから取得します。</p>
	 *
	 * @exception JposException
	 */
	protected void getFirmwareClassName() throws JposException {

		try {
			// Acquisition of firmware class name
			m_strXmlFirmwareClass = m_objXMLDeviceInfo.getValue("Common", "Firmware");
			// A firmware name is optional. Unlike statistics, an empty value does not raise an
			// error.
			m_strXmlFirmwareClassAssem = m_objXMLDeviceInfo.getValue("Common", "FirmwareAssem");

		}
		catch(Exception ex) {
			throw new JposException(-1, "getFirmwareClassName", ex);
		}

		// Disable the firmware function when the class name is not described in xml
		if(m_strXmlFirmwareClass.length() == 0) {

			// This only ever switches support off. A non-empty name leaves m_bCapFirmwareSupport
			// at whatever value it already had.
			m_bCapFirmwareSupport = false;
		}

	}


	/**
	 * <p>Communication class instantiation (in initialization process)</p>
	 * <p>  Use the instantiation information acquired from xml and instantiate the communication class corresponding to the I/F. </p>
	 *
	 * <p>通信クラスのインスタンス化(初期化処理時)</p>
	 * <p>　XMLから取得したインスタンス化情報を用い、I/Fに準ずる通信クラスをインスタンス化します。</p>
	 * @exception JposException
	 */
	protected void createCommInstance() throws JposException {

		// Generate instance of communication class
		try {
			// 通信クラス初期化時用情報の生成
			m_objPortInitStruct = CommHelper.getIoStruct(m_objEntry);

			// 通信クラスのインスタンス生成
			m_objPort = PortControlFactory.createInstance(m_objPortInitStruct);
		}
		catch (Exception ex) {
			// Any failure while building the init struct or the port, from the helper or the
			// factory, is reported as 104 with the cause attached.
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.", ex);
		}

		// Acquisition check of communication class instance
		if( m_objPort == null ) {

			// The factory returning null is treated the same as missing configuration, so after
			// this method m_objPort is never null.
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
		}

	}



	/**
	 * <p>Communication class instance deletion (release)</p>
	 *
	 * <p>通信クラスのインスタンス削除(解放)</p>
	 */
	protected void deleteCommInstance() {

		// Delete instance of communication class
		if (m_objPort != null)
		{
			// The factory releases the port by its init struct rather than by the port object. The
			// struct must therefore stay set until this call.
			PortControlFactory.deleteInstance(m_objPortInitStruct);
		}
		// Both references are cleared even when no port existed. A second call skips the factory
		// and does nothing more.
		m_objPort = null;
		m_objPortInitStruct = null;

	}


	/**
	 * <p>Generation of command instance (during initialization processing)</p>
	 * <p>  Based on the information obtained from XML, an instance of each processing module is created. </p>
	 *
	 * <p>コマンドのインスタンス生成(初期化処理時)</p>
	 * <p>　XMLから取得した情報をもとに、各処理モジュールのインスタンスを生成します。</p>
	 * @exception JposException
	 */
	protected abstract void createCommandInstance() throws JposException;


	/**
	 * <p>Command instance deletion</p>
	 *
	 * <p>コマンドのインスタンス削除</p>
	 */
	protected void deleteCommandInstance() {

		//  Delete instance of command handling module

		m_objCapStruct = null;

		// The slots are cleared in place rather than replacing the array. The three-slot size that
		// the station indexes rely on is kept.
		int iLoopSize = m_aobjCommandSetter.length;
		for (int i=0; i<iLoopSize; i++) {
			m_aobjCommandSetter[i] = null;
		}

	}


	/**
	 * <p> Property instance deletion</p>
	 *
	 * <p>プロパティのインスタンス削除</p>
	 */
	protected void deletePropInstance() {

		//
		//  Delete instance of property management module
		//

		m_objPrinterSetting = null;
		m_objDeviceSetting = null;

		// The five slots are cleared in place, so the array length stays the same for later fills.
		int iLoopSize = m_aobjStationSetting.length;
		for (int i=0; i<iLoopSize; i++) {
			m_aobjStationSetting[i] = null;
		}

		// reset() is called before the reference is dropped. A property object that was never
		// created is simply skipped.
		if (m_objProperties != null) {
			m_objProperties.reset();
		}

		// After this, m_objProperties is null. initializeProperties uses it without a check, so it
		// must not run again until the properties object is set once more.
		m_objProperties = null;

	}


	/**
	 * <p>Delete other instances</p>
	 *
	 * <p>その他のインスタンス削除</p>
	 */
	protected void deleteOtherInstance() {

		// Delete character list stored for internal processing
		clearInternalCharList();

		// Once the parser and device info are cleared, none of the get*ClassName methods can run
		// until both are assigned again.
		m_objXMLParser = null;
		m_objXMLDeviceInfo = null;

		// Clearing the creator makes the next getIOClassName build a fresh one instead of keeping
		// this one when instantiation fails.
		m_objUPOSExceptionCreator = null;
	}


	/**
	 * <p>Property initialization</p>
	 *
	 * <p>プロパティ初期化</p>
	 */
	protected void initializeProperties() {

		// This sets the list that deleteOtherInstance clears, so each initialization pairs with
		// one deletion.
		setInternalCharList();

		// Common properties are set first, then journal, receipt and slip in that order.
		initializeCommonProperties();
		initializeJournalProperties();
		initializeReceiptProperties();
		initializeSlipProperties();

		// Extended function availability
		m_objProperties.setCapStatisticsReporting(m_bXmlSupportStats );
		// Both statistics capabilities follow the single XML flag, so reporting and update support
		// are always reported together.
		m_objProperties.setCapUpdateStatistics(m_bXmlSupportStats );
		// Both firmware capabilities reflect the flag at the time of this call, which is false if
		// getFirmwareClassName found no firmware class name.
		m_objProperties.setCapCompareFirmwareVersion(m_bCapFirmwareSupport);
		m_objProperties.setCapUpdateFirmware(m_bCapFirmwareSupport);

	}

	// ページモードインスタンスの生成と初期化を行う。
	protected void initializePageModeStation(int iStationIndex) throws JposException {

		// The properties must be a PrinterCommonProperties. A station without page-mode capability
		// keeps its current slot value.
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

		//ステーションがページモードをサポートしているか。
		if(objProperties.getCapStnPageMode(iStationIndex)) {
			
			BasePageMode objPageMode = null;
			objPageMode = createPageModeInstance(m_astrXmlPageModeClass[iStationIndex],
											m_astrXmlPageModeClassAssem[iStationIndex]);
			
			try {
				
				//プロパティを設定。
				objPageMode.initializePageModeInstance(iStationIndex, objProperties);
				
				//コマンドクラスを設定。
				objPageMode.setCommandCreator(m_aobjCommandSetter[iStationIndex]);

				//機能構造体を設定。
				objPageMode.setDeviceCapability(m_objCapStruct);
				
				//イメージ機能を設定。
				objPageMode.setImageInstance(m_aobjSetBitmap[iStationIndex]);
				
				if (objPageMode instanceof UnicodePageModeManager) {
					// UnicodeCharacterControlを設定。
					((UnicodePageModeManager)objPageMode).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
				}
				
				if (objPageMode instanceof UnicodePageModeManager) {
					((UnicodePageModeManager)objPageMode).setDeviceInfoFileName(getDeviceInfoFileName());
				}

				//サービスインスタンスを設定。
				try{
					// A rejected service reference is ignored, and the page mode object is still
					// stored.
					objPageMode.setPrinterService(this);
				}catch(IllegalParameterException ex){
					//例外は無視する。
				}
				
				//スリップのページモードオブジェクトにエンファシスを設定。
				if(iStationIndex == 1) {
					// Only station index 1 (slip) receives the emphasis value.
					objPageMode.setEmphasis(m_iSlipEmphasis);
				}
			} catch(IllegalParameterException ex) {
				// パラメータ不正。
				throw new JposException(
						-1,
						ex.getMessage(), ex);
			}
			
			// The slot is filled only after every setter has succeeded.
			m_aobjPageMode[iStationIndex] = objPageMode;
		}
	}
	
	// ページモードインスタンスの作成。
	protected BasePageMode createPageModeInstance(String strClassName, String strAssemblyName) throws JposException {
		
		Class objClass = null;
		BasePageMode objPageMode = null;
		
		try {
			// A null or unknown class name, or a class that is not a BasePageMode, ends up as
			// JposException -1.
			objClass = Class.forName(strClassName);
			objPageMode = (BasePageMode)objClass.newInstance();
		} catch(Exception ex) {
			//ページモードクラスのインスタンス生成の失敗。
			throw new JposException(
					-1,
					ex.getMessage(), ex);
		}
		
		return objPageMode;
	} // end of createPageModeInstance(String strClassName, String strAssemblyName)
	
	// ページモードインスタンスを削除する。
	protected void deletePageModeInstance() {
		deletePageModeInstance(2);
		deletePageModeInstance(0);
		deletePageModeInstance(1);
	}
	
	// ページモードインスタンスを削除する。
	protected void deletePageModeInstance(int iStationIndex) {
		// Empty slots are skipped, so repeated deletes are harmless.
		if( m_aobjPageMode[iStationIndex] != null ) {
			m_aobjPageMode[iStationIndex].deleteInstance();
			m_aobjPageMode[iStationIndex] = null;		
		}
	}
	
	/**
	 * デバイスの排他権を取得する。
	 * 
	 * <p>排他権が既にある状態で呼び出されたときには、
	 * このメソッドの動作はノーオペレーションとなり、例外は発生しません。<BR>
	 * 排他権を取得した後、ポートをオープンし、デバイスをクレームします。
	 * @param iTimeout
	 * タイムアウト 時間(ミリ秒単位)。<B>-1</B> の場合は無期限に待機します。
	 * @exception JposException
	 * <ul>
	 * <li>E_ILLEGAL<BR>
	 * <i>timeout</i> が <B>-1</B> 以外の負の値の場合。
	 * <li>その他<BR>
	 * 排他権の取得、ポートのオープン、デバイスのクレームに失敗した場合。
	 * </ul>
	 */
	public synchronized void claim(int iTimeout) throws JposException {
		
		checkOpen();
		
		// -1 means wait forever, and any other negative value is rejected with E_ILLEGAL (106).
		// This check runs before the claimed check, so a bad timeout fails even when the device is
		// already claimed.
		if (iTimeout != -1 && iTimeout < 0) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"Parameter is illegal.");
		}

		// Claiming again while claimed does nothing.
		if(m_objProperties.getClaimed()) {
			//すでにクレームしている。
			return;
		}

		// 排他権を取得する。
		claimExclusivePretension(iTimeout);

		// port を open する。
		openPort();

		// デバイスを claim する
		claimDevice();
		
		// The claimed flag is set only after all three steps succeed. The failing step undoes its
		// own work first.
		m_objProperties.setClaimed(true);
	}
	
	//　デバイスをクレームする。
	protected void claimDevice() throws JposException {

		BasePrinterInitialization objTempPrinterInit = null;
		String ver_info = CommonProperties.getUposVersion();

		try{
			if (ver_info.equals("false")) {
			
				// レスポンス、印字クラスを作成する。
				initializeDevice();
	
				// 初期化前処理機能に切り替えて、デバイス環境・制御事項の取得または設定をする。
				objTempPrinterInit = m_objPrinterInit;
				
				m_objPrinterPreInit = new PrinterPreInitialization(m_objEntry);
				
				// In the "false" mode the pre-initialization object temporarily stands in for
				// m_objPrinterInit, so that updateProperties and updateUsingCommand work through
				// it. The real initializer must be put back afterwards, on success here and on
				// failure in the catch below.
				m_objPrinterInit = m_objPrinterPreInit;
	
				updateProperties();
				updateUsingCommand();
				
				m_objPrinterInit = objTempPrinterInit;
			} else if (ver_info.equals("true")) {
				// レスポンス、印字クラスを生成する。
				initializeDevice();
			}
		}catch(JposException ex){

			if (ver_info.equals("false")) {
			m_objPrinterInit = objTempPrinterInit;
			}

			// 各クラスの開放処理。
			releaseDevice();

			// port close()。
			closePort();

			// The original exception is rethrown after cleanup, and the claimed flag stays false.
			throw ex;
		}
	}

	/**
	 * デバイスの排他権を解除する。
	 * 
	 * <p>
	 * デバイスが有効な場合は、非同期データを破棄し、全プリンタのロックを解除して
	 * デバイスを無効にします。その後、各クラスを開放し、ポートをクローズします。
	 * </p>
	 * @exception JposException
	 * <ul>
	 * <li>E_ILLEGAL<BR> 排他権を取得していない場合。
	 * </ul>
	 */
	public synchronized void release() throws JposException {
		
		checkOpen();

		// Releasing without a claim is E_ILLEGAL (106).
		if(!m_objProperties.getClaimed()) {
			//排他権を取得していない。
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
					0,
					"The exclusive access right had not been acquired.");
		}

		// While the device is enabled, the queued async data, printer locks and enabled state are
		// cleared before releaseDevice destroys the output instance and queue.
		if( m_objProperties.getDeviceEnabled()) {
			
			if(m_objDataQueue != null) {
				TraceWriter.println(
					"m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - in",
					2
				);
				m_objDataQueue.clearData();
				TraceWriter.println(
					"m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out",
					2
				);
			}
			
			//全プリンタのロックを解除する。
			clearAllPrinterLocks();
			
			//デバイスを無効にする。
			disableDevice();

			// デバイスをオフにする。
			m_objProperties.setDeviceEnabled(false);
		}

		// 各クラスの開放処理。
		releaseDevice();

		// Close port。
		closePort();
		
		m_objProperties.setClaimed(false);
	}

	//　デバイスを開放する。
	protected void releaseDevice() {
		
		// 待機状態のリカバリーエラーを解除する。
		releaseRecoverError();
		
		if(m_objPrinterInit != null) {
			
			//初期化インスタンスのイベント通知を解除する。
			m_objPrinterInit.removePrinterInitializeListener(this);

			// stopInitialization is called only when an initialization is marked as running, and
			// the flag is cleared afterwards.
			if(m_bInitialized) {

				//初期化インスタンスを停止する。
				TraceWriter.println(
					"m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) + " - in",
					2
				);
				m_objPrinterInit.stopInitialization();
				TraceWriter.println(
					"m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) + " - out",
					2
				);
				m_bInitialized = false;
			}
		}

		// ファームウェア処理からの復帰を停止させる。
		suspendRecoverFromFirmwareProcess();
		
		// 出力機能統計情報を破棄する。
		deleteStatistics();
		
		// 出力機能インスタンス(クラス)及びデータキューを破棄する。
		deleteOutputInstance();
		
		// 初期化で設定した情報を破棄する。
		deleteInitInformation();
		
		// レスポンス機能インスタンスを破棄する。
		deleteResponseInstance();

		// 出力機能にたまっているものをクリアする。
		clearBufferingData();

		// キューにたまっているイベントを開放する。
		clearAllEvents();
		
		// port release()。
		releaseExclusiveAccess();
	}
	
	//リカバリーエラー待機中の場合、リカバリーエラーを解除する。
	protected void releaseRecoverError() {

		if( m_objConfirmState != null ) {
			
			//現在のエラー状態を取得する。
			int iErrorState = m_objConfirmState.getPrinterPropStruct().getErrorState();
			// These two error states count as waiting for recovery. A failing recoverError is
			// ignored so the release can carry on.
			if( 	iErrorState == 5002 ||
					iErrorState == 5003 ) {

				//リカバリーエラー待機状態であればリカバーする。
				try{
					recoverError();
				}catch( JposException ex ){
					//例外は無視する。
				}
			}
		}
	}
	
	// ポートをオープンする。
	protected void openPort() throws JposException {
		try {
			if (m_objPort instanceof PortControl_USBSerialCompatible) {
				((PortControl_USBSerialCompatible)m_objPort).setUSBSerialMode(m_bUSBSerialCompatible);
			}

			// ポートをオープンする。
			m_objPort.openPort();
		} catch( CommControlException ex ) {
			//ポートのオープンの失敗。
			//例外終了する為、排他制御を解除。
			releaseExclusiveAccess();
			
			// claim例外回数を加算する。
			m_iClaimErrorCount += 1;
			
			throw m_objUPOSExceptionCreator.createJposException(ex);
		}
	}
	
	// ポートをクローズする。
	protected void closePort() {
		// Close and reserve-removal failures are swallowed so teardown always runs to the end. The
		// reserve object is removed even if closing failed.
		try {
			// ポートをクローズする。
			m_objPort.closePort();
		} catch( CommControlException ex ) {
			// ポートのクローズ失敗。
			// この場合でも終了処理を続行する。
		}
		
		try {
			// リザーブインスタンスを削除する。
			m_objPort.deletePortReserveObject(this);
		} catch( CommControlException ex ) {
			// 削除失敗。
		}
	}
	
	// デバイス初期化を行う。
	protected void initializeDevice() throws JposException {
		// The order matters. initializePrinter uses the init and state objects made by
		// createResponseInstance. createOutputInstance needs m_objResponseAnalyzer and reads
		// getOtherFunction from the initializer.
		createResponseInstance();
		initializePrinter();
		createOutputInstance();
	}
	
	// プリンタ状態確認機能、レスポンス機能、初期化機能のインスタンスを作成する。
	protected void createResponseInstance() throws JposException {
		
		try {
			// プリンタ状態クラスを生成する。
			m_objConfirmState = (BasePrinterState)PrinterStateFactory.createInstance(m_objEntry, m_strPhysicalDeviceName);
			
			// Code 104 is returned when the state object cannot be created.
			if( m_objConfirmState == null ){
				//インスタンス生成失敗
				throw new JposException(
						JposConst.JPOS_E_NOSERVICE, 0,
						"Could not create an instance.");
			}
			
			// USBシリアルコンバーターを使用しているプリンタか。
			m_objConfirmState.setUsbSerialMode(m_bUSBSerialCompatible);

			// 応答解析機能のクラスを生成する。
			m_objResponseAnalyzer =
					ResponseAnalyzerFactory.createInstance(
							m_objPort, m_strXmlResAnalyzeClass, null);
			
			if( m_objResponseAnalyzer == null ){
				//インスタンス生成失敗
				throw new JposException(
						JposConst.JPOS_E_NOSERVICE, 0,
						"Could not create an instance.");
			}
			
			// プリンタの状態確認機能を設定する。
			m_objResponseAnalyzer.setStateAnalyze((BaseStateAnalyzer)m_objConfirmState);
			// レスポンス機能のイベントを受け取るリスナーを排他優先で登録する。
			m_objResponseAnalyzer.addPrinterResponseListener(this, true);

			// ポートのENDORSEモードを設定する。USBシリアルコンバータ使用のみ適用
			if (m_objPort instanceof PortControl_USBSerialCompatible) {
				((PortControl_USBSerialCompatible)m_objPort).setEndorseFontMode(m_bEndorseFont);
			}

			// 初期化機能を作成する。
			m_objPrinterInit =
					PrinterInitializeFactory.createInstance(m_objPort, m_strXmlInitClass, null);
			
			if( m_objPrinterInit == null ){
				//インスタンス生成失敗
				throw new JposException(
						JposConst.JPOS_E_NOSERVICE, 0,
						"Could not create an instance.");
			}
			
			//初期化イベントをプリンタ確認クラスが通知されるように設定する。
			m_objPrinterInit.setInitializeStatusListener((PrinterInitializeListener)m_objConfirmState);
	
			//プリンタの機能構造体を取得し、プリンタ確認クラスに設定をする。
			PrinterStateCapStruct objCapStruct = m_objPrinterInit.getPrinterStateCapStruct();
			TraceWriter.println(
				"m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in",
				2
			);
			m_objConfirmState.setPrinterCapStruct(objCapStruct);
			TraceWriter.println(
				"m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out",
				2
			);
	
		} catch(IllegalParameterException ex){
			TraceWriter.println(
				"m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out",
				2
			);
			//パラメータ不正。
			throw new JposException(
					-1,
					ex.getMessage(), ex);
		}
	}

	// レスポンス機能とそれと連動する機能を破棄。
	protected void deleteResponseInstance() {
		
		//初期化クラスを解放する。
		if(m_objPrinterInit != null){
			m_objPrinterInit.removePrinterInitializeListener(this);
			// The init and analyzer factories are keyed by port, so deletion goes through
			// m_objPort.
			PrinterInitializeFactory.deleteInstance(m_objPort);
			m_objPrinterInit = null;
		}
		
		//レスポンス機能クラスを解放する。
		if(m_objResponseAnalyzer != null){
			m_objResponseAnalyzer.removePrinterResponseListener(this);
			ResponseAnalyzerFactory.deleteInstance(m_objPort);
			m_objResponseAnalyzer = null;
		}
		
		//プリンタ確認用のインスタンスを開放する。
		if( m_objConfirmState != null ) {
			PrinterStateFactory.deleteInstance(m_objConfirmState);
			m_objConfirmState = null;
			// The slip sensor index goes back to its default together with the state object.
			m_iCurrentSlipIndex = 1;
		}
	}

	// プリンタの初期化。
	protected void initializePrinter() throws JposException {

		String ver_info = CommonProperties.getUposVersion();

		try {

			//プリンタの初期設定をする。
			setInitInformation();
			
			// Only the "true" mode starts the initialization thread and waits for it. The service
			// registers as initialize listener only after completeInitialize returns.
			if (ver_info.equals("true")) {
				
				// 初期化スレッドを起動する。
				TraceWriter.println(
					"m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) + " - in",
					2
				);
				m_objPrinterInit.startInitialization();
				TraceWriter.println(
					"m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) + " - out",
					2
				);
	
				//初期化の終了を待機する。
				completeInitialize();
				
				m_objPrinterInit.addPrinterInitializeListener(this);
			}
		} catch(JposException ex) {
			
			TraceWriter.println(
				"m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) + " - out",
				2
			);

			// claim例外回数を加算する。
			m_iClaimErrorCount += 1;
			//プリンタ状態確認をする。
			try {
				m_objConfirmState.confirmCondition(-1);
			} catch(IllegalParameterException ex1) {
				//パラメータ不正。
				throw new JposException(
						-1,
						ex1.getMessage(), ex1);
			} catch( PrinterStateException ex1 ) {
				// 特定のエラーコード以外は例外を送出する。
				if(	ex1.getErrorCode() != -2 &&
					ex1.getErrorCode() != 2004 ) {
					throw m_objUPOSExceptionCreator.createJposException(ex1, false);
				}
			}
			
			// 最終ASB情報、最終インク無しASB情報を取得し、エラー状態を確認する。
			final int iLastASB = m_objPrinterInit.getLastASB();
			final int iLastInkASB = m_objPrinterInit.getLastInkASB();
			// Integer.MIN_VALUE means no ASB was recorded, so the ASB detail check is skipped and
			// the original exception is thrown.
			if( iLastASB != Integer.MIN_VALUE ) { // MIN_VALUEの時はASBの確認を行わない
				try {
					m_objConfirmState.checkDetailsOfASB(iLastASB, iLastInkASB);
				} catch( PrinterStateException ex1 ) {
					// With offline command execution on, error 201 from the ASB check gives way to
					// the original exception instead of the state error.
					if( m_bOfflineCommandExecute &&
						ex1.getErrorCode() == 201
					) {
						//元の例外を送出する。
						throw ex;
					}
					
					throw m_objUPOSExceptionCreator.createJposException(ex1, false);
				}
			}
			throw ex;
		}
		
		try{
			// The capability struct was already set in createResponseInstance. It is set again
			// after initialization so the state object gets the values read during initialization.
			if (ver_info.equals("true")) {
				//プリンタの機能構造体を取得し、プリンタ確認クラスに設定をする。
				PrinterStateCapStruct objCapStruct = m_objPrinterInit.getPrinterStateCapStruct();
				TraceWriter.println(
					"m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in",
					2
				);
				m_objConfirmState.setPrinterCapStruct(objCapStruct);
				TraceWriter.println(
					"m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out",
					2
				);
			}
		} catch( IllegalParameterException ex ) {
			//パラメータ不正。
			TraceWriter.println(
				"m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out",
				2
			);
			throw new JposException(
					-1,
					ex.getMessage(), ex);
		}
	}
	
	// 初期設定を行う。
	protected void setInitInformation() {

		//タイムアウト時間を設定する。
		m_objPrinterInit.setInitializeTimeout( m_iXmlInitializeResponseTimeout );
		// These settings must be in place before startInitialization runs in initializePrinter.
		m_objPrinterInit.setInitializeThreadTime( m_iXmlInitThreadTime );

		//プリンタの詳細な情報を取得する。
		m_objPrinterInit.checkDetailInformation( m_bXmlSupportStats );
		
		//NVRAMを使用する場合は設定する。
		if( m_bXmlUsedNVRAM ) {
			m_objPrinterInit.setNVImageSetting( m_strLogicalName, m_iXmlNVRAMLevel );
		}
		
		//メモリースイッチ、出力バッファーサイズの設定。
		m_objPrinterInit.setDeviceSetting(
				7,
				new Integer(m_iXmlMemorySwitch));
		m_objPrinterInit.setDeviceSetting(
				13,
				new Integer(m_iXmlOutputBufferSize));

		
		// The settings bytes are the stored initialize command (if any), then the image downloads,
		// then the slip reverse-eject command, but only when the slip station is present.
		// ByteArrayOutputStream never throws the declared IOException.
		ByteArrayOutputStream objOutStream = new ByteArrayOutputStream();
		try {
			if(m_abyInitializeCommand != null) {
				objOutStream.write( m_abyInitializeCommand );
			}
			// イメージデータのダウンロードコマンド。
			objOutStream.write( getDownloadImageData() );
			if( getCapPresent(1) ) {
				// Needs a command setter at index 1 whenever the slip station is present.
				byte[] abyCommand = m_aobjCommandSetter[1].getCommandSlipReverseEject( m_bXmlSlpReverseEject );
				objOutStream.write(abyCommand);
			}
			
		} catch(IOException ex) {
			//例外は無視する。
		}
		m_objPrinterInit.setPrinterSetting(objOutStream.toByteArray());
		
		// Transmit image sizes from the device setting are handed over once and then cleared.
		// Without a device setting the size defaults to 128.
		if(m_objDeviceSetting != null) {
			//設定値を登録する。
			m_objPrinterInit.setNullDataSize(m_objDeviceSetting.getTransmitImageSize(), false);
			//設定値を全削除する。
			m_objDeviceSetting.clearTransmitImageSize();
		}
		else
		{
			m_objPrinterInit.setNullDataSize(128, true);		// 初期値は128にする。
		}
	}

	/**
	 * 有効なすべてのイメージデータをダウンロードするコマンドを生成して返す。
	 * 
	 * @return ダウンロードコマンドのバイト列
	 */
	protected byte[] getDownloadImageData() {

		ByteArrayOutputStream objOutStream = new ByteArrayOutputStream();
		byte[] abySelectCommand;
		int iCommandType = 0;
		
		// For each station with a bitmap object, image positions 1 to 20 are scanned. Types 257,
		// 289 and 290 emit the sheet-select command followed by that image's setting command. A
		// failing position is skipped, and with no matching images the result is an empty array.
		for(int iLogicStationIndex = 0; iLogicStationIndex < m_aobjSetBitmap.length; iLogicStationIndex ++) {
			
			if( m_aobjSetBitmap[iLogicStationIndex] != null) {
			
				// 登録用設定シートを選択するコマンドを取得する。
				abySelectCommand = m_aobjCommandSetter[iLogicStationIndex].getCommandSelectSettingSheet(iLogicStationIndex);
				
				// 最大イメージデータ数だけループする。
				for (int ii = 1; ii <= 20; ii++) {
					
					try {
						// 現在のポジションのイメージコマンドタイプを取得する。
						iCommandType = m_aobjSetBitmap[iLogicStationIndex].getImageCommandType(ii);
						
						// 対象のコマンドタイプの場合のみコマンドを生成する。
						if ((	iCommandType == 257) ||
								iCommandType == 289 ||
								iCommandType == 290) {
							
							objOutStream.write(abySelectCommand);
							objOutStream.write(m_aobjSetBitmap[iLogicStationIndex].getSettingCommand(ii));
						}
					}
					catch(Exception e) {
						// 例外は無視する。
					}
				}
			}
		}
		
		return objOutStream.toByteArray();
	} // end of getDownloadImageData()
	
	// 初期設定を削除する。
	protected void deleteInitInformation() {
		
		if(m_objPrinterInit != null) {
			
			//NVイメージの設定を削除する。
			m_objPrinterInit.setNVImageSetting("", 0);
			
			//プリンタの通常設定を削除する。
			m_objPrinterInit.setPrinterSetting(new byte[0]);

			//デバイス設定を初期化する。
			Integer iSetting = new Integer(-1);
			m_objPrinterInit.setDeviceSetting(6, iSetting);
			m_objPrinterInit.setDeviceSetting(1, iSetting);
			m_objPrinterInit.setDeviceSetting(2, iSetting);
			m_objPrinterInit.setDeviceSetting(3, iSetting);
		}
	}
	
	// 印字機能インスタンス、及びそれと連動する機能を作成する。
	protected void createOutputInstance() throws JposException {
		try {
			// インスタンスの生成とスレッド起動のみ行い、スレッドは一時停止させる。
			if( m_objAsyncThread == null ) {

				// 印字機能インスタンス。
				m_objOutputToPrinter = (BaseOutputToPrinter)Class.forName(m_strXmlOutputClass).newInstance();
				if(m_objOutputToPrinter == null){
					//インスタンス生成失敗
					throw new JposException(
							-1,
						"Could not create an instance.");
				}
				
				// Bit 0x4000 (16384) of getOtherFunction turns on buffer-clear support. For
				// example, 0x4001 gives true and 0x0001 gives false.
				m_objOutputToPrinter.setSupportedBufferClear((m_objPrinterInit.getOtherFunction() &
									0x4000) == 16384);

				m_objOutputToPrinter.open(m_objPort, this, m_objResponseAnalyzer);
				m_objOutputToPrinter.setCreateExceptionClass(m_objUPOSExceptionCreator);
				
				// 非同期キューインスタンス。
				m_objDataQueue = new AsyncDataQueue();
				if(m_objDataQueue == null){
					//インスタンス生成失敗
					throw new JposException(
							-1,
							"Could not create an instance.");
				}
				TraceWriter.println(
					"m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - in",
					2
				);
				m_objDataQueue.setMaxProcessingSize(m_iXmlAsyncProcessingSize);
				TraceWriter.println(
					"m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out",
					2
				);
				
				// 非同期スレッドインスタンス
				m_objAsyncThread = (AsyncThread)Class.forName(m_strXmlAsyncThreadClass).newInstance();
				if(m_objAsyncThread == null){
					//インスタンス生成失敗
					throw new JposException(
							-1,
							"Could not create an instance.");
				}
				m_objAsyncThread.setInstance(
						m_objOutputToPrinter, this, (POSPrinter)getEventSource(),m_objDataQueue);
				m_objAsyncThread.start();
				// スレッドを一時停止させる。
				m_objAsyncThread.suspendThread();
			}
		} catch(Exception ex) {
			//インスタンス生成の失敗。
			throw new JposException(
					-1,
					ex.getMessage(), ex);
		}
	}

	/**
	 * The output objects are discarded, after waiting for the asynchronous
	 * output to become idle.
	*/
	protected void deleteOutputInstance()
	{
		// The queue is cleared first, so the async thread has no further data to take while the
		// idle wait below runs.
		if( m_objDataQueue != null )
		{
			TraceWriter.println( "m_objDataQueue@" +Integer.toHexString( m_objDataQueue.hashCode() )+ " - in", 2 ) ;
			m_objDataQueue.clearData();
			TraceWriter.println( "m_objDataQueue@" +Integer.toHexString( m_objDataQueue.hashCode() )+ " - out", 2 ) ;
			m_objDataQueue = null;
		}

		if( m_objAsyncThread != null )
		{
			// Nothing notifies this local object, so wait(25) works only as a 25 ms sleep that
			// checks the state between waits.
			Object objWait = new Object();
			long lStartTime = System.currentTimeMillis();
			synchronized( objWait )
			{
				// Wait at most twice the transmit timeout (60000 ms with the default 30000) for
				// the state to become idle, polling every 25 ms, before the thread is stopped; on
				// timeout the thread is stopped anyway.
				while((((lStartTime + (m_lXmlTransmitTimeout * 2)) >= System.currentTimeMillis())
						&& (m_objProperties.getState() != JposConst.JPOS_S_IDLE )) )
				{
					try
					{
						objWait.wait( 25 );
					}
					catch( InterruptedException ex )
					{
					}
				}
			}
			m_objAsyncThread.stopThread();
			m_objAsyncThread = null;
		}
		// The output object is closed only after the async thread is stopped, so the thread can no
		// longer write through it.
		if( m_objOutputToPrinter != null )
		{
			m_objOutputToPrinter.close();
			m_objOutputToPrinter = null;
		}
		this.clearWritingData( true );
	}

	/**
	 * A graphics print mechanism is initialized.
	*/
	protected void initializeImageSetting() throws JposException
	{
		// The factory must exist before createSetBitmapInstance, which uses it.
		m_objImageControlFactory = new ImageControlFactory();

		createSetBitmapInstance();

		createImageDataStruct();

		if( m_bXmlUsedNVRAM == true )
		{
			// The NV object is obtained only when NV images are enabled; otherwise m_objNVControl
			// stays as it was.
			m_objNVControl = NVImage.getInstance( m_strLogicalName, m_iXmlNVRAMLevel );
		}

		createImageCommandStruct();
	}

	/**
	 * The graphics generation instance is created.
	*/
	protected void createSetBitmapInstance() throws JposException
	{
		// Only stations 0 and 1 get a bitmap object; index 2 of the array stays null. Existing
		// objects are kept, so repeated calls create nothing new.
		if( this.getCapBitmap( 0 ) && m_aobjSetBitmap[0] == null )
		{
			m_aobjSetBitmap[0] = m_objImageControlFactory.createSetBitmap( m_objXMLDeviceInfo );
		}

		if( this.getCapBitmap( 1 ) && m_aobjSetBitmap[1] == null )
		{
			m_aobjSetBitmap[1] = m_objImageControlFactory.createSetBitmap( m_objXMLDeviceInfo );
		}
	}

	/**
	 * The graphics generation instance is discarded.
	*/
	protected void deleteSetBitmapInstance()
	{
		int iLoopSize = m_aobjSetBitmap.length;
		for( int iLoop = 0; iLoop < iLoopSize; ++iLoop )
		{
			m_aobjSetBitmap[iLoop] = null;
		}
		if( m_objNVControl != null )
		{
			m_objNVControl = null;
		}
	}

	/**
	 * The graphics preparation structure is prepared.
	 */
	protected void createImageDataStruct()
	{
		int iStationIndex = 0;
		int iDpiX = 1;
		int iDpiY = 1;

		if( this.getCapBitmap( 0 ) )
		{
			iStationIndex = 0;
			// An existing structure is reused, but halftone, width, color and DPI settings are
			// applied again on every call.
			if( m_aobjImageDataStruct[iStationIndex] == null )
			{
				m_aobjImageDataStruct[iStationIndex] = new ImageDataStruct( this.getLineWidth( iStationIndex, false ) );
			}

			/*
			 * The halftone processing setting
			 */
			m_aobjImageDataStruct[iStationIndex].setReduceMode( m_iXmlHalftone );

			/*
			 * Scale adjustment setting flag
			 */
			m_aobjImageDataStruct[iStationIndex].setAdjustingWithDMA( false );

			this.m_aobjImageDataStruct[iStationIndex].setMaxPaperWidth( this.getLineWidth( iStationIndex, false ) );

			/*
			 * The print color designation
			 */
			if( m_bXmlTwoColor == false )
			{
				// Two colors are set only for station 0; station 1 always prints with the single
				// color 0.
				m_aobjImageDataStruct[iStationIndex].setColor( new int[]{ 0 } );
			}
			else	//Two-color
			{
				m_aobjImageDataStruct[iStationIndex].setColor( new int[] { 0, m_rgbXmlCustom1Color } );
			}

			iDpiX = m_objCapStruct.getPrintDpiX( iStationIndex );
			iDpiY = m_objCapStruct.getPrintDpiY( iStationIndex );
			// The ratio is Y DPI over X DPI, e.g. 180 x 360 gives 2.0. With equal DPI it is not
			// set, so an earlier ratio stays on a reused structure.
			if( iDpiX != iDpiY )
			{
				m_aobjImageDataStruct[iStationIndex].setDPIRatio( (float)iDpiY / iDpiX );
			}
		}

		if( this.getCapBitmap( 1 ) )
		{
			iStationIndex = 1;
			if( m_aobjImageDataStruct[iStationIndex] == null )
			{
				m_aobjImageDataStruct[iStationIndex] = new ImageDataStruct( this.getLineWidth( iStationIndex, false ) );
			}

			m_aobjImageDataStruct[iStationIndex].setReduceMode( m_iXmlHalftone );

			m_aobjImageDataStruct[iStationIndex].setAdjustingWithDMA( false );

			m_aobjImageDataStruct[iStationIndex].setMaxPaperWidth( getLineWidth( iStationIndex, false ) );

			//The print color is specified.
			m_aobjImageDataStruct[iStationIndex].setColor( new int[] { 0 } );

			iDpiX = m_objCapStruct.getPrintDpiX( iStationIndex );
			iDpiY = m_objCapStruct.getPrintDpiY( iStationIndex );
			if( iDpiX != iDpiY )
			{
				this.m_aobjImageDataStruct[iStationIndex].setDPIRatio( (float)iDpiY / iDpiX );
			}
		}
	}

	/**
	 * The image data preparation structure is deleted.
	 */
	protected void deleteImageDataStruct()
	{
		int iLoopSize = m_aobjImageDataStruct.length;
		for( int iLoop = 0; iLoop < iLoopSize; ++iLoop )
		{
			m_aobjImageDataStruct[iLoop] = null;
		}
	}

	/**
	 * An image command structure is created.
	 */
	protected abstract void createImageCommandStruct();

	/**
	 * An image data command structure is destroyed.
	 */
	protected void deleteImageCommandStruct()
	{
		// The command info is cleared for stations 0 and 1 before the reference is dropped; the
		// field must not be null on entry.
		m_objImageCommandControl.setStationIndex( 0 );
		m_objImageCommandControl.setImageCommandInfo( null );
		m_objImageCommandControl.setStationIndex( 1 );
		m_objImageCommandControl.setImageCommandInfo( null );
		m_objImageCommandControl = null;
	}

	/**
	 * The instance of Bar code related is prepared.
	 */
	protected void initializeBarCodeSetting() throws JposException
	{
		setBarCodeList();
	}

	/**
	 * The bar code list is set.
	 */
	protected abstract void setBarCodeList();

	/**
	 * The instance of Statistics related is prepared.
	 */
	protected void initializeStatistics()
	{
		if( m_bXmlSupportStats == true )
		{
			createDataStruct( m_strXmlStatisticsClass, m_strXmlStatisticsClassAssem, m_objPrinterInit.getSerialNo(), m_objPrinterInit.getFirmVersion(), m_objPortInitStruct.getPortType() );
			createStatisticsInstance( m_objPort );

			// Claim error count
			countData( 1012, m_iClaimErrorCount );
		}
		m_iClaimErrorCount = 0;
	}

	/**
	 * The Statistics class is deleted.
	 */
	protected void deleteStatistics()
	{
		// Statistics are saved before the instance is deleted.
		saveStatisticsData( true );
		deleteStatisticsInstance();
	}

	/**
	 * setDeviceEnabled
	 * @param bEnabled boolean
	 * @exception JposException
	 */
	public synchronized void setDeviceEnabled( boolean bEnabled ) throws JposException
	{
		checkOpenClaim();
		// Setting the current value again does nothing, so enable and disable work never repeats.
		if( bEnabled == m_objProperties.getDeviceEnabled() )
		{
			return;
		}

		// Initialization runs while DeviceEnabled is still false; checkPrinterPowerOff relies on
		// that to map the "Enpc response was incorrect." message to power off. If
		// initializeOnEnable throws, the property stays false.
		if( bEnabled == true )	//Enabled
		{
			initializeOnEnable();
			m_objProperties.setDeviceEnabled( bEnabled );
			enableDevice();
		}
		else	//Disabled
		{
			// On disable the property is cleared before the listener is removed and the thread
			// suspended.
			m_objProperties.setDeviceEnabled( bEnabled );
			disableDevice();
		}
	}

	/**
	 * The printer initialization is executed when the device is enabled
	 * and the printer is not initialized yet.
	 */
	protected void initializeOnEnable() throws JposException
	{
		String ver_info = CommonProperties.getUposVersion();

		if( ver_info.equals("true") == true ){
			return;
		}

		// Once initialized, enabling only checks that the power is on.
		if( m_bInitialized == true )
		{
			checkPrinterPowerOff();
			return;
		}
		try
		{
			TraceWriter.println( "m_objPrinterInit@" +Integer.toHexString( m_objPrinterInit.hashCode() )+ " - in", 2 );
			m_objPrinterInit.startInitialization();
			TraceWriter.println( "m_objPrinterInit@" +Integer.toHexString( m_objPrinterInit.hashCode() )+ " - out", 2 );
			completeInitialize();
		}
		catch( JposException ex )
		{
			// The initialization is retried asynchronously.
			checkPrinterPowerOff();
			TraceWriter.println( "m_objPrinterInit@" +Integer.toHexString( m_objPrinterInit.hashCode() )+ " - in", 2 );
			m_objPrinterInit.startAsyncInitialization( this );
			TraceWriter.println( "m_objPrinterInit@" +Integer.toHexString( m_objPrinterInit.hashCode() )+ " - out", 2 );
		}

		// The listener is registered both after a synchronous success and when the async retry has
		// been started.
		m_objPrinterInit.addPrinterInitializeListener( this );
	}

	/**
	 * The power status of the printer is checked, and an exception is thrown
	 * if the power supply is off.
	 */
	protected void checkPrinterPowerOff() throws JposException
	{
		try
		{
			//a check is executed if the printer is turned on.
			int power_check = m_objPort.getPowerStatus();

			// With USB/serial compatibility the status 4 is treated as 3.
			if( (m_bUSBSerialCompatible == true ) && (power_check == 4 ) )
				power_check = 3;

			if( power_check == 4 )
			{
				//If the power supply of a printer is disconnected,
				//the capability acquisition etc. is not executed.
				throw new PrinterStateException( 2002,
						"The power supply of the device is off." );
			}
		}
		catch( CommControlException cce )
		{
			// Any other CommControlException, or any exception while the device is enabled, is
			// ignored and the check passes.
			try
			{
				// The thrown exception can be discriminated via the message.
				if( !(super.getDeviceEnabled())
						&& cce.getMessage().equals( "Enpc response was incorrect." ) )
				{
					throw new PrinterStateException( 2002,
							"The power supply of the device is off." );
				}
			}
			catch( PrinterStateException ex )
			{
				throw m_objUPOSExceptionCreator.createJposException( ex, false );
			}
		}
		catch( PrinterStateException ex )
		{
			throw m_objUPOSExceptionCreator.createJposException( ex, false );
		}
	}

	/**
	 * The settings of the event call back.
	 */
	protected int notifyEventType()
	{
		// Base value 152 (0x98) is always requested; the other bits are ORed in. With power notify
		// enabled and cartridge notify 1 the result is 152 | 1 | 2 = 155.
		int iNotifyType = 152;
		int iCartridgeNotify = ((PrinterCommonProperties)m_objProperties).getCartridgeNotify();

		if( JposConst.JPOS_PN_ENABLED == m_objProperties.getPowerNotify() )
		{
			iNotifyType |= 1;
		}
		if( iCartridgeNotify == 1 )
		{
			iNotifyType |= 2;
		}

		// The other-function bit 0x2000000 is reported as 0x4, while 0x40 and 0x100 keep the same
		// bit value.
		if( (m_objPrinterInit.getOtherFunction() & 0x2000000 ) == 0x2000000 )
		{
			iNotifyType |= 4;
		}

		if( this.getCapPresent( 1 ) )
		{
			iNotifyType |= 0x20;
		}

		if( (m_objPrinterInit.getOtherFunction() & 0x40 ) == 0x40 )
		{
			iNotifyType |= 0x40;
		}

		if( (m_objPrinterInit.getOtherFunction() & 0x100 ) == 0x100 )
		{
			iNotifyType |= 0x100;
		}

		return iNotifyType;
	}

	/**
	 * The notice of the event state
	 */
	protected void deviceStatusUpdate()
	{
		int iNotifyType = notifyEventType();

		// Notify the printer of the conditions.
		try
		{
			// The listener is registered before notifyStatusUpdate, so the status it reports
			// reaches this object. A rejected registration is only traced, and the remaining steps
			// still run.
			TraceWriter.println( "m_objConfirmState@" +Integer.toHexString( m_objConfirmState.hashCode() )+ " - in", 2 );
			m_objConfirmState.addStateListener( this, iNotifyType, true );
			TraceWriter.println( "m_objConfirmState@" +Integer.toHexString( m_objConfirmState.hashCode() )+ " - out", 2 );
		}
		catch( IllegalParameterException ex )
		{
			TraceWriter.println( "m_objConfirmState@" +Integer.toHexString( m_objConfirmState.hashCode() )+ " - out", 2 );
		}

		fireFlagWhenIdleEvent( ((PrinterCommonProperties)m_objProperties).getFlagWhenIdle() );

		// Acquire condition.
		TraceWriter.println( "m_objConfirmState@" +Integer.toHexString( m_objConfirmState.hashCode() )+ " - in", 2 );
		m_objConfirmState.notifyStatusUpdate( this );
		TraceWriter.println( "m_objConfirmState@" +Integer.toHexString( m_objConfirmState.hashCode() )+ " - out", 2 );
	}

	/**
	 * At the time of the device invalid, the notice of the event is canceled.
	 */
	protected void resetDeviceStatusUpdate()
	{
		try
		{
			TraceWriter.println( "m_objConfirmState@" +Integer.toHexString( m_objConfirmState.hashCode() )+ " - in", 2 );
			m_objConfirmState.removeStateListener( this );
			TraceWriter.println( "m_objConfirmState@" +Integer.toHexString( m_objConfirmState.hashCode() )+ " - out", 2 );
		}
		catch( IllegalParameterException ex )
		{
			TraceWriter.println( "m_objConfirmState@" +Integer.toHexString( m_objConfirmState.hashCode() )+ " - out", 2 );
		}
		// With the listener removed, no further power updates arrive, so the power state is reset
		// to unknown.
		m_objProperties.setPowerState( JposConst.JPOS_PS_UNKNOWN );
	}

	/**
	 * At the time of the device valid, the notice of the event is entered,
	 * and the thread of the asynchronous print is resumed.
	 */
	protected void enableDevice() throws JposException
	{
		// Status notification is set up before the print thread resumes.
		deviceStatusUpdate();

		m_objAsyncThread.resumeThread();

	}

	/**
	 * At the time of the device invalid, the notice of the event is canceled,
	 * the thread of the asynchronous print is suspended, and the processing
	 * in progress is waited for.
	 */
	protected void disableDevice() throws JposException
	{
		resetDeviceStatusUpdate();

		m_objAsyncThread.suspendThread();

		Object objWait = new Object();
		long lStartTime = System.currentTimeMillis();
		synchronized( objWait )
		{
			// Same bounded wait as on delete: up to twice the transmit timeout, ending early once
			// the thread is suspended or the queue reports no async processing in progress.
			while( (lStartTime + (m_lXmlTransmitTimeout * 2)) >= System.currentTimeMillis() )
			{
				TraceWriter.println( "m_objDataQueue@" +Integer.toHexString( m_objDataQueue.hashCode() )+ " - in", 2 ) ;
				if( m_objAsyncThread.isSuspend() ||
					m_objDataQueue.isAsyncProcessing() == false ) //the processing is stopped.
				{
					TraceWriter.println( "m_objDataQueue@" +Integer.toHexString( m_objDataQueue.hashCode() )+ " - out", 2 ) ;
					break;
				}
				TraceWriter.println( "m_objDataQueue@" +Integer.toHexString( m_objDataQueue.hashCode() )+ " - out", 2 ) ;

				try
				{
					objWait.wait( 25 );
				}
				catch( InterruptedException ex )
				{
				}
			}
		}

		// The thread waiting for an error response is released.
		TraceWriter.println( "m_objWaitErrorResponse@" +Integer.toHexString( m_objWaitErrorResponse.hashCode() )+ " - in", 2 );
		synchronized( m_objWaitErrorResponse )
		{
			// Code 11 marks the release as caused by disable; clearOutput uses 12, so the woken
			// thread can tell the two apart. notify wakes only one waiting thread.
			m_iErrorResponse = JposConst.JPOS_ER_RETRY;
			m_objWaitErrorResponse.notify();
		}
		TraceWriter.println( "m_objWaitErrorResponse@" +Integer.toHexString( m_objWaitErrorResponse.hashCode() )+ " - out", 2 );
	}

	/**
	 * The method of the online checkHealth as the inside BIT.
	 * @exception JposException
	 */
	protected void doCheckHealthInternal() throws JposException
	{
		//The state of a printer is confirmed.
		int iStationIndex = m_objDeviceSetting.getStation();

		// While the offline command is kept, the last selected station is checked instead of the
		// configured one, falling back to station 0 when none was selected.
		if( m_bOfflineCommandExecute == true )
		{
			iStationIndex = m_iLastSelectStation;
			if( iStationIndex == -1 )
			{
				iStationIndex = 0;
			}
		}

		try
		{
			m_objConfirmState.confirmCondition( iStationIndex );
			return;
		}
		catch( IllegalParameterException ex )
		{
			throw new JposException( -1, 0, ex.getMessage(), ex );
		}
		catch( PrinterStateException ex )
		{
			throw m_objUPOSExceptionCreator.createJposException( ex, false );
		}
	}

	protected void checkExtendInteractive() throws JposException
	{
		try
		{
			// The initialization check runs only when m_strUPOSSpec is "false"; the catch passes
			// the exception on unchanged.
			if(m_strUPOSSpec.equals("false") == true )
			{
				checkInitialized();
			}
		}
		catch( JposException ex )
		{
			throw ex;
		}
	}

	/**
	 * At the time of checkHealth, the set print of a check string is executed.
	 * @exception JposException
	 */
	protected void doCheckHealthExternal() throws JposException
	{
		String strData;
		strData = "External HCheck !!\n";
		strData += "EPSON UPOS ADK\n";
		strData += "ServiceVersion = " + Integer.toString( m_iDeviceServiceVersion ) + "\n";
		strData += "DeviceName = " + m_strPhysicalDeviceName + "\n";

		// With no station selected, the default station is reset before the value is read for
		// printing.
		if( m_iLastSelectStation == -1 ) {
			resetDefaultStation();
		}

		executeNormalPrint( m_iLastSelectStation, strData );
	}

	/**
	 * At the time of checkHealth, the set print of a check string is executed.
	 * @exception JposException
	 */
	protected void doCheckHealthInteractive( BaseCheckHealth dlg ) throws JposException
	{
		String strData;
		strData = "Interactive HCheck !!\n";
		strData += "EPSON UPOS ADK\n";
		strData += "ServiceVersion = " + Integer.toString( m_iDeviceServiceVersion ) + "\n";
		strData += "DeviceName = " + m_strPhysicalDeviceName + "\n";

		if( m_iLastSelectStation == -1 ) {
			resetDefaultStation();
		}
		executeNormalPrint( m_iLastSelectStation, strData );
	}

	/**
	 * The output condition is canceled.
	 * @exception JposException
	 */
	public synchronized void clearOutput() throws JposException
	{
		checkOpenClaim();

		/*
		 * When EJ output is executed asynchronously, clearing CommandQueue is prohibited.
		 */
		if( m_objConfirmState.getEJAsyncOutputStatus() == true )
		{
			throw new JposException( JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process." );
		}

		//All output events are cleared.
		clearOutputEvents();

		//The contents of the queue are deleted.
		if( m_objDataQueue != null )
		{
			TraceWriter.println( "m_objDataQueue@" +Integer.toHexString( m_objDataQueue.hashCode() )+ " - in", 2 );
			m_objDataQueue.clearData();
			TraceWriter.println( "m_objDataQueue@" +Integer.toHexString( m_objDataQueue.hashCode() )+ " - out", 2 );
		}

		//The thread waiting for an error response is released.
		TraceWriter.println( "m_objWaitErrorResponse@" +Integer.toHexString( m_objWaitErrorResponse.hashCode() )+ " - in", 2 );
		synchronized( m_objWaitErrorResponse )
		{
			// Code 12 tells the thread waiting for an error response that the output was cleared.
			m_iErrorResponse = JposConst.JPOS_ER_CLEAR;
			m_objWaitErrorResponse.notify();
		}
		TraceWriter.println( "m_objWaitErrorResponse@" +Integer.toHexString( m_objWaitErrorResponse.hashCode() )+ " - out", 2 );

		clearBufferingData();

		//////////////////////////////////////////////////////////////////////////////////
		// The information is set back and re-preparation is executed in the next print.
		//////////////////////////////////////////////////////////////////////////////////
		m_bCreateResponseCommand = false;

		// Idle is set only when the queue is empty after clearing; if data remains the state is
		// BUSY. Without a queue the state is not changed.
		if( m_objDataQueue != null && m_objDataQueue.isEmpty() == true )
		{
			TraceWriter.println( "m_objProperties@" +Integer.toHexString( m_objProperties.hashCode() )+ " - in", 2 );
			synchronized( m_objProperties )
			{
				m_objProperties.setState( JposConst.JPOS_S_IDLE );
			}
			TraceWriter.println( "m_objProperties@" +Integer.toHexString( m_objProperties.hashCode() )+ " - out", 2 );

			if( m_objConfirmState != null )
			{
				// Async output is marked finished only on the idle path.
				m_objConfirmState.setAsyncOutput( false );
			}
		}
		else if( m_objDataQueue != null )
		{
			TraceWriter.println( "m_objProperties@" +Integer.toHexString( m_objProperties.hashCode() )+ " - in", 2 );
			synchronized( m_objProperties )
			{
				m_objProperties.setState( JposConst.JPOS_S_BUSY );
			}
			TraceWriter.println( "m_objProperties@" +Integer.toHexString( m_objProperties.hashCode() )+ " - out", 2 );
		}

		// Clears error.
		((PrinterCommonProperties)m_objProperties).setErrorLevel( POSPrinterConst.PTR_EL_NONE );
		((PrinterCommonProperties)m_objProperties).setErrorString( "" );

		// The device lock is cleared and thus devices are unlocked.
		clearAllPrinterLocks();
	}
    //------------------------------------------------------------------------------------------
    
    //------------------------------------------------------------------------------------------
    /**
     * Function: clearBufferingData()
     * Purpose:  Clear all temporarily stored data
     */
    protected void clearBufferingData() {
        // Rotate data is flushed first, then transaction data, then page mode instances. Each slot
        // is set to null so later calls see no active mode. m_objPrinterSetting must already be
        // set when this runs.
        int i = 0;
        // Clear rotate print data
        int iCount = this.m_aobjRotatePrint.length;
        for (i = 0; i < iCount; i++) {
            if (this.m_aobjRotatePrint[i] != null) {
                this.m_aobjRotatePrint[i].flushRotateData();
                this.m_aobjRotatePrint[i] = null;
            }
            
            // The rotation mode of indexes 0-2 is reset to 1 even where no rotate print was
            // active.
            if (this.m_objPrinterSetting.getStationSettingObject(i) != null) {
                this.m_objPrinterSetting.getStationSettingObject(i).setRotationMode(POSPrinterConst.PTR_RP_NORMAL);
            }
        }
        
        // Clear transaction print data  
        iCount = this.m_aobjTransactionPrint.length;
        for (i = 0; i < iCount; i++) {
            if (this.m_aobjTransactionPrint[i] != null) {
                this.m_aobjTransactionPrint[i].flushData();
                this.m_aobjTransactionPrint[i] = null;
            }
        }
        
        // Clear pagemode data
        iCount = this.m_aobjPageMode.length;
        for (i = 0; i < iCount; i++) {
            if (this.m_aobjPageMode[i] != null) {
                this.m_aobjPageMode[i].deleteInstance();
                this.m_aobjPageMode[i] = null;
            }
        }
    }
    //------------------------------------------------------------------------------------------
    
    //==========================================================================
    /**
     * PHRASE: Factory & Cleanup Methods
     */
    //==========================================================================

    /**
     * Function: getStationIndex(int)
     * Purpose:  Get index specific to station
     */
    protected int getStationIndex(int iStation) throws JposException
    {
        int iStationIndex = 0;
        // The JavaPOS station values journal 1, receipt 2 and slip 4 map to indexes 2, 0 and 1.
        // Combined station values are rejected here, and confirmStation runs only for a valid
        // index.
        switch (iStation) {
            case POSPrinterConst.PTR_S_JOURNAL:
                iStationIndex = 2;
                break;
            case POSPrinterConst.PTR_S_RECEIPT:
                iStationIndex = 0;
                break;
            case POSPrinterConst.PTR_S_SLIP:
                iStationIndex = 1;
                break;
            default:
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                        "\"station\" parameter is illegal.");
        }

        this.confirmStation(iStationIndex);
        return iStationIndex;
    }

    //==========================================================================
    /**
     * PHRASE: Public interface POSPrinterService
     */
    //==========================================================================

    /**
     * Prints a bar code on the printer.
     *
     * @param iStation
     *            Station to print.
     * @param strData
     *            The string to print in the specified bar code symbology.
     * @param iSymbology
     *            The code defining the bar code symbology.
     * @param iHeight
     *            Height of the bar code in the current map mode units.
     * @param iWidth
     *            Width of the bar code in the current map mode units.
     * @param iAlignment
     *            Position of the bar code within the line, either a predefined alignment value or a
     *            positive offset from the left edge.
     * @param iTextPosition
     *            Location of the human readable text.
     *
     * @throws jpos.JposException
     *             Indicates that an error has occurred.
     */
    public synchronized void printBarCode(int iStation, String strData, int iSymbology, int iHeight, int iWidth,
                                          int iAlignment, int iTextPosition) throws JposException {

        this.checkOpenClaimEnable();

        String ver_info = CommonProperties.getUposVersion();

        // Initialization is checked only when getUposVersion returns the string "false".
        if(ver_info.equals("false")){
            this.checkInitialized();
        }
        
        int iStationIndex = this.getStationIndex(iStation);
        // The journal (station 1) is rejected only after getStationIndex. An unknown station value
        // and the journal therefore give the same error, and confirmStation still runs for the
        // journal.
        if (iStation == POSPrinterConst.PTR_S_JOURNAL) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    1004,
                    "\"station\" parameter is illegal.");
       }
        
        // Notify an error if the model does not have this function
        if (this.getCapBarCode(iStationIndex) == false) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    1003, "There is no function.");
        }

        // In page mode, the current print direction must support barcodes
        if (this.m_aobjPageMode[iStationIndex] != null) {
            if (this.m_aobjPageMode[iStationIndex].isPageMode() == true) {
                boolean bResult = this.checkPageModePrintBarcode(iStationIndex);
                if (bResult == false) {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL,
                            1003,
                            "There is no function.");
                }
            }
        }

        int iHeightDots = iHeight;
        int iWidthDots = iWidth;
        int iAlignmentDots = iAlignment;
        
        // Parameters are checked in the caller's map mode units, before the conversion to dots
        // below. checkBarCodeSize converts its own 255-dot limit into those units to match.
        this.checkPrintBarCodeParameter(iStationIndex, strData, iSymbology, iHeightDots, iWidthDots, iAlignmentDots,
                iTextPosition);

        // Convert map mode units to dots
        int iCurrentMapMode = ((PrinterCommonProperties) this.m_objProperties).getMapMode();
        if (iCurrentMapMode != 1) {
            // Map mode 1 is dots, so nothing is converted there. Only positive values are
            // converted because a negative alignment is one of the constants -1, -2 or -3 and must
            // pass through unchanged. Height and width are already known to be positive.
            if (iHeightDots > 0) {
                iHeightDots = UnitConversion.convertMapToDot(iHeight, iCurrentMapMode, this.m_objCapStruct
                        .getPrintDpiY(iStationIndex));
            }
            if (iWidthDots > 0) {
                iWidthDots = UnitConversion.convertMapToDot(iWidth, iCurrentMapMode, this.m_objCapStruct.getPrintDpiX(
                        iStationIndex));
            }
            if (iAlignmentDots > 0) {
                iAlignmentDots = UnitConversion.convertMapToDot(iAlignment, iCurrentMapMode, this.m_objCapStruct
                        .getPrintDpiX(iStationIndex));
            }
        }

        byte[] abyData = null;
        try {
            abyData = this.convertBarCodeData(strData, iSymbology);
        } catch (JposException ex) {
            // Any conversion failure, including a character wider than one byte, is reported as an
            // illegal "data" parameter. The original extended code is not kept.
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1004,
                                    "\"data\" parameter is illegal.");
        }

        // Page mode: the barcode is drawn into the page mode area
        if (this.m_aobjPageMode[iStationIndex] != null) {
            if (this.m_aobjPageMode[iStationIndex].isPageMode() == true) {
                try {
                    // Alignment 0 goes to the creator and the real alignment is handed to
                    // executePageModePrintBarcode instead. The rotation follows the page mode
                    // direction. This path returns before the statistics update below.
                    BaseBarCodeCommandCreator objCommandCreator = this.createBarCodeInstance(iStationIndex,
                            iHeightDots, iWidthDots, 0, iTextPosition, this.getRotateModeFromPageModeDirection
                                                                       (iStationIndex));

                    this.executePageModePrintBarcode(iStationIndex, iSymbology, iAlignmentDots, abyData,
                            objCommandCreator);
                    return;
                } catch (IllegalParameterException ex) {
                    throw new JposException(-1, ex.getMessage(), ex);
                }
            }
        }
        int iRotateMode = 1;
        // True when the barcode is buffered by the sideways rotate print
        boolean bRotatePrintMode = false;
        // True when the rotate command is embedded into the barcode command
        boolean bAddRotateCommand = false;
        // True when the data is added to the transaction
        boolean bTransaction = false;

        // Rotation starts from RotateSpecial, and an active rotate print that covers barcodes
        // overrides it. Only a 90-degree rotate print sends the barcode to the sideways buffer.
        // checkRotatePrint may still change the result.
        iRotateMode = ((PrinterCommonProperties) this.m_objProperties).getRotateSpecial();

        // Rotate print is active for barcodes
        if (this.m_aobjRotatePrint[iStationIndex] != null) {
            if (this.m_aobjRotatePrint[iStationIndex].isRotateBarcode() == true) {
                iRotateMode = this.m_aobjRotatePrint[iStationIndex].getMode();
                if (this.m_aobjRotatePrint[iStationIndex].isRotate90()) {
                    bRotatePrintMode = true;
                }
            }
        }

        iRotateMode = this.checkRotatePrint(iStationIndex, iRotateMode, false, false, true);

        // When the barcode is not buffered sideways but still needs rotating, the rotation is
        // built into the barcode command. iRotateMode is then reset to 1 so printNormalBarCode
        // does not apply the rotation a second time.
        if (bRotatePrintMode == false && iRotateMode != POSPrinterConst.PTR_RP_NORMAL) {
            bAddRotateCommand = true;
        }

        // Sideways buffering takes precedence over a transaction. A barcode buffered by rotate
        // print is never added to the transaction, and its statistics are not counted in this
        // method.
        if (bRotatePrintMode == false && this.m_aobjTransactionPrint[iStationIndex] != null) {
            bTransaction = true;
        }

        BarCodeCommandStruct objCommandStruct = null;
        try {
            BaseBarCodeCommandCreator objCommandCreator = this.createBarCodeInstance(iStationIndex, iHeightDots,
                    iWidthDots, iAlignmentDots, iTextPosition, iRotateMode);
            objCommandStruct = objCommandCreator.createBarCodeCommand(iSymbology, abyData, bAddRotateCommand);
            // The rotation is already part of the command
            if (bAddRotateCommand) {
                iRotateMode = 1;
            }
        } catch (PrintBarCodeException ex) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, ex.getErrorCode(), ex.getMessage(), ex);
        } catch (IllegalParameterException ex) {
            throw new JposException(-1, ex.getMessage(), ex);
        }

        if (bRotatePrintMode == true) {
            this.printSidewayBarCode(iStationIndex, objCommandStruct, iRotateMode);
        }
        else {

            this.printNormalBarCode(iStationIndex, objCommandStruct.getCommand(), iRotateMode, bTransaction);

            // Update statistics
            StatisticsPrintStruct objPrintStruct = new StatisticsPrintStruct(iStationIndex);
            // The barcode is counted as printed characters from its dot height and width, relative
            // to the default character size and line spacing, and as one printed barcode.
            objPrintStruct.setCharPrintedCount(objCommandStruct.getHeight(), objCommandStruct.getWidth(),
                                               this.m_objCapStruct.getDefaultCharHeight(iStationIndex),
                                               this.m_objCapStruct.getDefaultCharWidth(iStationIndex),
                                               this.m_objPrinterSetting.getLineSpacing());
            objPrintStruct.setBarCodePrintedCount(1);

            // Inside a transaction the count is handed to the transaction object instead of being
            // recorded at once.
            if (bTransaction == false) {
                setPrintedData(objPrintStruct);
            }
            else {
                this.m_aobjTransactionPrint[iStationIndex].incrementPrintData(objPrintStruct);
            }
            objPrintStruct = null;
        }
    }

    /**
     * Checks the parameters of printBarCode.
     *
     * @param iStationIndex Index of the printing station.
     * @param strData Data to be represented by a bar code.
     * @param iSymbology Code value of the bar code type.
     * @param iHeight Height of the bar code.
     * @param iWidth Width of the bar code.
     * @param iAlignment Position of the bar code within a line.
     * @param iTextPosition Position of the text of the bar code.
     *
     * @throws JposException
     *             Indicates that an error occurred.
     */
    protected void checkPrintBarCodeParameter(int iStationIndex, String strData, int iSymbology, int iHeight, int iWidth,
            int iAlignment, int iTextPosition) throws JposException {

        if (strData == null || strData.length() == 0) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    1004, "\"data\" parameter is illegal.");
        }
        
        checkBarCodeType(iStationIndex, iSymbology);

        // setBarCodeSymbology runs before checkBarCodeSize because the size check and
        // createBarCodeInstance pick the height limit from m_iBarCodeSymbology. The symbology
        // stays set even when a later check throws.
        setBarCodeSymbology(iSymbology);

        int iRotateMode = ((PrinterCommonProperties) this.m_objProperties).getRotateSpecial();
        if (this.m_aobjRotatePrint[iStationIndex] != null) {
            if (this.m_aobjRotatePrint[iStationIndex].isRotateBarcode() == true) {
                iRotateMode = this.m_aobjRotatePrint[iStationIndex].getMode();
            }
        }
        // In page mode the rotation follows the page mode direction
        if (this.m_aobjPageMode[iStationIndex] != null) {
            if (this.m_aobjPageMode[iStationIndex].isPageMode() == true) {
                iRotateMode = this.getRotateModeFromPageModeDirection(iStationIndex);
            }
        }
        iRotateMode = this.checkRotatePrint(iStationIndex, iRotateMode, false, false, true);

        checkBarCodeSize(iStationIndex, iHeight, iWidth, iAlignment, iRotateMode);

        // Only the three text positions -11, -12 and -13 (none, above, below) are accepted.
        if (iTextPosition != -11 && iTextPosition != -12
                && iTextPosition != -13) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    1004, "\"textPosition\" parameter is illegal.");
        }
    }

    protected void checkBarCodeType(int iStationIndex, int iSymbology) throws JposException {
        // The station has no barcode function
        if (this.m_aMapBarCodeType[iStationIndex] == null) {
            throw new JposException(-1, "There is no function.");
        }

        // Accepted symbologies are the listed codes plus every value from 501 up. Gaps such as
        // 124-130, 135-200 and 208-500 fail with extended code 1004. Passing this range check is
        // not enough, because the station map below decides support.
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
            break;

        default:
            // Values from 501 upwards are accepted
            if (501 <= iSymbology) {
                break;
            }

            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1004,
                                    "\"symbology\" parameter is illegal.");
        }

        // The symbology must be supported by the station
        Integer objSymbology = new Integer(iSymbology);
        // The station map is keyed by Integer symbology. A missing entry means the station does
        // not support the symbology and fails with 1003, unlike the out-of-range 1004 above.
        Integer objStation = (Integer) this.m_aMapBarCodeType[iStationIndex].get(objSymbology);
        if (objStation == null) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    1003, "\"symbology\" parameter is illegal.");
        }
    }

    /**
     * Function: checkBarCodeSize(int, int, int, int, int)
     * Purpose:  Verifies the validity of barcode size
     */
    protected void checkBarCodeSize(int iStationIndex, int iHeight, int iWidth, int iAlignment, int iRotateMode)
            throws JposException {
        if (iHeight <= 0) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    1004, "\"height\" parameter is illegal.");
        }

        if (iWidth <= 0) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    1004, "\"width\" parameter is illegal.");
        }

        // Alignment is either a non-negative offset or one of -1, -2, -3. Zero passes every check
        // below, since it neither exceeds the width nor needs a margin or alignment command.
        if (iAlignment < 0 && iAlignment != POSPrinterConst.PTR_BC_LEFT
                && iAlignment != POSPrinterConst.PTR_BC_CENTER && iAlignment != POSPrinterConst.PTR_BC_RIGHT) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    1004, "\"alignment\" parameter is illegal.");
        }

        int iMaxWidth = getLineWidth(iStationIndex, true);
        int iMaxHeight = getMaxPageHeight(iStationIndex, true);

        // Rotated by 90 or 270 degrees: width and height swap
        if (iRotateMode == POSPrinterConst.PTR_RP_RIGHT90 || iRotateMode == POSPrinterConst.PTR_RP_LEFT90) {
            int iTempHeight = iMaxHeight;
            iMaxHeight = iMaxWidth;
            iMaxWidth = iTempHeight;
        }

        // Barcode type 1 is limited to a height of 255 dots
        if (getBarCodeType(this.m_iBarCodeSymbology) == 1) {
            int iBoundaryValue = 255;
            int iMapMode = ((PrinterCommonProperties) this.m_objProperties).getMapMode();
            if (iMapMode != 1) {
                int iYDpi = this.m_objCapStruct.getPrintDpiY(iStationIndex);
                iBoundaryValue = UnitConversion.convertDotToMap(iBoundaryValue, iMapMode, iYDpi);
            }

            if (iHeight > iBoundaryValue) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                        1004, "\"height\" parameter is illegal.");
            }
        }

        // After a 90-degree swap, width is compared with the maximum page height. Height itself is
        // limited only for barcode type 1.
        if (iWidth > iMaxWidth) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    1004, "\"width\" parameter is illegal.");
        }

        if (iAlignment > 0) {
            if (iAlignment > iMaxWidth) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                        1004, "\"alignment\" parameter is illegal.");
            }

            // Both values are already within iMaxWidth, so the sum cannot overflow. For example, a
            // 512 line with alignment 100 allows a width of at most 412.
            if ((iWidth + iAlignment) > iMaxWidth) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                        1004, "\"width\" parameter is illegal.");
            }

            // An empty left margin command means the model cannot position at this offset, which
            // is reported as 1003 rather than as a bad value.
            if (this.m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(iAlignment, iStationIndex).length == 0) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                        1003, "\"alignment\" parameter is illegal.");
            }
        }
        else if (iAlignment == POSPrinterConst.PTR_BC_CENTER || iAlignment == POSPrinterConst.PTR_BC_RIGHT) {
            // Center (-2) and right (-3) need an alignment command from the station. Left (-1)
            // needs none and is not checked.
            if (this.m_aobjCommandSetter[iStationIndex].getCommandAlignment(iAlignment, iStationIndex).length == 0) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                        1003, "\"alignment\" parameter is illegal.");
            }
        }
    }

    // Converts the barcode string into command bytes; barcode type 1 accepts single byte characters only
    public byte[] convertBarCodeData(String strData, int iSymbology) throws JposException {
        byte[] abyData = null;

        if (getBarCodeType(iSymbology) != 1) {
            abyData = convertStringToBytes(strData, this.m_iBinaryConversion);
        }
        else {
            String strBarCodeData = strData;

            // Symbologies 110 and 123 get a default code set prefix before conversion. The prefix
            // is ASCII, so it always passes the single-byte check.
            if (iSymbology == 110 || iSymbology == 123) {
                strBarCodeData = this.appendCode128Function(strData);
            }
            char[] acBarCodeData = strBarCodeData.toCharArray();
            abyData = new byte[acBarCodeData.length];

            byte[] abyDummy = new byte[2];
            char[] acTempData = new char[1];

            for (int iCount = 0; iCount < acBarCodeData.length; iCount++) {
                acTempData[0] = acBarCodeData[iCount];
                abyDummy[0] = (byte) (acTempData[0] & 0x00FF);
                abyDummy[1] = (byte) ((acTempData[0] & 0xFF00) >> 8);

                // For barcode type 1 every char must fit in one byte. For example, U+00E9 becomes
                // 0xE9, while U+3042 has high byte 0x30 and is rejected.
                if (abyDummy[1] != 0) {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                            1004,
                                            "\"data\" parameter is illegal.");
                }

                abyData[iCount] = abyDummy[0];
            }
        }

        return abyData;
    }

    /**
     * Function: appendCode128Function(String)
     * Purpose:  Prefixes the default Code128 code set when the data does not start with one
     */
    protected String appendCode128Function(String strData) throws JposException {

        String strAppendData = null;

        // Data that already starts with "{A", "{B" or "{C" is left alone. Otherwise m_iCode128Type
        // 0, 1 or 2 prefixes "{A", "{B" or "{C", so "123456" with type 2 becomes "{C123456". Any
        // other type adds nothing.
        if (strData.startsWith("{A") || strData.startsWith("{B") || strData.startsWith("{C")) {
            strAppendData = strData;
        }
        else {
            String strAddData = "";
            switch (this.m_iCode128Type) {
            case 0:
                strAddData = "{A";
                break;
            case 1:
                strAddData = "{B";
                break;
            case 2:
                strAddData = "{C";
                break;
            default:
                break;
            }
            strAppendData = new StringBuffer().append(strAddData).append(strData).toString();
        }
        return strAppendData;
    }
    
    //-------------------------------------------------------------------------
    /**
     * Function: createBarCodeInstance(int, int, int, int, int, int)
     * Purpose: Create barcode instance and set relevant attributes
     */
    public BaseBarCodeCommandCreator createBarCodeInstance(int iStationIndex, int iHeight, int iWidth, int iAlignment,
            int iTextPosition, int iRotateMode) throws JposException, IllegalParameterException {
        BaseBarCodeCommandCreator objCommandCreator = null;
        try {
            objCommandCreator = this.createBarCodeCommandCreator(iStationIndex);

            int iMaxWidth = getLineWidth(iStationIndex, false);
            int iMaxHeight = getMaxPageHeight(iStationIndex, false);
            // The 255 here is in dots and is not converted, unlike in checkBarCodeSize. Unrotated,
            // only barcode type 1 has a height cap and other types get Integer.MAX_VALUE. For the
            // 90-degree modes 257 and 258, the page height becomes the width limit and the line
            // width becomes the height limit.
            if (iRotateMode != POSPrinterConst.PTR_RP_RIGHT90 && iRotateMode != POSPrinterConst.PTR_RP_LEFT90) {
                // Barcode type 1 is limited to 255 dots in height
                if (getBarCodeType(this.m_iBarCodeSymbology) == 1) {
                    iMaxHeight = 255;
                }
                else {
                    iMaxHeight = Integer.MAX_VALUE;
                }
            }
            else {
                int iTempHeight = iMaxHeight;
                iMaxHeight = iMaxWidth;
                iMaxWidth = iTempHeight;
            }
            
            objCommandCreator.setMaxWidth(iMaxWidth);
            objCommandCreator.setMaxHeight(iMaxHeight);

            // Map the station font index to the barcode HRI font
            int iFontIndex = this.m_aobjStationSetting[iStationIndex].getFontIndex();
            // Station font index 0, 1 and 2 become creator fonts 1, 2 and 4. Any other value falls
            // back to 1.
            switch (iFontIndex) {
            case 0:
                iFontIndex = 1;
                break;
            case 1:
                iFontIndex = 2;
                break;
            case 2:
                iFontIndex = 4;
                break;
            default:
                iFontIndex = 1;
                break;
            }

            objCommandCreator.setFont(iFontIndex);

            // Multi stations use the settings of station 1
            int iBaseStation = iStationIndex;
            // m_aiBarcodeMinimumModuleElement has only three entries, so indexes 3 and 4 are
            // folded onto 1 before indexing it. The font and character height are still read at
            // the original index from the five-entry station setting array.
            if (iBaseStation == 3 || iBaseStation == 4) {
                iBaseStation = 1;
            }

            objCommandCreator.setHeight(iHeight);
            objCommandCreator.setWidth(iWidth);
            objCommandCreator.setFontHeight(this.m_aobjStationSetting[iStationIndex].getCurrentCharHeight());

            objCommandCreator.setAlignment(iAlignment);
            objCommandCreator.setText(iTextPosition);
            objCommandCreator.setRotateMode(iRotateMode);
            objCommandCreator.setWithMargin(true);
            objCommandCreator.setMinimumModuleSize(this.m_aiBarcodeMinimumModuleElement[iBaseStation]);

            objCommandCreator.setCode128CompactPrintMode(this.m_iXMLCode128CompactPrintMode);

            objCommandCreator.setBarcodeLargerModuleSize(this.m_bXMLBarcodeLargerModuleSize);
            
        } catch (IllegalParameterException ex) {
            throw ex;
        }

        return objCommandCreator;
    }

    /**
     * Function: createBarCodeCommandCreator(int)
     * Purpose:  Creates the barcode command creator of the station
     * @return the created barcode command creator
     */
    protected BaseBarCodeCommandCreator createBarCodeCommandCreator(int iStationIndex) throws JposException {
        BaseBarCodeCommandCreator objCommandCreator = null;

        try {
            objCommandCreator = BarCodeControlFactory.create(iStationIndex, this.m_objXMLDeviceInfo);
            
        } catch (Exception ex) {
            // A failed creation is reported below
        }

        // A thrown exception and a null result both arrive here as null and give the same -1
        // error, without the cause.
        if (objCommandCreator == null) {
            throw new JposException(-1, "Could not create an instance.");
        }

        return objCommandCreator;
    }

    // Sends the barcode command directly or adds it to the transaction
    protected void printNormalBarCode(int iStationIndex, byte[] abyData, int iRotateMode, boolean bTransaction) throws JposException {
        BasePrinterSetting objStartSetting = this.m_objPrinterSetting.getPrinterSetting(iStationIndex);
        objStartSetting.setRotationMode(iRotateMode);
        objStartSetting.setBuffer(true);

        // The end setting is cloned after rotation and buffering are set. Both settings therefore
        // carry the same rotation and differ only in the buffer flag: true at the start of the
        // data, false at the end.
        BasePrinterSetting objEndSetting = (BasePrinterSetting) objStartSetting.clone();
        objEndSetting.setBuffer(false);

        if (bTransaction == false) {
            OutputDataStruct objOutputData = new OutputDataStruct();
            objOutputData.setDataInformation(abyData, objStartSetting, objEndSetting, true);
            this.sendOutputData(objOutputData, this.getAsyncMode(), true, false);
        }
        else {
            this.addTransactionData(iStationIndex, abyData, objStartSetting, objEndSetting);
        }
    }

    // Adds the barcode to the buffered sideways (rotate) print data
    protected void printSidewayBarCode(int iStationIndex, BarCodeCommandStruct objCommandStruct, int iRotateMode)
            throws JposException {
        try {
            // Slip station
            if (iStationIndex == 1) {
                int iPrintSide = ((PrinterCommonProperties) this.m_objProperties).getSlpPrintSide();
                if (iPrintSide == 2) {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL,
                            1003, "Function is not supported.");
                }
                else if (this.m_aobjRotatePrint[iStationIndex].getStartSetting().getSlipSelection() !=
                         this.m_objPrinterSetting.getSlipSelection()) {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                            1005,
                                            "The printer state is illegal.");
                }
            }

            BasePrinterSetting objPrinterSetting = this.m_objPrinterSetting.getPrinterSetting(iStationIndex);
            objPrinterSetting.setRotationMode(iRotateMode);
            this.m_aobjRotatePrint[iStationIndex].appendBarcodeData(objCommandStruct, objPrinterSetting,
                    (PrinterCommonProperties) this.m_objProperties);
            
        } catch (PrinterCommandException ex) {
            // The error codes of the printer command exception are passed through unchanged, but
            // the exception itself is not attached as the cause.
            throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage());
        } catch (IllegalParameterException ex) {
            throw new JposException(-1, ex.getMessage(), ex);
        }
    }

    /**
     * Function: checkPageModePrintBarcode(int)
     * Purpose: Retrieve pagemode barcode print support info
     */
    protected boolean checkPageModePrintBarcode(int iStationIndex) {
        int iDirection = ((PrinterCommonProperties) this.m_objProperties).getPageModePrintDirection(iStationIndex);
        int iDescriptor = ((PrinterCommonProperties) this.m_objProperties).getPageModeDescriptor(iStationIndex);
        boolean bRet = false;

        int iFunctionBitMask = 0;
        switch (iDirection) {
        case 1:
            iFunctionBitMask = 2;
            break;

        case 2:
            iFunctionBitMask = 8;
            break;

        case 3:
            iFunctionBitMask = 2;
            break;

        case 4:
            iFunctionBitMask = 8;
            break;

        default:
            break;
        }

        // Opposite directions 1/3 and 2/4 test the same descriptor bit (2 or 8). An unknown
        // direction leaves the mask at 0, so the result is false.
        if ((iDescriptor & iFunctionBitMask) != 0) {
            bRet = true;
        }

        return bRet;
    }
    protected void executePageModePrintBarcode( int station, int symb, int align, byte[] arrcData, BaseBarCodeCommandCreator commander )
            throws JposException
    {
        BarCodeCommandStruct commandStructure = null;

        try
        {
            commandStructure = commander.createBarCodeCommand( symb, arrcData, false );
            commandStructure.setAlignment( align );
        }
        catch( PrintBarCodeException e )
        {
            // Barcode creation failures are reported as error 106 with the creator's extended
            // code. Parameter errors are reported as -1.
            throw new JposException( JposConst.JPOS_E_ILLEGAL, e.getErrorCode(), e.getMessage(), e );
        }
        catch( IllegalParameterException e )
        {
            throw new JposException( -1, e.getMessage(), e );
        }


        // The barcode is appended with a per-station copy of the printer settings, taken after the
        // command was built successfully.
        BasePrinterSetting objPrinterSetting = m_objPrinterSetting.getPrinterSetting( station );


        try
        {
            this.m_aobjPageMode[station].appendBarcodeData( commandStructure, objPrinterSetting, ( ( PrinterCommonProperties )this.m_objProperties ) );
        }
        catch( PrinterCommandException e )
        {
            throw new JposException( e.getErrorCode(), e.getErrorCodeExtended(), e.getMessage(), e );
        }
        catch( IllegalParameterException e )
        {
            throw new JposException( -1, e.getMessage(), e );
        }

    }


    protected int getRotateModeFromPageModeDirection( int iStation )
    {
        int iRotateMode =  1;

        if( m_aobjPageMode[iStation] != null && m_aobjPageMode[iStation].isPageMode() )
        {
            int iPageModeDirection = ( ( PrinterCommonProperties )this.m_objProperties ).getPageModePrintDirection( iStation );

            // Page directions map to rotate modes 1, 257, 258 and 259. An unknown direction, or a
            // station not in page mode, gives mode 1.
            switch( iPageModeDirection )
            {
                case 1:
                    iRotateMode =  1;
                    break;
                case 4:
                    iRotateMode =  257;
                    break;
                case 2:
                    iRotateMode =  258;
                    break;
                case 3:
                    iRotateMode =  259;
                    break;
            }
        }

        return iRotateMode;
    }

    protected void addBarCodeList( int iStation, int iSymbology ) {
        if ( m_aMapBarCodeType[iStation] == null ) {
            m_aMapBarCodeType[iStation] = new HashMap( 0 );
        }

        Integer objSymbology = new Integer( iSymbology );
        // Only the first registration of a symbology is kept. Duplicates leave the stored station
        // unchanged.
        if ( m_aMapBarCodeType[iStation].get( objSymbology ) == null ) {
            Integer objStation = new Integer( iStation );

            m_aMapBarCodeType[iStation].put( objSymbology,objStation );
        }
    }


    /**
     * Only the lists at indexes 0 and 1 are cleared and dropped. Index 2 keeps its entries.
     */
    protected void clearBarcodeList() {
        if ( m_aMapBarCodeType[0] != null ) {
            m_aMapBarCodeType[0].clear();
            m_aMapBarCodeType[0] = null;
        }
        if ( m_aMapBarCodeType[1] != null ) {
            m_aMapBarCodeType[1].clear();
            m_aMapBarCodeType[1] = null;
        }
    }

    protected byte[] convertStringToBytes( String dataToPrint, int dataCount )
            throws JposException
    {
        byte[] data = null;


        switch( dataCount )
        {
            case 1:
            {
                if( dataToPrint.length() % 2 != 0 )
                {
                    throw new JposException( JposConst.JPOS_E_ILLEGAL );
                }
                char[] crchar = dataToPrint.toCharArray();
                int temp = 0;
                int temp2 = 0;
                int nData = 0;
                data = new byte[crchar.length / 2];
                // Each pair of digit characters is packed into one byte, high nibble first. For
                // example, "4142" becomes 0x41, 0x42. An odd length was rejected above, and an
                // empty string gives an empty array.
                for( int i = 0; i < crchar.length;)
                {
                    temp = crchar[i] - '0';
                    temp2 = crchar[i + 1] - '0';
                    data[nData++] = ( byte )( ( temp << 4 ) | temp2 );
                    i += 2;
                }
                break;
            }

            case 2:
            {
                if( dataToPrint.length() % 3 != 0 )
                    throw new JposException( JposConst.JPOS_E_ILLEGAL );

                char[] crchar = dataToPrint.toCharArray();
                int temp = 0;
                int nData = 0;
                data = new byte[crchar.length / 3];
                // Each group of three decimal digits becomes one byte. For example, "065066"
                // becomes 65, 66. The cast keeps only the low 8 bits, so "300" becomes 44.
                for( int i = 0; i < crchar.length;)
                {
                    temp = ( crchar[i] - '0' ) * 100;
                    temp += ( crchar[i + 1] - '0' ) * ( 10         );
                    temp += ( crchar[i + 2] - '0' );
                    data[nData++] = ( byte )temp;
                    i += 3;
                }
                break;
            }

            default:
            {
                // All other dataCount values encode the text in the code page of the current
                // character set. Any failure falls back to the platform default encoding.
                String strEncodingName = ByteArray.getCodePageString( ByteArray.getCodePageIndex( getCharacterSet() ) );

                try
                {
                    data = dataToPrint.getBytes( strEncodingName );
                }
                catch( Exception e )
                {
                    data = dataToPrint.getBytes();
                }
                break;
            }
        }

        return data;
    }

/*
 *  public:  PrintBitmap
 *  Input:
 *           station - station
 *           filename - file name
 *           width - width
 *           alignment - position parameter
 *  Output:
 *           none
 */
    public synchronized void printBitmap( int iStation, String strFileName, int iWidth, int iAlignment )
            throws JposException
    {
        // All parameter checks run before any unit conversion or image loading, so a rejected call
        // leaves no state behind.
        checkOpenClaimEnable();

        int iStationIndex = getStationIndex( iStation );

        // Station 1 is rejected before capability checks, with extended code 1004.
        if( iStation == POSPrinterConst.PTR_S_JOURNAL )
        {
            throw new JposException( JposConst.JPOS_E_ILLEGAL, 1004, "\"station\" parameter is illegal." );
        }

        if( !getCapBitmap( iStationIndex ) )
        {
            throw new JposException( JposConst.JPOS_E_ILLEGAL, 1003, "There is no function." );
        }


        // A station in page mode can print a bitmap only if its descriptor supports the current
        // page direction.
        if( this.m_aobjPageMode[iStationIndex] != null )
        {
            if( this.m_aobjPageMode[iStationIndex].isPageMode() && ( !checkPageModePrintBitmap( iStationIndex ) ) )
            {
                throw new JposException( JposConst.JPOS_E_ILLEGAL, 1003, "There is no function." );
            }
        }

        if( ( strFileName == null ) || ( strFileName.length() == 0 ) )
        {
            throw new JposException( JposConst.JPOS_E_ILLEGAL, 1004, "The file type is different." );
        }


        // Gradation type 1 is refused for 90-degree bitmap rotation and for page mode, with error
        // 1005.
        if( this.m_iGradationType == 1 )
        {

            if( ( this.m_aobjRotatePrint[iStationIndex] != null ) && ( this.m_aobjRotatePrint[iStationIndex].isRotate90() ) && ( this.m_aobjRotatePrint[iStationIndex].isRotateBitmap() ) )
            {
                throw new JposException( JposConst.JPOS_E_ILLEGAL, 1005, "The printer state is illegal." );
            }


            if( ( this.m_aobjPageMode[iStationIndex] != null ) && ( this.m_aobjPageMode[iStationIndex].isPageMode() ) )
            {
                throw new JposException( JposConst.JPOS_E_ILLEGAL, 1005, "The printer state is illegal." );
            }
        }

        int iWidthDots = iWidth;
        int iAlignmentDots = iAlignment;

        checkBitmapParameter( iStationIndex, iWidthDots, iAlignmentDots, false );

        int mapMode = ( ( PrinterCommonProperties )m_objProperties ).getMapMode();

        // The Y resolution is used instead when the image is turned 90 degrees or the page
        // direction is 4 or 2, because then the image width runs along the other axis.
        int dpiX = this.m_objCapStruct.getPrintDpiX( iStationIndex );

        if( ( this.m_aobjRotatePrint[iStationIndex] != null ) && ( this.m_aobjRotatePrint[iStationIndex].isRotate90() ) && ( this.m_aobjRotatePrint[iStationIndex].isRotateBitmap() ) )
        {

            dpiX = this.m_objCapStruct.getPrintDpiY( iStationIndex );
        }

        boolean bPageMode = false;
        int iDirection;

        if( this.m_aobjPageMode[iStationIndex] != null )
        {
            if( this.m_aobjPageMode[iStationIndex].isPageMode() )
            {
                bPageMode = true;
                iDirection = ( ( PrinterCommonProperties )m_objProperties ).getPageModePrintDirection( iStationIndex );

                if( ( iDirection == 4 ) || ( iDirection == 2 ) )
                {
                    dpiX = this.m_objCapStruct.getPrintDpiY( iStationIndex );
                }
            }

        }




        // In map mode 1 the values are already dots and are passed on unchanged. Zero and negative
        // values are never converted in any mode, so markers such as -1 or -11 reach the image
        // code as given.
        if( mapMode != 1 )
        {
            if( iWidthDots > 0 )
            {
                iWidthDots = UnitConversion.convertMapToDot( iWidth, mapMode, dpiX );
            }
            if( iAlignmentDots > 0 )
            {
                iAlignmentDots = UnitConversion.convertMapToDot( iAlignment, mapMode, dpiX );
            }
        }


        // Width is recomputed here against the station's X resolution, so only the alignment keeps
        // the resolution chosen above for rotated or page-mode printing. Only positive values are
        // converted.
        if( ( mapMode != 1 ) && ( iWidthDots > 0 ) )
        {
            iWidthDots = UnitConversion.convertMapToDot( iWidth, mapMode, this.m_objCapStruct.getPrintDpiX( iStationIndex ) );
        }

        if( bPageMode )
        {
            executePageModePrintFileBitmap( iStationIndex, strFileName, iWidthDots, iAlignmentDots );

            return;
        }


        int iRotateMode =  1;

        boolean bRotatePrintMode = false;

        boolean bTransaction = false;


        if( ( this.m_aobjRotatePrint[iStationIndex] != null ) && ( this.m_aobjRotatePrint[iStationIndex].isRotateBitmap() ) )
        {

            iRotateMode = this.m_aobjRotatePrint[iStationIndex].getMode();


            if( this.m_aobjRotatePrint[iStationIndex].isRotate90() )
            {

                bRotatePrintMode = true;
            }
        }

        iRotateMode = checkRotatePrint( iStationIndex, iRotateMode, false, true, false );


        // Sideways bitmaps go through the rotate-print buffer, so they are never added to a
        // transaction, even while one is open.
        if( ( !bRotatePrintMode ) && ( this.m_aobjTransactionPrint[iStationIndex] != null ) )
        {

            bTransaction = true;
        }


        ImageControlFactory objImageControlFactory = new ImageControlFactory();

        BasePrintBitmap objPrintBitmap = objImageControlFactory.createPrintBitmap( this.m_objXMLDeviceInfo );

        if( objPrintBitmap instanceof BaseBitmapGradation )
        {

            ( ( BaseBitmapGradation )objPrintBitmap ).setGradationType( this.m_iGradationType );
        }


        if( strFileName.endsWith( ".bmp" ) )
        {
            // imageDataType is static, so every service instance sees the last value written by
            // any call. The extension tests are case-sensitive, and "jpeg" and "jpe" are matched
            // without a dot. A name such as "A.BMP" therefore gets type 3.
            imageDataType = 1;
        }
        else if( ( strFileName.endsWith( ".jpg" ) ) || ( strFileName.endsWith( "jpeg" ) ) || ( strFileName.endsWith( "jpe" ) ) )
        {

            imageDataType = 2;
        }
        else
        {
            imageDataType = 3;
        }


        byte[] arrbyPrintData = getPrintBitmapCommand( iStationIndex, imageDataType, strFileName, null, iWidthDots, iAlignmentDots, objPrintBitmap, iRotateMode );


        if( bRotatePrintMode )
        {

            printSidewayBitmap( iStationIndex, objPrintBitmap, iRotateMode );
        }
        else
        {

            try
            {
                printNormalBitmap( iStationIndex, arrbyPrintData, iRotateMode, bTransaction );


                // Outside a transaction the statistics are recorded at once. Inside a transaction
                // they are counted into the transaction and recorded with it.
                if( !bTransaction )
                {

                    setPrintedData( this.m_objPrintStruct );
                }
                else
                {

                    this.m_aobjTransactionPrint[iStationIndex].incrementPrintData( this.m_objPrintStruct );
                }
            }
            catch( JposException e )
            {
                throw e;
            }
            finally
            {
                // The statistics struct is cleared even when printing fails, so a later call never
                // reports this bitmap.
                this.m_objPrintStruct = null;
            }
        }
    }

/*
 *  protected:  getPrintBitmapCommand
 *  Input:
 *           station - station
 *           imageDataType - image data type
 *           filename - file name
 *           imageData - image data
 *           width - width
 *           alignment - position parameter
 *           printBitmap - bitmap class
 *           rotateMode - rotate mode
 *  Output:
 *           print command data
 */
    protected byte[] getPrintBitmapCommand( int iStationIndex, int eImageDataType, String strFileName, byte[] abyImageData, int iWidth, int iAlignment, BasePrintBitmap objPrintBitmap, int iRotateMode )
            throws JposException
    {
        byte[] arrbyPrintData = null;

        try
        {
            this.m_objImageCommandControl.setStationIndex( iStationIndex );
            this.m_objImageCommandControl.setSetBitmap( false );


            if( this.m_bXMLHighQualityImagePrint )
            {

                this.m_objImageCommandControl.setLetterQuality( this.m_bXMLHighQualityImagePrint );
            }
            else
            {
                this.m_objImageCommandControl.setLetterQuality( getLetterQuality( iStationIndex ) );
            }



            ImageCommandStruct objCommandStruct = getImageCommandStruct( iStationIndex, iRotateMode,  -1 );


            ImageDataStruct objDataStruct = getImageDataStruct( iStationIndex, iRotateMode );


            adjustImageStruct( iStationIndex, iRotateMode, objCommandStruct, objDataStruct );


            // Having neither a file name nor image data is reported as error 109 before any image
            // work is done.
            if( ( strFileName == null || strFileName.equals( "" ) ) && ( abyImageData == null ) )
            {

                throw new PrinterImageException( JposConst.JPOS_E_NOEXIST, "The file was not found." );
            }


            // In-memory data takes priority. When abyImageData is given, it is used even if a file
            // name is also set.
            if( ( strFileName == null || strFileName.equals( "" ) ) || ( abyImageData != null ) )
            {

                arrbyPrintData = objPrintBitmap.getMemoryBitmapImageCommand( abyImageData, iWidth, iAlignment, iRotateMode, objDataStruct, objCommandStruct );
            }
            else
            {



                arrbyPrintData = objPrintBitmap.getImageCommand( strFileName, iWidth, iAlignment, iRotateMode, objDataStruct, objCommandStruct );
            }


            // The statistics struct is created only after the command was built. A failure before
            // this leaves m_objPrintStruct as it was.
            this.m_objPrintStruct = new StatisticsPrintStruct( iStationIndex );

            int iImageWidth = iWidth;

            // A width of -11 makes the statistics use the image's own width instead of the
            // requested one.
            if( iWidth == -11 )
            {

                iImageWidth = objDataStruct.getOrgImageWidth();
            }
            this.m_objPrintStruct.setCharPrintedCount( iImageWidth, objDataStruct.getOrgImageWidth(), objDataStruct.getOrgImageHeight(), this.m_objCapStruct.getDefaultCharHeight( iStationIndex ), this.m_objCapStruct.getDefaultCharWidth( iStationIndex ), this.m_objPrinterSetting.getLineSpacing() );


        }
        catch( PrinterImageException e )
        {
            throw new JposException( e.getErrorCode(), e.getErrorCodeExtended(), e.getMessage(), e );


        }
        catch( IllegalParameterException e )
        {
            throw new JposException( -1, e.getMessage(), e );


        }
        catch( JposException e )
        {
            throw e;


        }
        catch( Exception e )
        {
            throw new JposException( -1, e.getMessage(), e );


        }
        finally
        {
            // The decoded image is released whether building the command succeeded or failed.
            objPrintBitmap.clearImageData();
        }

        return arrbyPrintData;
    }

/*
 *  protected:  printNormalBitmap
 *  Input:
 *           station - station
 *           data - print data
 *           rotateMode - rotate mode
 *           transaction - transaction mode
 *  Output:
 *           none
 */
    protected void printNormalBitmap( int iStationIndex, byte[] abyData, int iRotateMode, boolean bTransaction )
            throws JposException
    {
        BasePrinterSetting objStartSetting = this.m_objPrinterSetting.getPrinterSetting( iStationIndex );


        // A normal bitmap is always sent with rotation mode 1, because the rotation is already
        // applied in the command data.
        objStartSetting.setRotationMode( POSPrinterConst.PTR_RP_NORMAL);

        objStartSetting.setBuffer( true );

        // The end setting is a copy, so turning off buffering and resetting the transmit size
        // below leaves the start setting untouched.
        BasePrinterSetting objEndSetting = ( BasePrinterSetting )objStartSetting.clone();


        objEndSetting.setBuffer( false );

        objEndSetting.clearTransmitImageSize();


        // The end setting carries exactly this command's byte count as the transmitted image size.
        objEndSetting.incrementTransmitImageSize( abyData.length );


        if( !bTransaction )
        {

            OutputDataStruct objOutputData = new OutputDataStruct();


            objOutputData.setDataInformation( abyData, objStartSetting, objEndSetting, true );


            sendOutputData( objOutputData, getAsyncMode(), true, false );

        }
        else
        {

            addTransactionData( iStationIndex, abyData, objStartSetting, objEndSetting );
        }
    }

/*
 *  protected:  printSidewayBitmap
 *  Input:
 *           station - station
 *           printBitmap - bitmap class
 *           rotateMode - rotate mode
 *  Output:
 *           none
 */
    protected void printSidewayBitmap( int iStationIndex, BasePrintBitmap objPrintBitmap, int iRotateMode )
            throws JposException
    {
        try
        {
            // Sideways printing on station index 1 is refused for slip print side 2 with error
            // 1003. It is also refused with error 1005 when the slip selection differs from the
            // one in effect when rotate printing started.
            if( iStationIndex == 1 )
            {
                int iSlpPrintSide = ( ( PrinterCommonProperties )this.m_objProperties ).getSlpPrintSide();


                if( iSlpPrintSide == 2 )
                {

                    throw new JposException( JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported." );
                }
                if( this.m_aobjRotatePrint[iStationIndex].getStartSetting().getSlipSelection() != this.m_objPrinterSetting.getSlipSelection() )
                {


                    throw new JposException( JposConst.JPOS_E_ILLEGAL, 1005, "The printer state is illegal." );
                }
            }


            BasePrinterSetting objPrinterSetting = this.m_objPrinterSetting.getPrinterSetting( iStationIndex );


            objPrinterSetting.setRotationMode( iRotateMode );


            SidewayPrintImageStruct objSidewayStruct = objPrintBitmap.getSidewayPrintImageStruct();


            this.m_aobjRotatePrint[iStationIndex].appendBitmapData( objSidewayStruct, objPrinterSetting, ( ( PrinterCommonProperties )this.m_objProperties ) );


            this.m_aobjRotatePrint[iStationIndex].incrementPrintData( this.m_objPrintStruct );

        }
        catch( PrinterCommandException e )
        {
            throw new JposException( e.getErrorCode(), e.getErrorCodeExtended(), e.getMessage() );


        }
        catch( IllegalParameterException e )
        {
            throw new JposException( -1, e.getMessage(), e );


        }
        finally
        {
            objPrintBitmap.clearImageData();

            // The statistics struct is cleared here as well, so it is not counted again by a later
            // call.
            this.m_objPrintStruct = null;
        }
    }

/*
 *  protected:  checkPageModePrintBitmap
 *  Input:
 *           station - station
 *  Output:
 *           supported
 */
    protected boolean checkPageModePrintBitmap( int iStation )
    {
        int iDirection = ( ( PrinterCommonProperties )this.m_objProperties ).getPageModePrintDirection( iStation );
        int iDescriptor = ( ( PrinterCommonProperties )this.m_objProperties ).getPageModeDescriptor( iStation );

        int iFunctionBitMask = 0;

        // Directions 1 and 3 need descriptor bit 1, and directions 4 and 2 need bit 4. Any other
        // direction leaves the mask at 0 and is reported as unsupported. For example, a descriptor
        // of 5 supports every listed direction, and 1 supports only directions 1 and 3.
        switch( iDirection )
        {
            case 1:

            case 3:
                iFunctionBitMask = 1;
                break;
            case 4:

            case 2:
                iFunctionBitMask = 4;
                break;
        }


        boolean bRet = false;


        if( ( iDescriptor & iFunctionBitMask ) != 0 )
        {

            bRet = true;
        }
        else
        {
            bRet = false;
        }


        return bRet;
    }

/*
 *  protected:  executePageModePrintBitmap
 *  Input:
 *           station - station
 *           imageDataType - image data type
 *           filename - file name
 *           imageData - image data
 *           width - width
 *           alignment - position parameter
 *  Output:
 *           none
 */
    protected void executePageModePrintBitmap( int iStation, int eImageDataType, String strFileName, byte[] abyImageData, int iWidthDots, int iAlignmentDots )
            throws JposException
    {
        PrinterCommonProperties objProperties = ( PrinterCommonProperties )m_objProperties;


        int iDirection = objProperties.getPageModePrintDirection( iStation );
        int iRotateMode = getRotateModeFromPageModeDirection( iStation );

        this.m_objImageCommandControl.setStationIndex( iStation );
        this.m_objImageCommandControl.setSetBitmap( false );


        if( this.m_bXMLHighQualityImagePrint )
        {

            this.m_objImageCommandControl.setLetterQuality( this.m_bXMLHighQualityImagePrint );
        }
        else
        {
            this.m_objImageCommandControl.setLetterQuality( getLetterQuality( iStation ) );
        }




        // The command struct is built for mode 258 whatever the page direction is. The data struct
        // and the adjustment use the mode for the actual direction.
        ImageCommandStruct objCommandStruct = getImageCommandStruct( iStation, 258,  -1 );


        ImageDataStruct objDataStruct = getImageDataStruct( iStation, iRotateMode );


        adjustImageStruct( iStation, iRotateMode, objCommandStruct, objDataStruct );


        ImageControlFactory objImageControlFactory = new ImageControlFactory();

        BasePrintBitmap objPrintBitmap = objImageControlFactory.createPrintBitmap( this.m_objXMLDeviceInfo );



        int iAlignment = iAlignmentDots;

        // An alignment of -1 means the current page-mode horizontal position is used as the start.
        if( iAlignment == POSPrinterConst.PTR_BM_LEFT )
        {

            iAlignment = objProperties.getPageModeHorizontalPosition( iStation );
        }

        // The image is checked against the size of the current page-mode print area.
        Rectangle objPrintArea = objProperties.getPageModePrintArea( iStation );

        PageModeImageStruct objPageModeImageStruct = null;
        try
        {
            objPrintBitmap.checkPageModeImage( eImageDataType, strFileName, abyImageData, iWidthDots, iAlignment, iDirection, objPrintArea.getSize(), objDataStruct, objCommandStruct );


            objPageModeImageStruct = objPrintBitmap.getPageModeImageStruct();


        }
        catch( PrinterImageException e )
        {
            // error 114 / 206 is not reported; nothing is printed then
            if( ( e.getErrorCodeExtended() != POSPrinterConst.JPOS_EPTR_TOOBIG ) || ( e.getErrorCode() != JposConst.JPOS_E_EXTENDED ) )
            {
                throw new JposException( e.getErrorCode(), e.getErrorCodeExtended(), e.getMessage(), e );
            }
        }
        catch( Exception e )
        {
            throw new JposException( -1, e.getMessage(), e );
        }
        finally
        {
            objPrintBitmap.clearImageData();
        }

        // A null struct ends the call without appending anything to the page. This happens after
        // the 114/206 case above is swallowed.
        if( objPageModeImageStruct == null )
        {

            return;
        }


        BasePrinterSetting objPrinterSetting = this.m_objPrinterSetting.getPrinterSetting( iStation );


        try
        {
            // The image is appended to the page buffer only. Nothing is sent to the printer here.
            this.m_aobjPageMode[iStation].appendBitmapData( objPageModeImageStruct, objPrinterSetting, objProperties );

        }
        catch( PrinterCommandException e )
        {

            throw new JposException( e.getErrorCode(), e.getErrorCodeExtended(), e.getMessage() );


        }
        catch( IllegalParameterException e )
        {
            throw new JposException( -1, e.getMessage(), e );
        }
    }

    /**
     * 該当 BitmapNumber に対して画像を設定する<br>
     * @param iBitmapNumber ビットマップ番号 (1-20)
     * @param iStation 印字ステーション
     * @param strFileName イメージファイル (空文字の場合は削除)
     * @param iWidth 横幅 (印字可能ドット数または以下の特殊値)
     *      PTR_BM_ASIS     = -11 イメージそのままの横幅
     * @param iAlignment アライメント (印字可能ドット数または以下の特殊値)
     *      PTR_BM_LEFT     = -1 イメージを左寄せ
     *      PTR_BM_CENTER   = -2 イメージを中央寄せ
     *      PTR_BM_RIGHT    = -3 イメージを右寄せ
     * @throws JposException  I/Fエラーが有り
     */
    public synchronized void setBitmap(int iBitmapNumber, int iStation, String strFileName, int iWidth, int iAlignment) throws JposException {
        // プロパティ設定状態フラグON
        m_setBitmap = true;
        // These public static fields are set before any check, so they keep these values even when
        // the call throws. They are shared by every instance.
        m_bitmapNumber = iBitmapNumber;

        // Open(), Claim(), DeviceEnabled の確認
        checkOpenClaimEnable();
        // 指定ステーション取得
        int iStationIndex = getStationIndex(iStation);

        // PTR_S_JOURNAL の場合はNG
        if (iStation == POSPrinterConst.PTR_S_JOURNAL) {
            // The raw station value 1 is rejected even though getStationIndex has already accepted
            // it.
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    1004,
                    "\"station\" parameter is illegal.");
        }
        // ステーションによってビットマップの印字が不可なら失敗
        if (!getCapBitmap(iStationIndex)) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    1003,
                    "There is no function.");
        }

        // BitmapNumberチェック
        if (iBitmapNumber < 1 || iBitmapNumber > 20) {
            // The range 1-20 matches the 20 bitmap numbers scanned when checking for shared key
            // codes.
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    1004,
                    "\"bitmapNumber\" parameter is illegal.");
        }

        // strFileNameがnullの場合はNGとする。
        if (strFileName == null) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    1004,
                    "The file type is different.");
        }

        // ファイル名が空の場合はビットマップを削除する。
        if (strFileName.length() == 0) {
            // Deletion returns before the image command control is set up, and before the finally
            // block that clears image data.
            deleteBitmap(iStationIndex, iBitmapNumber, true);
            return;
        }

        int iNVImageIndex = -1;
        if (checkNVBMPImageNumber(iBitmapNumber)) {
            // 合わせ込み用の配列からイメージの幅を取得
            iNVImageIndex = getNVImageIndex(iBitmapNumber);
            // For relation-matched bitmap numbers, the caller's width is replaced by the width
            // stored at offset +4.
            iWidth = m_aiXMLRelationKeycodeBitmapNumber[iNVImageIndex + 4];
        }

        checkBitmapParameter(iStationIndex, iWidth, iAlignment, true);

        // MapModeが MM_DOTであれば、ドット単位の変換を行わない。
        int iCurrentMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
        int iWidthDots = iWidth;
        int iAlignmentDots = iAlignment;
        // Only positive values are converted, so the special values (-11, -1, -2, -3) and
        // alignment 0 pass through unchanged. A map mode of 1 is treated as dots and skips
        // conversion.
        if (((PrinterCommonProperties)m_objProperties).getMapMode() != 1) {
            // Map単位からドット単位に変更

            // widthは、特殊値以外で、指定があるなら
            if (iWidthDots > 0) {
                //デバイス単位への変換
                iWidthDots = UnitConversion.convertMapToDot(iWidth,
                        iCurrentMapMode, m_objCapStruct.getPrintDpiX(iStationIndex));
            }
            // alignmentは、特殊値以外で、指定があるなら
            if (iAlignmentDots > 0) {
                //デバイス単位への変換
                iAlignmentDots = UnitConversion.convertMapToDot(iAlignment,
                        iCurrentMapMode, m_objCapStruct.getPrintDpiX(iStationIndex));
            }
        }

        m_objImageCommandControl.setStationIndex(iStationIndex);
        m_objImageCommandControl.setSetBitmap(true);
        if(m_bXMLHighQualityImagePrint){
            m_objImageCommandControl.setLetterQuality(m_bXMLHighQualityImagePrint);
        }else{
            m_objImageCommandControl.setLetterQuality(getLetterQuality(iStationIndex));
        }


        boolean bSettedImage = false;
        try{
            // If the image could not be set with one command, try the next one.
            while (true) {
                ImageCommandStruct objImageCommandStruct = getImageCommandStruct(iStationIndex, 1, 0);
                if (objImageCommandStruct == null) {
                    throw new JposException(-1, "setBitmap");
                }
                int iCommandType = objImageCommandStruct.getCommandType();

                // The NV test must come before the 0x100 test, because a type with both 0x300 bits
                // set also passes (iCommandType & 0x100) == 256. Types with both bits set are NV
                // downloads, types with only 0x100 are VRAM downloads, and everything else is a
                // memory image.
                if ((iCommandType & 0x300) == 768) {
                    // NV制御クラスが無い場合は次のコマンドを試す
                    if (m_objNVControl == null) {
                        continue;
                    }
                    bSettedImage = setNVRAMDownloadImage(iBitmapNumber, iStationIndex, strFileName, iWidthDots, iAlignmentDots, objImageCommandStruct);
                } else if ((iCommandType & 0x100) == 256) {
                    bSettedImage = setVRAMDownloadImage(iBitmapNumber, iStationIndex, strFileName, iWidthDots, iAlignmentDots, objImageCommandStruct);
                }else{
                    bSettedImage = setMemoryImage(iBitmapNumber, iStationIndex, strFileName, iWidthDots, iAlignmentDots, objImageCommandStruct);
                }

                if (bSettedImage) {
                    // Bitmapの設定に成功。
                    return;
                }
            }

        }catch(JposException ex){
            // The finally block clears the station's image data on every exit after this point,
            // including failures. The empty-file-name path returns earlier and does not reach it.
            throw ex;
        }finally{
            // データクリア
            m_aobjSetBitmap[iStationIndex].clearImageData();
        }
    }

    /**ページモード印字　ビットマップ*/
    protected void executePageModePrintFileBitmap(int iStationIndex, String strFileName, int iWidthDots, int iAlignmentDots) throws JposException {
        // imageDataType is static, so every instance prints with the same data type.
        executePageModePrintBitmap(iStationIndex, imageDataType, strFileName, null, iWidthDots, iAlignmentDots);
    }

    /**ページモード印字　ビットマップ*/
    protected void executePageModePrintMemoryBitmap(int iStationIndex, byte[] objBitmap, int iWidthDots, int iAlignmentDots) throws JposException {
        executePageModePrintBitmap(iStationIndex, imageDataType, null, objBitmap, iWidthDots, iAlignmentDots);
    }

    /**
     * Bimap 実行処理時のパラメーターチェックを行う。<br>
     * <br>
     * 1. width のパラメーターチェック<br>
     *   1-1. 上限値のチェック。Widthは、印字可能幅より大きい値が渡るとエラー<br>
     * 2. alignment のパラメーターチェック<br>
     * 3. 位置指定コマンドが未定義はエラー<br>
     * @param iStationIndex ステーションインデックス
     * @param iWidth イメージ幅 印字可能ドット数または以下の特殊値
     *      PTR_BM_ASIS     = -11 イメージそのままの横幅
     * @param iAlignment 位置 印字可能ドット数または以下の特殊値
     *      PTR_BM_LEFT     = -1 イメージを左寄せ
     *      PTR_BM_CENTER   = -2 イメージを中央寄せ
     *      PTR_BM_RIGHT    = -3 イメージを右寄せ
     * @param bSetBitmap setBitmap からの処理の時は true
     * @throws JposException ステータスコード
     */
    protected void checkBitmapParameter(int iStationIndex, int iWidth, int iAlignment, boolean bSetBitmap) throws JposException {
        // Width must be positive or -11. Alignment must be 0 or more, or one of -1, -2, -3.
        if (iWidth <= 0 && iWidth != -11) {
            // width が 0以下の場合 PTR_BM_ASIS 以外であればエラーとする。
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    1004,
                    "\"width\" parameter is illegal.");
        }

        if (iAlignment < 0 && iAlignment != POSPrinterConst.PTR_BM_LEFT
                && iAlignment != POSPrinterConst.PTR_BM_CENTER
                && iAlignment != POSPrinterConst.PTR_BM_RIGHT) {
            // alignment が 0未満の場合 PTR_BM_LEFT/PTR_BM_CENTER/PTR_BM_RIGHT　以外であればエラーとする。
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    1004,
                    "\"alignment\" parameter is illegal.");
        }

        // 両面印刷時の印刷位置指定が中央寄せ、右寄せ、座標指定の時、エンドースフォントが未サポートの場合は制限
        if (iStationIndex == 1
                && ((PrinterCommonProperties)m_objProperties).getSlpPrintSide() == 2
                && !m_bEndorseFont
                && (iAlignment == POSPrinterConst.PTR_BM_CENTER || iAlignment == POSPrinterConst.PTR_BM_RIGHT
                        || iAlignment > 0)) {
            // On station index 1 with slip print side 2 and no endorse font, only alignment -1 or
            // 0 is accepted.
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    1004,
                    "\"alignment\" parameter is illegal.");
        }

        // 最大行幅の決定
        // 回転印刷対応していて、回転印刷モード時を考慮する。
        boolean bSidewayMode = false;
        // The station counts as sideways when a 90-degree rotated bitmap is active, or when page
        // mode prints in direction 2 or 4.
        if (m_aobjRotatePrint[iStationIndex] != null
                && m_aobjRotatePrint[iStationIndex].isRotateBitmap()
                && m_aobjRotatePrint[iStationIndex].isRotate90()) {
            bSidewayMode = true;
        }
        if (m_aobjPageMode[iStationIndex] != null
                && m_aobjPageMode[iStationIndex].isPageMode()) {
            // ページモードで横向きに印刷される場合
            int iDirection = ((PrinterCommonProperties)m_objProperties).getPageModePrintDirection(iStationIndex);
            if (iDirection == 4 || iDirection == 2) {
                bSidewayMode = true;
            }
        }
        int iMaxWidth = getLineWidth(iStationIndex, true);
        int org_width = iMaxWidth;
        // Only non-setBitmap calls use the sideways limit. There the width may not exceed the line
        // width, while width plus alignment is checked against the page height. For example, with
        // line width 512 and page height 800, width 400 with alignment 300 passes (700 <= 800),
        // but width 600 fails.
        if (bSidewayMode && !bSetBitmap) {
            iMaxWidth = getMaxPageHeight(iStationIndex, true);
            if(iWidth > org_width){
                // getLineWidthの横幅の制限も受ける
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                        1004,
                        "\"width\" parameter is illegal.");
            }
        }


        if (iWidth > iMaxWidth) {
            // width の最大値は、行最大値
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    1004,
                    "\"width\" parameter is illegal.");
        }

        // 通帳は別途
        int iStationIndex2 = iStationIndex;
        if (iStationIndex2 == 1) {
            // Slip selection replaces index 1 only for the command lookup. The command setter
            // array is still indexed by iStationIndex.
            iStationIndex2 = m_objPrinterSetting.getSlipSelection();
        }
        // 位置は、座標/定数が指定可能
        if (iAlignment > 0) {
            if (iAlignment > iMaxWidth) {
                // iAlignment の最大値は、印字可能幅
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                        1004,
                        "\"alignment\" parameter is illegal.");
            }
            // 座標指定は、イメージの幅を考慮したチェックを行う
            if (iWidth + iAlignment > iMaxWidth) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                        1004,
                        "\"width\" parameter is illegal.");
            }
            // A zero-length command means the position cannot be set, which is reported as 1003
            // rather than 1004. Left alignment (-1) and 0 need no command.
            byte[] abyData = m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(
                    iAlignment, iStationIndex2);
            if (abyData.length == 0) {
                // 座標位置指定コマンドが未定義はエラーとする。
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                        1003,
                        "\"alignment\" parameter is illegal.");
            }
        } else if (iAlignment == POSPrinterConst.PTR_BM_CENTER || iAlignment == POSPrinterConst.PTR_BM_RIGHT) {
            byte[] abyData = m_aobjCommandSetter[iStationIndex].getCommandAlignment(
                    iAlignment, iStationIndex2);
            if (abyData.length == 0) {
                // 位置揃えコマンドが未定義はエラーとする。
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                        1003,
                        "\"alignment\" parameter is illegal.");
            }
        }
    }

    /**
     * イメージコマンドを取得する
     * @param iStationIndex ステーションインデックス
     * @param iRotateMode 回転モード
     * @param iKeyCode キーコード
     * @return ImageCommandStructコマンド構造体
     */
    protected ImageCommandStruct getImageCommandStruct(int iStationIndex, int iRotateMode, int iKeyCode) {
        return m_objImageCommandControl.nextImageCommandStruct(iRotateMode, iKeyCode);
    }

    /**
     * イメージデータ構造体の複製を取得する<br>
     * 横向きの回転モードの場合は、用紙の最大幅、高さ、DPI比を設定する<br>
     * @param iStationIndex ステーションインデックス
     * @param iRotateMode 回転モード
     * @return ImageDataStructイメージデータ構造体
     * @throws JposException
     */
    protected ImageDataStruct getImageDataStruct(int iStationIndex, int iRotateMode) throws JposException {

         // Initialization is checked only when the version string equals "false".
         String ver_info  = CommonProperties.getUposVersion();
         if(ver_info.equals("false")){
            checkInitialized();
        }

        // The setters below change this clone, not the struct stored for the station.
        ImageDataStruct objDataStruct = (ImageDataStruct) m_aobjImageDataStruct[iStationIndex].clone();


        // 回転方向によるイメージの加工
        boolean bSideway = (iRotateMode == POSPrinterConst.PTR_RP_RIGHT90 || iRotateMode == POSPrinterConst.PTR_RP_LEFT90);
        int iDpiX = m_objCapStruct.getPrintDpiX(iStationIndex);
        int iDpiY = m_objCapStruct.getPrintDpiY(iStationIndex);
        if (bSideway) {
            // 用紙の最大幅は最大ページ高さ
            objDataStruct.setMaxPaperWidth(m_objCapStruct.getMaxPageHeight(iStationIndex));
            // 用紙の最大高さは印字可能幅
            objDataStruct.setMaxPaperHeight(getLineWidth(iStationIndex, false));

            if (iDpiX != iDpiY) {
                // The ratio is set only when the two resolutions differ. For example, 180 x 360
                // dpi gives 180/360 = 0.5.
                float fDPI = (float)iDpiX / (float)iDpiY;
                objDataStruct.setDPIRatio(fDPI);
            }
        }

        return objDataStruct;
    }

    /**
     * サブクラスでこのメソッドを上書きすることで、
     * イメージ構造体の調整を行うことができる。
     * @param iStationIndex  ステーションインデックス
     * @param iRotateMode 回転モード
     * @param objCommandStruct イメージコマンド構造体
     * @param objDataStruct イメージデータ構造体
     */
    protected void adjustImageStruct(int iStationIndex, int iRotateMode,
            ImageCommandStruct objCommandStruct,
            ImageDataStruct objDataStruct) {

    }

    /**
     * NVイメージのセットを行う。<br>
     * <br>
     * 既に同一のイメージが格納されている場合は、それを使用する<br>
     * 同一のイメージがない場合は格納可能であれば、コマンドを送信して格納を行う。<br>
     * 決定したキーコードからコマンドを作成しI/Fの処理を実行する<br>
     * <br>
     * @param iBitmapNumber ビットマップ番号 (1-20)
     * @param iStationIndex ステーション
     * @param strFileName イメージファイル
     * @param iWidth  幅 (印字可能ドット数または以下の特殊値)
     *      PTR_BM_ASIS     = -11 イメージそのままの横幅
     * @param iAlignment 位置 (印字可能ドット数または以下の特殊値)
     *      PTR_BM_LEFT     = -1 イメージを左寄せ
     *      PTR_BM_CENTER   = -2 イメージを中央寄せ
     *      PTR_BM_RIGHT    = -3 イメージを右寄せ
     * @param objImageCommandStruct イメージコマンド構造体
     * @return true の場合は、イメージが設定された、false の場合は処理の続行
     * @throws JposException
     */
    protected boolean setNVRAMDownloadImage(int iBitmapNumber, int iStationIndex, String strFileName,
            int iWidth, int iAlignment,
            ImageCommandStruct objImageCommandStruct) throws JposException {


        boolean bDownload = false;
        int iNewKeyCode = 0;
        NVImageStruct objNVImageStruct = new NVImageStruct();
        // The stored file name always uses '/' whatever separator the caller passed.
        objNVImageStruct.setFileName(strFileName.replace('\\', '/'));


        // 登録可能であれば次のキーコードを取得
        if (m_objNVControl.canRegistoryFile()) {
            iNewKeyCode = m_objNVControl.getNextKeyCode();
        }

        // NV画像番号の合わせ込み対象の場合
        if (checkNVBMPImageNumber(iBitmapNumber)) {
            // 配列から合わせ込むKeyCodeを算出
            int iNVImageIndex = getNVImageIndex(iBitmapNumber);
            // Builds the key code from two array entries as (a-32)*95 + (b-32), overriding any key
            // from getNextKeyCode. For example, entries 33 and 34 give 1*95 + 2 = 97.
            iNewKeyCode = (m_aiXMLRelationKeycodeBitmapNumber[iNVImageIndex + 1]-32) * 95;
            iNewKeyCode += m_aiXMLRelationKeycodeBitmapNumber[iNVImageIndex + 2]-32;
        }
        // NVイメージ番号を合わせ込むkeycodeを設定

        objImageCommandStruct.setKeyCode(iNewKeyCode);

        byte[] abySettingCommand = null;

        ImageDataStruct objImageDataStruct = getImageDataStruct(iStationIndex, 1);
        adjustImageStruct(iStationIndex, 1, objImageCommandStruct, objImageDataStruct);

        //XMLリレーションが設定されている場合チェックに使用する画像の幅、高さを設定
        if (checkNVBMPImageNumber(iBitmapNumber)) {
            int iNVImageIndex = getNVImageIndex(iBitmapNumber);
            // For relation targets, height is taken from +3 and width from +4. The file name
            // passed to checkImage is emptied, while objNVImageStruct keeps the name set above.
            objImageDataStruct.setImageHeight(m_aiXMLRelationKeycodeBitmapNumber[iNVImageIndex + 3]);
            objImageDataStruct.setImageWidth(m_aiXMLRelationKeycodeBitmapNumber[iNVImageIndex + 4]);
            //strFileNameを空文字で上書きする。
            strFileName = "";
        }

        try {
            // 画像のチェック
            abySettingCommand = m_aobjSetBitmap[iStationIndex].checkImage(iBitmapNumber,
                    strFileName, iWidth, iAlignment,
                    objImageDataStruct,
                    objImageCommandStruct);

            objNVImageStruct.setImageHeight(objImageDataStruct.getOrgImageHeight());
            objNVImageStruct.setImageWidth(objImageDataStruct.getOrgImageWidth());
            objNVImageStruct.setPrintingDPI(m_objCapStruct.getPrintDpiX(iStationIndex));
            objNVImageStruct.setUsedColor(objImageDataStruct.getColor().length);
            objNVImageStruct.setReducingColorType(objImageDataStruct.getReduceMode());
            objNVImageStruct.setKeyCode(iNewKeyCode);
            objNVImageStruct.setCheckSum(m_aobjSetBitmap[iStationIndex].getCheckSum());
            objNVImageStruct.setAlignment(iAlignment);

            // 格納済みファイルか確認する
            int iKeyCode = m_objNVControl.checkRegistoryFile(objNVImageStruct);
            // 合わせ込み対象の場合は算出したKeyCodeを使用する
            if (checkNVBMPImageNumber(iBitmapNumber)) {
                // Relation targets always use the computed key, whatever the registry reports.
                // This means they never take the download branch below.
                iKeyCode = iNewKeyCode;
            }
            if (iKeyCode != -1) {
                iNewKeyCode = iKeyCode;
            } else {
                // 格納済みでなく、空きキーコードも無い場合は失敗
                if (iNewKeyCode == 0) {
                    // Returning false with no stored match and no free key code lets setBitmap try
                    // the next command type.
                    return false;
                }
                // ダウンロードを行う
                bDownload = true;
            }
        } catch (PrinterImageException ex) {
            // 画像のチェックで発生した例外をスローする。
            throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage(), ex);
        } catch (IllegalParameterException ex) {
            // Parameter errors from the image check surface as error code -1.
            throw new JposException(-1, 0, ex.getMessage(), ex);
        }

        // ダウンロード空きサイズの計算
        if (bDownload && !checkNVBMPImageNumber(iBitmapNumber)) {
            // Passing true makes the printer's NV key code list be matched before the free size is
            // queried.
            if (!checkNVRAMDownloadSize(iStationIndex,
                    objImageCommandStruct.getImageWidth(),
                    objImageCommandStruct.getImageHeight(),
                    objImageDataStruct.getColor().length, true)) {
                // コマンドを破棄
                return false;
            }


            // 他のビットマップ番号が同じKeyCodeを使用していなければ古いイメージを削除する。
            try {
                // The old image is deleted only when no other bitmap number 1-20 on this station
                // uses the same key code. If a lookup throws IllegalParameterException, the delete
                // is skipped and the download still goes ahead.
                boolean bDelete = true;
                int iKeycode = m_aobjSetBitmap[iStationIndex].getKeyCode(iBitmapNumber);

                for (int i = 0; i < 20; i++) {
                    if (i + 1 != iBitmapNumber) {
                        if (m_aobjSetBitmap[iStationIndex].getKeyCode(i + 1) == iKeycode) {
                            bDelete = false;
                            break;
                        }
                    }
                }

                if (bDelete) {
                    iKeycode = m_objNVControl.getDeleteImageKeycode(iKeycode, objNVImageStruct);
                    if (iKeycode != -1) {
                        sendOutputCommand(m_objNVControl.getDeleteNVImageCommand(iKeycode),
                                true, true,
                                10000);
                    }

                }
            } catch (IllegalParameterException ex) {
                //Do nothing
            }

            // ダウンロードコマンドを送信
            sendOutputCommand(abySettingCommand,
                    true, true,
                    10000);

            // KeyCodeを格納
            m_objNVControl.registoryFile(objNVImageStruct);
            // コマンドを退避 前回実行コマンド
            m_objNVControl.setRegistorCommand(abySettingCommand);
        }

        // ImageCommandStructにキーコードをセットする。
        if (iNewKeyCode != 0 || checkNVBMPImageNumber(iBitmapNumber) && (iNewKeyCode >= 0)) {
            // Because && binds tighter than ||, this stores the key when it is non-zero, or when
            // the bitmap is a relation target with a key of 0 or more. Otherwise nothing is
            // stored, yet the method still returns true.
            try {
                objImageCommandStruct.setKeyCode(iNewKeyCode);
                m_aobjSetBitmap[iStationIndex].setBitmap(iBitmapNumber, objImageCommandStruct);

                // 設定完了をDirectIOイベントで通知
                DirectIOEvent objEvent = new DirectIOEvent(getEventSource(),
                        110,
                        3,
                        new Integer(iNewKeyCode));
                queueEvent(5, objEvent);
                // ダウンロードした場合は統計データを更新
                if (bDownload) {
                    // The statistic is counted only when an image was actually downloaded, not
                    // when an existing key code was reused.
                    countData(2007, 1);
                }

            } catch (PrinterImageException ex1) {
                throw new JposException(ex1.getErrorCode(), ex1.getMessage());
            } catch (IllegalParameterException ex1) {
                throw new JposException(-1, 0, ex1.getMessage(), ex1);
            }
        }

        return true;
    }

    /**
     * NVRAM格納ファイルのダウンロード空きを確認する
     * @param iStationIndex ステーションインデックス
     * @param iWidth 横幅
     * @param iHeight 高さ
     * @param iColor 色数
     * @param bMatching NV画像の合わせ込みを行うか
     * @throws JposException 例外発生
     * @return True:ダウンロード可能 False:ダウンロード不可
     */
    protected boolean checkNVRAMDownloadSize(int iStationIndex, int iWidth, int iHeight, int iColor, boolean bMatching) throws JposException{
        // 必要ならNV画像を合わせ込む
        if (bMatching) {
            matchingNVImage(iStationIndex);
        }

        // 空きサイズを確認する
        return checkNVRAMDownloadSize(iWidth, iHeight, iColor);
    }
    /**
     * プリンタからNV画像のKeyCode情報を取得し、
     * 合わせ込み処理を行う。
     *
     */
    protected void matchingNVImage(int iStationIndex) throws JposException{
        //0x1D 0x28 0x4c 0x04 0x00 0x30 0x40 P1 P2
        byte [] abyGetKeyCodeCommand = {(byte)0x1D,(byte)0x28,(byte)0x4c,(byte)0x04,
                (byte)0x00,(byte)0x30,(byte)0x40,(byte)0x4B,(byte)0x43};
        byte[] abyACK = {(byte)0x06};
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        boolean bFinish = false;
        // The wait loop below exits once this field is non-null, so any earlier response must be
        // cleared before sending.
        m_abyResponseData = null;

        // 印字前の状態確認を行う。
        try{
            // スリップの場合はフォーム制御モードを設定する。
            if(iStationIndex == 1){
                // For the slip station, the form control mode is set before the state check.
                m_objConfirmState.setFormControlMode(6);
            }
            // 印字前の状態確認（オフラインはイグノア）
            if (!m_bOfflineCommandExecute) {
                // With offline command execution enabled, -1 is passed instead of the station
                // index.
                m_objConfirmState.confirmCondition(iStationIndex);
            } else {
                m_objConfirmState.confirmCondition(-1);
            }
        }catch(IllegalParameterException ex){
            throw new JposException(-1, 0, ex.getMessage(), ex);
        }catch(PrinterStateException ex){
            throw m_objUPOSExceptionCreator.createJposException(ex, false);
        }


        // 即時要求の処理開始を通知
        m_objAsyncThread.waitImmediateRequest(true, m_lXmlTransmitTimeout);
        // This object is local and never notified, so wait(50) acts as a 50 ms poll interval.
        Object objWaitResponse = new Object();
        // The immediate request is released in finally, so the async thread is freed even when
        // sending fails.
        try{
            // Get KeyCode Information
            sendOutputCommand(abyGetKeyCodeCommand, 1, true, true);
        }finally{
            // 終了することを通知。
            m_objAsyncThread.waitImmediateRequest(false, m_lXmlTransmitTimeout);
        }

        // 必要なデータが取得できるまでループ
        do{
            synchronized (objWaitResponse) {
                // The loop ends only when response data arrives or confirmOffline throws.
                // Interrupts are ignored.
                while(m_abyResponseData == null){
                    try{
                        // 受信バッファにデータが無い場合
                        m_objConfirmState.confirmOffline();
                    }catch(PrinterStateException ex){
                        throw m_objUPOSExceptionCreator.createJposException(ex, false);
                    }

                    try {
                        objWaitResponse.wait(50);
                    } catch (InterruptedException ex) {
                    }
                }
            }

            // パラメータチェック
            if (m_abyResponseData == null ||
                    m_abyResponseData.length < 4 || (m_abyResponseData.length - 4) % 2 != 0){
                // A block needs at least 4 bytes and an even payload. For example, a 10-byte block
                // adds 6 bytes from index 3, and a byte value of 0x40 at index 2 marks the last
                // block.
                throw new JposException(JposConst.JPOS_E_FAILURE, "レスポンスが不正");
            }
            // レスポンスを保存
            baos.write(m_abyResponseData, 3, m_abyResponseData.length - 4);
            // 最後のブロックを受信した
            if(m_abyResponseData[2] == 0x40){bFinish = true;}

            // The field is cleared before the ACK so that the next block is awaited. Each block is
            // acknowledged.
            m_abyResponseData = null;
            // ACK送信
            sendOutputCommand(abyACK, 1, true, false);

        }while(!bFinish);

        //以下合わせ込み処理
        CheckNVImage nvImage = new CheckNVImage();
        // A null or empty result means no setting command is sent.
        byte[] abySettingCommand = nvImage.getNVImageSetting(m_strLogicalName, baos.toByteArray(),m_iXmlNVRAMLevel);
        //設定ファイル変更無し
        if(abySettingCommand == null || abySettingCommand.length == 0){return;}
        //合わせ込みコマンド送信
        sendOutputCommand(abySettingCommand,
                true, true, 10000);

    }
    /**
     * NVRAM格納ファイルのダウンロード空きを確認する
     * @param iWidth 横幅
     * @param iHeight 高さ
     * @param iColor 色数
     * @return True:ダウンロード可能 False:ダウンロード不可
     */
    protected boolean checkNVRAMDownloadSize(int iWidth, int iHeight, int iColor) throws JposException {
        byte[] abyGetSizeCommand = {0x1D,0x28,0x4c,0x02,0x00,0x30,0x03};
        // 空きサイズの取得
        m_iDownloadFreeSize = -1;
        Object objWaitResponse = new Object();
        // コマンドの実行
        sendOutputCommand(abyGetSizeCommand, 1, true, true);
        long lStartTime = System.currentTimeMillis();
        synchronized (objWaitResponse) {
            // The value -1 marks "no size received yet". The loop polls every 50 ms until the
            // field is changed, confirmOffline throws or the transmit timeout has passed.
            while (m_iDownloadFreeSize == -1) {
                if (lStartTime + m_lXmlTransmitTimeout < System.currentTimeMillis()) {
                    throw new JposException(JposConst.JPOS_E_TIMEOUT, "Could not complete processing within the given amount of time.");
                }
                try {
                    m_objConfirmState.confirmOffline();
                } catch (PrinterStateException ex) {
                    throw m_objUPOSExceptionCreator.createJposException(ex, false);
                }

                // データが受信されるまで待つ
                try {
                    objWaitResponse.wait(50);
                } catch (InterruptedException ex) {
                }
            }
        }

        // The base checkGraphDownloadSize always returns false. Without an override, every NV
        // download fails here and setBitmap falls through to the next command type.
        return checkGraphDownloadSize(iWidth, iHeight, iColor, m_iDownloadFreeSize);
    }

    /**
     * 画像をダウンロードできる空き領域があるかチェックする<br>
     * @param iNVModeImageWidth イメージ幅
     * @param iNVModeImageHeight イメージ高さ
     * @param iColor 色数
     * @param iDownloadFreeSize ダウンロード空きサイズ
     * @return ダウンロード可能な場合は true
     */
    protected boolean checkGraphDownloadSize(int iNVModeImageWidth, int iNVModeImageHeight, int iColor, int iDownloadFreeSize) {
        // サブクラスで上書きする
        return false;
    }

    /**
     * Cached Class object, filled on first use by the class$ lookups in checkImageType so the name
     * is resolved only once.
     */
    static Class class$java$lang$String;

    static Class class$java$io$InputStream;

    static Class class$java$awt$image$RenderedImage;

    
    /**
     * VRAMダウンロードメソッドです。
     *
     * @param iBitmapNumber ビットマップ配列番号
     * @param iStationIndex ステーションID
     * @param strFileName ファイル名
     * @param iWidth デバイス相対, イメージ相対, パーセンテージ
     * @param iAlignment PTR_BM_ASIS, PTR_BM_LEFT, PTR_BM_CENTER, PTR_BM_RIGHT or イメージ相対
     * @param objImageCommandStruct イメージコマンド保持クラス
     * @return コマンド送信状況
     * @throws JposException JPOS例外
     */
    protected boolean setVRAMDownloadImage(int iBitmapNumber,
                                              int iStationIndex,
                                              String strFileName,
                                              int iWidth,
                                              int iAlignment,
                                              ImageCommandStruct objImageCommandStruct) throws JposException {
        // 対象のVRAMダウンロードBitmap番号を保持
        int iCurrentDownloadNo = 0;

        // 別のBitmapがダウンロード済みの場合は処理しない
        if (m_objImageCommandControl.getDownloadBitmapNo() != -1) {
            // Only one bitmap may occupy the download area at a time. Another number is refused
            // with false rather than an exception, while re-downloading the same number is
            // allowed.
            if (iBitmapNumber != m_objImageCommandControl.getDownloadBitmapNo()) {
                return false;
            }
        }

        // 対象のVRAMダウンロードBitmap番号を保持し、チェック用のフィールドを初期化
        iCurrentDownloadNo = m_objImageCommandControl.getDownloadBitmapNo();
        // The recorded number is cleared before any work, and the size check and send failures
        // below put the previous value back, so a failed attempt there does not lose the existing
        // download.
        m_objImageCommandControl.setDownloadBitmapNo(-1);

        // 転送コマンド
        byte[] abySettingCommand = null;
        // コマンド配列
        ByteArray objArray = new ByteArray();

        // データ情報を取得
        ImageDataStruct objImageDataStruct = getImageDataStruct(iStationIndex, 1);
        // データ情報に設定されたデータをイメージ設定クラスに保持
        adjustImageStruct(iStationIndex, 1, objImageCommandStruct, objImageDataStruct);

        // イメージダウンロードコマンドを取得
        try {
            // 設定領域選択コマンド
            byte[] abySelectCommand
                    = m_aobjCommandSetter[iStationIndex].getCommandSelectSettingSheet(iStationIndex);

            // ビットマップ設定コマンド
            abySettingCommand = m_aobjSetBitmap[iStationIndex].checkImage(iBitmapNumber,
                                                                          strFileName,
                                                                          iWidth,
                                                                          iAlignment,
                                                                          objImageDataStruct,
                                                                          objImageCommandStruct);

            // コマンドが形成できなかった場合は異常終了する
            if (abySettingCommand == null || abySettingCommand.length == 0) {
                // A null or empty setting command means nothing can be downloaded, and the method
                // returns false before any state check or send.
                return false;
            }
            objArray.append(abySelectCommand);
            objArray.append(abySettingCommand);
            abySettingCommand = objArray.getBytes();
        } catch (PrinterImageException ex) {
            throw new JposException(
                ex.getErrorCode(),
                ex.getErrorCodeExtended(),
                ex.getMessage(),
                ex);
        } catch (IllegalParameterException ex) {
            throw new JposException(
                ex.getErrorCode(),
                ex.getMessage());
        }

        // 確認メソッドを呼び出して実行状態をチェックする
        try {
            // Station index 1 gets form control mode 6 before the condition check, so
            // confirmCondition sees that mode.
            if (iStationIndex == 1) {
                // スリップの場合はフォーム制御モードを設定する
                m_objConfirmState.setFormControlMode(6);
            }
            // With offline command execution on, the check runs with -1 instead of the station
            // index, so the per-station condition is not applied.
            if (m_bOfflineCommandExecute == false) {
                m_objConfirmState.confirmCondition(iStationIndex);
            } else {
                m_objConfirmState.confirmCondition(-1);
            }
        } catch (IllegalParameterException ex) {
            throw new JposException(
                -1,
                0,
                ex.getMessage(),
                ex);
        } catch (PrinterStateException ex) {
            throw m_objUPOSExceptionCreator.createJposException(ex, false);
        }

        //VRAM OUT OF MEMORY CHECK
        if (!checkVRAMDownloadSize(objImageCommandStruct.getImageWidth(),
                                   objImageCommandStruct.getImageHeight(),
                                   objImageDataStruct.getColor().length,
                                   m_objImageCommandControl.getDownloadMemorySize())) {
            // Rejected for size after the condition check. The earlier download number is
            // restored, and nothing is sent.
            if (iCurrentDownloadNo != -1) {
                m_objImageCommandControl.setDownloadBitmapNo(iCurrentDownloadNo);
            }
            return false;
        }

        // プリンタにコマンドを送信（ダウンロード実行）
        try {
            // コネクションを取得してから、転送コマンドを送信
            m_objAsyncThread.waitImmediateRequest(true, m_lXmlTransmitTimeout);
            // The immediate request is held around the send so the transfer is not interleaved
            // with queued output. The catch below releases it before rethrowing.
            sendOutputCommand(abySettingCommand, true, true);
            // 転送が完了したのを通知
            m_objAsyncThread.waitImmediateRequest(false, m_lXmlTransmitTimeout);

        } catch (JposException ex) {
            // 転送が完了したのを通知
            m_objAsyncThread.waitImmediateRequest(false, m_lXmlTransmitTimeout);
            if (iCurrentDownloadNo != -1) {
                m_objImageCommandControl.setDownloadBitmapNo(iCurrentDownloadNo);
            }
            throw ex;
        }

        // イメージ設定コマンドを設定
        try {
            // Failures while recording the bitmap are ignored, so the download is still marked
            // complete once the command has been sent.
            m_aobjSetBitmap[iStationIndex].setBitmap(iBitmapNumber, objImageCommandStruct);
        } catch (PrinterImageException ex) {
        } catch (IllegalParameterException ex) {
        }

        // ダウンロードしたBitmap番号を設定してダウンロードを完了
        m_objImageCommandControl.setDownloadBitmapNo(iBitmapNumber);

        // Directイベント発行
        DirectIOEvent objEvent
              = new DirectIOEvent(this.getEventSource(), 110, 2, new Integer(0));
        // DirectIO 110 with value 2 reports a finished download, and setMemoryImage uses value 1
        // for a finished conversion.
        queueEvent(5, objEvent);

        return true;
    }

    
    /**
     * VRAMのサイズがファームサイズを超えていないかチェックする
     *
     * @param iWidth イメージ幅
     * @param iHeight イメージ高さ
     * @param iColor カラー
     * @param iDownloadSize ダウンロードサイズ
     * @return データサイズ上限チェック
     * @throws JposException Jpos例外
     */
    protected boolean checkVRAMDownloadSize(int iWidth, int iHeight, int iColor, int iDownloadSize)
        throws JposException {
        // Both dimensions are rounded up to whole bytes. For example, 100x50 dots gives 13 * 7 =
        // 91, which is then compared with the download memory size.
        int iWidthBytes = (iWidth + 7) / 8;
        int iHeightBytes = (iHeight + 7) / 8;
        int iCommandSize = iWidthBytes * iHeightBytes;    
        if (iCommandSize > iDownloadSize) {
            return false;
        }
        return true;
     }
    
    
    /**
     * MemoryImage保存メソッドです。
     *
     * @param iBitmapNumber ビットマップ配列番号
     * @param iStationIndex ステーションID
     * @param strFileName ファイル名
     * @param iWidth デバイス相対, イメージ相対, パーセンテージ
     * @param iAlignment PTR_BM_ASIS, PTR_BM_LEFT, PTR_BM_CENTER, PTR_BM_RIGHT or イメージ相対
     * @param objImageCommandStruct イメージコマンド保持クラス
     * @return コマンド送信状況
     * @throws JposException JPOS例外
     */
    protected boolean setMemoryImage(int iBitmapNumber,
                                        int iStationIndex,
                                        String strFileName,
                                        int iWidth,
                                        int iAlignment,
                                        ImageCommandStruct objImageCommandStruct) throws JposException {

        // 横向きデータへ変換用コマンド情報
        ImageCommandStruct objSidewayCommandStruct
                = getImageCommandStruct(iStationIndex, 258, 0);

        // データ情報を取得
        ImageDataStruct objImageDataStruct = getImageDataStruct(iStationIndex, 1);
        // データ情報に設定されたデータをイメージ設定クラスに保持
        adjustImageStruct(iStationIndex, 1, objImageCommandStruct, objImageDataStruct);

        // When a sideways command struct exists for type 258, the overloads that also build the
        // sideways data are used.
        try {
            if (objSidewayCommandStruct == null) {
                m_aobjSetBitmap[iStationIndex].checkImage(iBitmapNumber,
                                                          strFileName,
                                                          iWidth,
                                                          iAlignment,
                                                          objImageDataStruct,
                                                          objImageCommandStruct);
                m_aobjSetBitmap[iStationIndex].setBitmap(iBitmapNumber,
                                                         objImageCommandStruct);
            } else {
                m_aobjSetBitmap[iStationIndex].checkImage(iBitmapNumber,
                                                          strFileName,
                                                          iWidth,
                                                          iAlignment,
                                                          objImageDataStruct,
                                                          objImageCommandStruct,
                                                          objSidewayCommandStruct);
                m_aobjSetBitmap[iStationIndex].setBitmap(iBitmapNumber,
                                                         objImageCommandStruct,
                                                         objSidewayCommandStruct);
            }
        } catch (PrinterImageException ex) {
            throw new JposException(
                    ex.getErrorCode(),
                    ex.getErrorCodeExtended(),
                    ex.getMessage(),
                    ex);
        } catch (IllegalParameterException ex) {
            throw new JposException(
                    -1,
                    0,
                    ex.getMessage(),
                    ex);
        }

        // DirectIOイベントを発行(データ変換完成)
        DirectIOEvent objEvent
                = new DirectIOEvent(this.getEventSource(), 110, 1, new Integer(0));
        queueEvent(5, objEvent);

        return true;
    }

    /**
     * 指定されたビットマップを削除します
     *
     * @param iStationIndex ステーションの位置
     * @param iBitmapNumber ビットマップ配列番号
     * @param bSetBitmap NVイメージも削除するか
     * @throws JposException JPOS例外
     */
    protected void deleteBitmap(int iStationIndex, int iBitmapNumber, boolean bSetBitmap) throws JposException {
        // イメージコマンドタイプ
        int iCommandType = 0;

        // The NV delete command is sent only when requested, when NV control exists, and when the
        // bitmap has a key code other than -1. The local bitmap entry is removed in every case.
        try {
            // NVイメージの削除コマンドを送信
            if (bSetBitmap && m_objNVControl != null
                    && m_aobjSetBitmap[iStationIndex].getKeyCode(iBitmapNumber) != -1) {
                // NV制御クラスからKeyCodeを削除
                int iKeyCode = m_aobjSetBitmap[iStationIndex].getKeyCode(iBitmapNumber);

                // The key code leaves NV control before the delete command is sent, so a send
                // failure leaves it already removed from NV control.
                m_objNVControl.deleteKeyCode(iKeyCode);

                // NVイメージ削除コマンドを獲得
                byte[] abyDeleteCommand = m_objNVControl.getDeleteNVImageCommand(iKeyCode);

                // コマンドを同期待ち受けして送信
                sendOutputCommand(abyDeleteCommand, true, true);
                // イメージ削除の統計カウンタを加算
                countData(2007, 1);
            }
            // イメージコマンドタイプを取得
            iCommandType = m_aobjSetBitmap[iStationIndex].getImageCommandType(iBitmapNumber);
            // Bitmap情報を削除
            m_aobjSetBitmap[iStationIndex].deleteBitmap(iBitmapNumber);
            // VRAMイメージならダウンロード情報をリセット
            if (iCommandType == 257) {
                // The command type is read before deleteBitmap because the entry is gone
                // afterwards. Type 257 marks the download-area image, so its slot is freed for the
                // next download.
                m_objImageCommandControl.setStationIndex(iStationIndex);
                m_objImageCommandControl.setDownloadBitmapNo(-1);
            }
        } catch (IllegalParameterException ex) {
            throw new JposException(
                -1,
                0,
                ex.getMessage(),
                ex);
        }
    }

    /**
     * Synchronized so that mode checks and sending for one call are not interleaved with other
     * print calls on this service.
     */
    public synchronized void printNormal(int iStation, String strData) throws JposException {
        checkOpenClaimEnable();

        // 内部StationIndexを取得
        int iStationIndex = getStationIndex(iStation);

        if (strData == null) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        }

        String strNewData = strData;

        // CharacterSetが254/255の場合はBinaryConversionに従って文字列を変換
        if (getCharacterSet() == 254 || getCharacterSet() == 255) {
            byte[] abyData = null;
            try {
                abyData = convertStringToBytes(strData, m_iBinaryConversion);
            } catch (JposException ex) {
                // Any conversion failure is reported as an illegal second parameter, and the
                // original exception is dropped.
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
            }

            char[] achData = new char[abyData.length];
            for (int i = 0; i < achData.length; i++) {
                // Each byte becomes one char from 0 to 255. The mask is needed because Java bytes
                // are signed, so (byte)0xE9 gives 233 and not -23.
                achData[i] = (char) (abyData[i] & 0xff);
            }

            strNewData = new String(achData);
        }

        // CR/LF handling runs before the Arabic permutation, so the sorter sees the replaced text.
        strNewData = replaceCRLF(strNewData);

        // アラビア言語対応処理
        if (m_bSupportArabic) {
            try {
                // Arabic処理用基底クラスのインスタンス生成
                if (m_objArabicSorter == null) {
                    // The sorter is created once from the configured class name and then reused.
                    // Any exception from loading or permuting is rewrapped with code -1.
                    if (m_strXmlArabicSorterClass != null && m_strXmlArabicSorterClass.length() != 0) {
                        m_objArabicSorter = (BaseArabicSorter)
                                Class.forName(m_strXmlArabicSorterClass).newInstance();
                    }
                }
                strNewData = m_objArabicSorter.permuteArabicChar(strNewData);
            } catch (Exception ex) {
                throw new JposException(-1, ex.getMessage(), ex);
            }
        }

        // RotatePrintを行うか
        boolean bRotatePrintMode = false;
        boolean bTransaction = false;
        boolean bPageMode = false;

        // Rotate印字モードかを確認
        if (m_aobjRotatePrint[iStationIndex] != null
                && m_aobjRotatePrint[iStationIndex].isRotate90()) {
            // Rotation takes precedence. When it is on, page mode and transaction printing are
            // both ignored for this call.
            bRotatePrintMode = true;
        }

        //ページモードかを確認
        //回転モードの場合はチェックしない
        if (!bRotatePrintMode && m_aobjPageMode[iStationIndex] != null
                && m_aobjPageMode[iStationIndex].isPageMode()) {
            bPageMode = true;
        }

        // トランザクション印字かを確認
        // ★回転モードの場合は、常に非transaction動作で発行
        if (!bRotatePrintMode && m_aobjTransactionPrint[iStationIndex] != null) {
            // 存在する場合はTransaction印字
            bTransaction = true;
        }

        // ページモード指定されている場合はページモード印字
        if (bPageMode) {
            // ページモード印字
            executePageModePrint(iStationIndex, strNewData);
            // ページモードが無効の場合
        } else {
            // Rotateモードが有効でない場合
            if (!bRotatePrintMode) {
                // Normal print, transactional only when a transaction object exists for the
                // station.
                executeNormalPrint(iStationIndex, strNewData, bTransaction, true, false);

                // Rotateモードが有効である場合
            } else {
                executeSidewayPrint(iStationIndex, strNewData);
            }
        }
    }

    /**
     * Unlike printNormal, there is no Arabic handling and no rotate, page-mode or transaction
     * routing. The text is always printed as normal, non-transactional output.
     */
    public synchronized void printImmediate(int iStation, String strData) throws JposException {
        checkOpenClaimEnable();

        // 内部StationIndexを取得
        int iStationIndex = getStationIndex(iStation);

        if (strData == null) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        }

        String strNewData = strData;

        // CharacterSetが254/255の場合はBinaryConversionに従って文字列を変換
        if (getCharacterSet() == 254 || getCharacterSet() == 255) {
            byte[] abyData = null;
            try {
                abyData = convertStringToBytes(strData, m_iBinaryConversion);
            } catch (JposException ex) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
            }

            char[] achData = new char[abyData.length];
            for (int i = 0; i < achData.length; i++) {
                achData[i] = (char) (abyData[i] & 0xff);
            }

            strNewData = new String(achData);
        }

        // コントロールコードに対する処理
        strNewData = replaceCRLF(strNewData);

        // コネクションを取得して、送信を行う
        m_objAsyncThread.waitImmediateRequest(true, m_lXmlTransmitTimeout);
        // The finally block releases the immediate request even when printing throws, so later
        // immediate calls are not blocked.
        try {
            // 非transaction動作
            // Flowあり
            // 即時印字：true
            executeNormalPrint(iStationIndex, strNewData, false, true, true);
        } finally {
            // 転送完了通知
            m_objAsyncThread.waitImmediateRequest(false, m_lXmlTransmitTimeout);
        }
    }

    public synchronized void printMemoryBitmap(int iStation, byte[] objData,
                                               int type, int width, int alignment)
            throws JposException {
        // 状態チェック
        checkOpenClaimEnable();

        // Typeをチェック
        if ((type < 0) || (type > 3)) {
            // Only types 0 to 3 pass here. checkImageType below accepts only 1 to 3, so type 0 is
            // rejected there as an illegal format.
            throw new JposException(
                    JposConst.JPOS_E_ILLEGAL,
                    1004,
                    "The file format is illegal.");
        }

        // ファイルのフォーマットをチェック
        boolean bFileTypeCheck = checkImageType(objData, type);
        if (!bFileTypeCheck) {
            throw new JposException(
                    JposConst.JPOS_E_ILLEGAL,
                    1004,
                    "The file format is illegal.");
        }

        // 内部StationIndexを取得
        int iStationIndex = getStationIndex(iStation);
        // ジャーナルステーションは対象外
        if (iStation == POSPrinterConst.PTR_S_JOURNAL) {
            // The raw station value 1 is compared here, after getStationIndex has already run.
            throw new JposException(
                    JposConst.JPOS_E_ILLEGAL,
                    1004,
                    "\"station\" parameter is illegal.");
        }

        // bitmapの機能サポート有無をチェック
        if (!getCapBitmap(iStationIndex)) {
            throw new JposException(
                    JposConst.JPOS_E_ILLEGAL,
                    1003,
                    "There is no function.");
        }

        // ページモード時にビットマップ印字できるかを確認
        if (m_aobjPageMode[iStationIndex] != null && m_aobjPageMode[iStationIndex].isPageMode()) {
            // In page mode the station must also support bitmaps inside a page.
            if (!checkPageModePrintBitmap(iStationIndex)) {
                throw new JposException(
                        JposConst.JPOS_E_ILLEGAL,
                        1003,
                        "There is no function.");
            }
        }

        //*****************************************************
        // 引数チェックを行う
        //*****************************************************
        int iWidthDots = width;
        int iAlignmentDots = alignment;
        // Width and alignment are validated in the caller's map-mode units, before any conversion
        // to dots.
        checkBitmapParameter(iStationIndex, iWidthDots, iAlignmentDots, false);

        // MapModeを取得
        int iCurrentMapMode = ((PrinterCommonProperties) m_objProperties).getMapMode();
        
        //通常は横方向dpiを使用
        int iXDPI = m_objCapStruct.getPrintDpiX(iStationIndex);
        //90度回転でビットマップも回転する場合は縦方向dpiを使用
        if (m_aobjRotatePrint[iStationIndex] != null
                && m_aobjRotatePrint[iStationIndex].isRotate90()
                && m_aobjRotatePrint[iStationIndex].isRotateBitmap()) {
            // When a 90-degree rotation also rotates bitmaps, the image's horizontal axis lies
            // along the paper's vertical, so the Y resolution applies.
            iXDPI = m_objCapStruct.getPrintDpiY(iStationIndex);
        }
        
        //*****************************************************
        // ページモード時の場合のDPIを取得する
        //*****************************************************
        boolean bPageMode = false;
        if (m_aobjPageMode[iStationIndex] != null && m_aobjPageMode[iStationIndex].isPageMode()) {
            // A page-mode direction of 4 or 2 switches to the Y resolution, overriding the
            // rotation choice above.
            bPageMode = true;
            //ページモードでの印字方向を取得
            int iDirection = ((PrinterCommonProperties) m_objProperties)
                        .getPageModePrintDirection(iStationIndex);
            if (iDirection == 4
                    || iDirection == 2) {
                //縦方向の場合は、デバイスのY-dpiを利用
                iXDPI = m_objCapStruct.getPrintDpiY(iStationIndex);
            }
        }

        //*****************************************************
        // 引数の単位変換を行う
        //*****************************************************
        // MapModeがドット以外の場合は幅と位置をdotに変換
        if (iCurrentMapMode != 1) {
            // Only positive values are converted, and zero or negative width and alignment pass
            // through unchanged.
            if (iWidthDots > 0) {
                iWidthDots = UnitConversion.convertMapToDot(width, iCurrentMapMode, iXDPI);
            }
            if (iAlignmentDots > 0) {
                iAlignmentDots = UnitConversion.convertMapToDot(alignment
                        , iCurrentMapMode, iXDPI);
            }
        }

        // 幅は横方向dpiで再変換
        if (iCurrentMapMode != 1) {
            // The width is converted again with the X resolution, replacing the result above. As a
            // result, only the alignment keeps the rotated or page-mode resolution.
            if (iWidthDots > 0) {
                iWidthDots = UnitConversion.convertMapToDot(width, iCurrentMapMode,
                        m_objCapStruct.getPrintDpiX(iStationIndex));
            }
        }

        //*****************************************************
        // イメージ印字コマンドを送信
        //*****************************************************
        // PageModeの場合、ページモードコマンドを送信し、終了する
        if (bPageMode) {
            // Page mode returns here, before the rotate and transaction handling and before the
            // print statistics below.
            executePageModePrintMemoryBitmap(iStationIndex, objData, iWidthDots, iAlignmentDots);
            return;
        }

        // 回転モード
        int iRotateMode = 1;
        // Rotated bitmap printing applies only when the rotate helper reports bitmap rotation.
        // Otherwise mode 1 is kept and then checked by checkRotatePrint.
        boolean bRotatePrintMode = false;
        boolean bTransaction = false;

        // RotatePrintをサポートする場合は取得
        if (m_aobjRotatePrint[iStationIndex] != null
                && m_aobjRotatePrint[iStationIndex].isRotateBitmap()) {
            // 回転モードを取得
            iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();

            // Rotateモードがtrue
            if (m_aobjRotatePrint[iStationIndex].isRotate90()) {
                // RotateModeを反映
                bRotatePrintMode = true;
            }
        }

        //*****************************************************
        // 回転モードが設定されているか確認
        //*****************************************************
        // サポートしている項目かをチェックする
        iRotateMode = checkRotatePrint(iStationIndex, iRotateMode, false, true, false);

        // トランザクション印字かを確認
        // ★回転モードの場合は、常に非transaction動作で発行
        if (!bRotatePrintMode && m_aobjTransactionPrint[iStationIndex] != null) {
            // 存在する場合はTransaction印字
            bTransaction = true;
        }

        // A new factory and print-bitmap object are made per call, configured from the XML device
        // info.
        ImageControlFactory objImageControlFactory = new ImageControlFactory();
        BasePrintBitmap objPrintBitmap = objImageControlFactory.createPrintBitmap(m_objXMLDeviceInfo);
        // パラメータを設定の上呼び出し(イメージコマンド作成)
        byte[] abyData = getPrintBitmapCommand(iStationIndex, type, null, objData, iWidthDots,
                                               iAlignmentDots, objPrintBitmap, iRotateMode);

        // PageModeではない場合、通常の印字処理を実行
        // 横向きモード
        if (bRotatePrintMode) {
            // 横向き印字の場合
            printSidewayBitmap(iStationIndex, objPrintBitmap, iRotateMode);

        } else {
            // Statistics are taken only on the normal path. Non-transaction prints count at once,
            // and transaction prints add to the station's transaction object.
            try {
                // 通常印字の場合
                printNormalBitmap(iStationIndex, abyData, iRotateMode, bTransaction);
                // トランザクション印字では無い場合、即時に集計を行う
                if (!bTransaction) {
                    // 印字数を加算
                    setPrintedData(m_objPrintStruct);

                    // トランザクション印字の場合は加算する
                } else {
                    // ステーションIndexに対応するTransactionPrintインスタンスに対して設定
                    m_aobjTransactionPrint[iStationIndex].incrementPrintData(m_objPrintStruct);
                }
            } catch (JposException ex) {
                throw ex;
            } finally {
                // The print struct is cleared in every case so that the next print starts without
                // this call's counts.
                m_objPrintStruct = null;
            }
        }
    }

    
    /**
     * BITMAPのファイルフォーマットをリフレクションでチェックします。
     *
     * @param objData byte配列
     * @param type 1:BMP, 2:JPEG, 3:GIF
     * @return boolean true:正常 false:異常
     */
    public boolean checkImageType(byte[] objData, int type) {
        
        // Starts as true and becomes false on any exception or error during decoding.
        boolean result = true;
        
        // JAI is reached only through reflection, so it is an optional library. Without it, class
        // loading fails and every bitmap is reported as an illegal format.
        try {
            // byte->InputStream変換
            InputStream is = new ByteArrayInputStream(objData);
      
            // JAIのクラスをリフレクションでロード
            Class class_PlanarImage = Class.forName("javax.media.jai.PlanarImage");
            Class class_ImageCodec = Class.forName("com.sun.media.jai.codec.ImageCodec");
            // Loaded only to confirm that the decoder class is present before any decoding.
            Class.forName("com.sun.media.jai.codec.ImageDecoder");
            Class class_imageDecodeParam = Class.forName("com.sun.media.jai.codec.ImageDecodeParam");
            Object obj_PlanarImage = null;
            Object obj_ImageDecoder = null;
            
            // Failure to create the instance is ignored. wrapRenderedImage is static, so a null
            // target still works.
            try {
                // PlanarImage を生成
                obj_PlanarImage = class_PlanarImage.newInstance(); 
            }
            catch (Exception ex) {
            }
      
            // ImageCodecのcreateImageDecoderを実行して、デコードクラス生成
            Method method_createImageDecoder = class_ImageCodec.getMethod("createImageDecoder"
                    , new Class[] {class$java$lang$String == null ? (class$java$lang$String = class$( "java.lang.String")) : class$java$lang$String, 
                                   class$java$io$InputStream == null ? (class$java$io$InputStream = class$( "java.io.InputStream")) : class$java$io$InputStream
                                  , class_imageDecodeParam});
            
            // Type selects the decoder name. Any other type leaves the decoder null, so the next
            // call fails and the check returns false.
            if (type == 1) {
                Object[] param = new Object[] {"bmp", is, null}; 
                obj_ImageDecoder = 
                    method_createImageDecoder.invoke(class_ImageCodec, param);
            } else if (type == 2) {
                Object[] param = new Object[] {"jpeg", is, null}; 
                obj_ImageDecoder = 
                    method_createImageDecoder.invoke(class_ImageCodec, param);
            } else if (type == 3) {
                Object[] param = new Object[] {"gif", is, null}; 
                obj_ImageDecoder = 
                    method_createImageDecoder.invoke(class_ImageCodec, param);
            } 
            
            // ImageDecoder#decodeAsRenderedImage() 実行
            Method method_decodeAsRenderedImage = obj_ImageDecoder.getClass()
                                                                  .getMethod("decodeAsRenderedImage");
            
            // The full decode happens here, so corrupt or truncated data fails at this point
            // rather than in createImageDecoder.
            RenderedImage im = (RenderedImage) method_decodeAsRenderedImage.invoke(obj_ImageDecoder, (Object[])null);
            
            Object[] param = new Object[]{im}; 
            
            // javax.media.jai.PlanarImageのインスタンスにRenderedImageをラップ
            Method method_wrapRenderedImage = class_PlanarImage.getMethod("wrapRenderedImage",new Class[] {class$java$awt$image$RenderedImage == null ? (class$java$awt$image$RenderedImage = class$( "java.awt.image.RenderedImage")) : class$java$awt$image$RenderedImage});
            // Wrapping the decoded image makes JAI accept it as a planar image. A failure here
            // also counts as an illegal format.
            method_wrapRenderedImage.invoke(obj_PlanarImage,param);
        }
        catch (Exception ex) {
            result = false;
        }
        catch ( Throwable th ) {
            result = false;
        }
        
        return result;
    }

    /**
     * Only the station pair is validated, and no data is printed.
     */
    public synchronized void printTwoNormal(int iStations,
                                            String strData1, String strData2) throws JposException {
        // 状態チェック
        checkOpenClaimEnable();

        // 同時印字対応かを確認
        switch (iStations) {
            // Each pair is accepted in two forms, the plain value and the same value plus 32768,
            // for example 3 and 32771. Here the journal/receipt pair requires concurrent journal
            // and receipt printing.
            case POSPrinterConst.PTR_S_JOURNAL_RECEIPT:
            case POSPrinterConst.PTR_TWO_RECEIPT_JOURNAL:
                if (getCapConcurrentJrnRec() == false) {
                    throw new JposException(
                            JposConst.JPOS_E_ILLEGAL,
                            1003,
                            "The specified station is not mounted.");
                }
                break;
            // The journal/slip pair requires concurrent journal and slip printing.
            case POSPrinterConst.PTR_S_JOURNAL_SLIP:
            case POSPrinterConst.PTR_TWO_SLIP_JOURNAL:
                if (getCapConcurrentJrnSlp() == false) {
                    throw new JposException(
                            JposConst.JPOS_E_ILLEGAL,
                            1003,
                            "The specified station is not mounted.");
                }
                break;
            // The receipt/slip pair requires concurrent receipt and slip printing.
            case POSPrinterConst.PTR_S_RECEIPT_SLIP:
            case POSPrinterConst.PTR_TWO_SLIP_RECEIPT:
                if (getCapConcurrentRecSlp() == false) {
                    throw new JposException(
                            JposConst.JPOS_E_ILLEGAL,
                            1003,
                            "The specified station is not mounted.");
                }
                break;
            // Any other value, including a single station, is an illegal station parameter (1004),
            // unlike the unsupported-pair cases, which report 1003.
            default:
                throw new JposException(
                        JposConst.JPOS_E_ILLEGAL,
                        1004,
                        "\"station\" parameter is illegal.");
        }

        // ステーション組み合わせの確認のみ行い、印字は行わない
    }

	protected void executeNormalPrint(int iStationIndex, String strData, boolean bTransaction, boolean bFlow, boolean bImmediate) throws JposException {
		byte[] abyCommand = null;
		BasePrinterSetting objStartSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
		// The end setting is a clone, so the analyzer can change it while the start setting keeps
		// the state before this data; the output needs both.
		BasePrinterSetting objEndSetting = (BasePrinterSetting)objStartSetting.clone();
		
		// Create ESC/POS commands
		abyCommand = createNormalData(iStationIndex, strData, objStartSetting, objEndSetting);
		
		if (!bTransaction) {
			// Not buffer mode
			OutputDataStruct outputData = new OutputDataStruct();
			outputData.setDataInformation(abyCommand, objStartSetting, objEndSetting, true);
			
			try{
				sendOutputData(outputData, getAsyncMode(), bFlow, bImmediate);
				// The finally block clears the statistics even on failure, so a later print never
				// reports this data's counts.
				setPrintedData(m_objPrintStruct);
			} catch (JposException ex) {
				throw ex;
			} finally {
				// Reset statistics class
				m_objPrintStruct = null;
			}
		} else {
			// Buffer mode
			addTransactionData(iStationIndex, abyCommand, objStartSetting, objEndSetting);
			
			// This records whether buffered data left the line open, so that a line feed can be
			// added later.
			if (!strData.endsWith("\n")) {
				// Data does not end with a line feed
				m_bAppendLF = true;
			} else {
				// Data ends with a line feed
				m_bAppendLF = false;
			}
		}
		
		// Reflect the final settings in the internal printer setting.
		if (objEndSetting.getFontTypeface() != m_objPrinterSetting.getFontTypeface()) {
			// update only if different
			m_objPrinterSetting.setFontTypeface(objEndSetting.getFontTypeface());
		}
		// Setting the Standard font name.
		if (!objEndSetting.getFontTypefaceName().equals(m_objPrinterSetting.getFontTypefaceName())) {
			// update only if different
			m_objPrinterSetting.setFontTypefaceName(objEndSetting.getFontTypefaceName());
		}
		
		// The Unicode state is always copied back, even when unchanged, unlike the typeface fields
		// above.
		m_objPrinterSetting.setCharacterTableForUnicode(objEndSetting.getCharacterTableForUnicode());
		m_objPrinterSetting.setInternationalCharForUnicode(objEndSetting.getInternationalCharForUnicode());
		m_objPrinterSetting.setKanjiModeForUnicode(objEndSetting.getKanjiModeForUnicode());

	}

	protected void executeNormalPrint(int iStationIndex, String strData) throws JposException {
		BasePrinterSetting objStartSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
		BasePrinterSetting objEndSetting = (BasePrinterSetting)objStartSetting.clone();
		
		// Create ESC/POS commands
		byte[] abyCommand = createNormalData(iStationIndex, strData, objStartSetting, objEndSetting);
		
		// Not buffer mode
		OutputDataStruct outputData = new OutputDataStruct();
		outputData.setDataInformation(abyCommand, objStartSetting, objEndSetting, true);

		try{
			// Send data
			sendOutputData(outputData, false, true, false);
			setPrintedData(m_objPrintStruct);
		} catch (JposException ex) {
			throw ex;
		} finally {
			// Reset statistics class
			m_objPrintStruct = null;
		}
		
		// Reflect the final settings in the internal printer setting.
		if (objEndSetting.getFontTypeface() != m_objPrinterSetting.getFontTypeface()) {
			// update only if different
			m_objPrinterSetting.setFontTypeface(objEndSetting.getFontTypeface());
		}
		// Setting the Standard font name.
		if (!objEndSetting.getFontTypefaceName().equals(m_objPrinterSetting.getFontTypefaceName())) {
			// update only if different
			m_objPrinterSetting.setFontTypefaceName(objEndSetting.getFontTypefaceName());
		}
		m_objPrinterSetting.setCharacterTableForUnicode(objEndSetting.getCharacterTableForUnicode());
		m_objPrinterSetting.setInternationalCharForUnicode(objEndSetting.getInternationalCharForUnicode());
		m_objPrinterSetting.setKanjiModeForUnicode(objEndSetting.getKanjiModeForUnicode());

	}
	
	protected void executeSidewayPrint(int iStationIndex, String strData) throws JposException {
		
		if (iStationIndex == 1) {
			int iPrintSide = ((PrinterCommonProperties)m_objProperties).getSlpPrintSide();
			if (iPrintSide == 2) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
			}

			// The slip selection recorded when rotation began must still be in effect. Otherwise
			// rotated data would go to the wrong slip.
			if (m_aobjRotatePrint[iStationIndex].getStartSetting().getSlipSelection() != m_objPrinterSetting.getSlipSelection()) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "The printer state is illegal.");
			}
		}

		int iFontIndex = m_objPrinterSetting.getFontIndex();
		
		// Temporarily switch the slip font to the one used for rotated printing
		if (iStationIndex == 1) {
			String strLineChars = ((PrinterCommonProperties)m_objProperties).getStnLineCharsList(iStationIndex);
			String[] astrLineChars = strLineChars.split(",");
			
			// The font is switched only when the line-chars list has exactly two comma-separated
			// entries. A rotate font type other than 0 or 1 keeps the current font index.
			if (astrLineChars.length == 2) {
				if (m_iSlipRotateFontType == 0) {
					m_objPrinterSetting.setFontIndex(0);
				} else if (m_iSlipRotateFontType == 1) {
					
					m_objPrinterSetting.setFontIndex(1);
				}
				
				setSlpCharcterFontInfo();
			}
			
		}
		
		
		
		// This snapshot is taken while the rotated-print font is active. The original font index
		// is put back right after, so only the rotated data uses that font.
		BasePrinterSetting objPrinterSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
		
		if (iStationIndex == 1) {
			// Restore the original font
			m_objPrinterSetting.setFontIndex(iFontIndex);
			setSlpCharcterFontInfo();
		}
		
		// Sets a flag for rotation printing of the custom font
		if ((iStationIndex == 1) && m_bIsSlipRotateFontType) {
			// The rotate-font values reach the rotation object only when the flag is set.
			// Otherwise it keeps whatever it had.
			m_aobjRotatePrint[iStationIndex].setSlipRotateFont(m_bIsSlipRotateFontType);
			m_aobjRotatePrint[iStationIndex].setSlipRotateFontType(m_iSlipRotateFontType);
		}
		
		// Append print data
		try{
			// This only buffers the data. Output happens in executeRotatePrint when the direction
			// changes. A rotation object must already exist for this station.
			m_aobjRotatePrint[iStationIndex].appendPrintData(strData, objPrinterSetting, (PrinterCommonProperties)m_objProperties);
		} catch (PrinterCommandException ex) {
			throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage(), ex);
		} catch (IllegalParameterException ex) {
			throw new JposException(-1, ex.getMessage(), ex);
		}
	}
	
	protected void executePageModePrint(int iStationIndex, String strData) throws JposException {
		BasePrinterSetting objPrinterSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
		
		// Append print data
		try{
			// A page-mode object must already exist for this station.
			m_aobjPageMode[iStationIndex].appendPrintData(strData, objPrinterSetting, (PrinterCommonProperties)m_objProperties);
		} catch (PrinterCommandException ex) {
			throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage(), ex);
		} catch (IllegalParameterException ex) {
			throw new JposException(-1, ex.getMessage(), ex);
		}
	}
	
	protected byte[] createNormalData(int iStationIndex, String strData, BasePrinterSetting objStartSetting, BasePrinterSetting objEndSetting) throws JposException {
		byte[] abyCommand = new byte[0];
		
		try{
			String strXmlNormalClass = m_astrXmlNormalClass[iStationIndex];
			// Without centering or right alignment, use the class name without the "_thermal" suffix
			if (strData.indexOf("\u001b|cA") == -1 &&
				strData.indexOf("\u001b|rA") == -1 &&
				strXmlNormalClass.indexOf("_thermal") != -1) {
				
				// Without a centering or right-align sequence the thermal analyzer is not used:
				// the name is cut at the first "_thermal" and everything after it is dropped, so
				// "a.B_thermal" becomes "a.B".
				strXmlNormalClass = strXmlNormalClass.substring(0, strXmlNormalClass.indexOf("_thermal"));
			}
			// This needs a public no-argument constructor. Any reflective failure is reported as
			// code -1 by the catch below.
			BaseAnalyzeESCSequence objESCSequence = (BaseAnalyzeESCSequence)Class.forName(strXmlNormalClass).newInstance();
			objESCSequence.setCommandCreator(m_aobjCommandSetter[iStationIndex]);
			objESCSequence.setDeviceCapability(m_objCapStruct);
			if (m_aobjSetBitmap[iStationIndex] != null) {
				objESCSequence.setImageInstance(m_aobjSetBitmap[iStationIndex]);
			}
			objESCSequence.setPrinterService(this);
			if (objESCSequence instanceof UnicodeAnalyzeESCSequence) {
				((UnicodeAnalyzeESCSequence)objESCSequence).setDeviceInfoFileName(getDeviceInfoFileName());
				((UnicodeAnalyzeESCSequence)objESCSequence).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
			}
			if (objESCSequence instanceof UnicodeAnalyzeESCSequence_thermal) {
				((UnicodeAnalyzeESCSequence_thermal)objESCSequence).setDeviceInfoFileName(getDeviceInfoFileName());
				((UnicodeAnalyzeESCSequence_thermal)objESCSequence).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
			}

			abyCommand = objESCSequence.createPrintCommand(strData, (PrinterCommonProperties)m_objProperties, objEndSetting);

			// Append flag
			if (objESCSequence.getESCCommandIncluded()) {
				// ESC command included
				m_bCreateResponseCommand = true;
			}

			objStartSetting.setBuffer(objESCSequence.getNeedFeed());
			
			// The analyzer must return a statistics object. The count is fixed at 1 however many
			// lines the data holds.
			m_objPrintStruct = objESCSequence.getStatisticsPrintStruct();
			// normal printing, line printed count 1
			m_objPrintStruct.setLinePrintedCount(1);
			
		} catch (PrinterCommandException ex) {
			throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage(), ex);
		} catch (IllegalParameterException ex) {
			throw new JposException(-1, ex.getMessage(), ex);
		} catch (Exception ex) {
			// This catch-all also covers runtime exceptions, whose message may be null.
			throw new JposException(-1, ex.getMessage(), ex);
		}
	
		return abyCommand;
	}
	
	/*****************************************************************************/
	/*                                                                           */
	/*         [Rotation Printing]                                               */
	/*                                                                           */
	/*****************************************************************************/
	public synchronized void rotatePrint(int iStation, int iRotation) throws JposException  {
		checkOpenClaimEnable();
		
		int iStationIndex;
		
		//Checking Device Station and Set Station Index 
		iStationIndex = getStationIndex(iStation);

		// The raw station value 1 is rejected, not station index 1.
		if (iStation == POSPrinterConst.PTR_S_JOURNAL) {
			// rotation printing is not available on this station
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"station\" parameter is illegal.");
		}
		
		// The flag bits sit above the direction. For 0x2000|258 (0x2102), bitmap is true and the
		// direction is 258.
		boolean bRotateBitmap = ((iRotation & 0x2000) != 0);
		boolean bRotateBarcode = ((iRotation & 0x1000) != 0);
		
		// This check runs before the direction-1 test below. A direction-1 request with the bitmap
		// flag whose list lacks 1 fails with 1003, not 1004.
		int iDirection = checkRotatePrint(iStationIndex, iRotation, true, bRotateBitmap, bRotateBarcode);
		
		if ((iDirection == 1) && (bRotateBitmap || bRotateBarcode)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}
		
		// PageMode
		if ((m_aobjPageMode[iStationIndex] != null) && m_aobjPageMode[iStationIndex].isPageMode()) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Under pagemode printing.");
		}
		
		// No Change
		if ((m_aobjRotatePrint[iStationIndex] != null) && (m_aobjRotatePrint[iStationIndex].getMode() == iRotation)) {
			return;
		}
		
		// With no rotation object the station counts as direction 1.
		int iCurrentDirection = 1;
		if (m_aobjRotatePrint[iStationIndex] != null) {
			// Masking off 0x3000 leaves only the direction, so 0x2102 gives 258.
			iCurrentDirection = m_aobjRotatePrint[iStationIndex].getMode() & ~0x3000;
		}
		
		// Direction change?
		if (iCurrentDirection != iDirection) {
			executeRotatePrint(iStationIndex, iDirection, getAsyncMode());
		}
		
		// Update rotation mode
		if (m_aobjRotatePrint[iStationIndex] != null) {
			m_aobjRotatePrint[iStationIndex].setMode(iRotation);
		}	
	}
	
	protected void executeRotatePrint(int iStationIndex, int iRotateMode, boolean bAsyncMode) throws JposException {
		int iDirection = iRotateMode & ~0x3000;
		
		if (m_aobjRotatePrint[iStationIndex] != null) {
			if (m_aobjRotatePrint[iStationIndex].isRotate90()) {
				if (iStationIndex == 1) {
					int iPrintSide = ((PrinterCommonProperties)m_objProperties).getSlpPrintSide();
					if (iPrintSide == 2) {
						throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
					}
				}
				
				// Nothing is output when no rotated data was buffered, but the object is still
				// flushed and dropped.
				if (m_aobjRotatePrint[iStationIndex].getRotateData().length != 0) {
					// Create print data
					ByteArray objArray = new ByteArray();
					objArray.append(m_aobjRotatePrint[iStationIndex].getRotateData());
					
					BasePrinterSetting objStartSetting = m_aobjRotatePrint[iStationIndex].getStartSetting();
					BasePrinterSetting objEndSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
					// The rotated block starts buffered and ends unbuffered, so the whole block is
					// printed together.
					objStartSetting.setBuffer(true);
					objEndSetting.setBuffer(false);
					
					// command for state difference
					long lDifference = m_objPrinterSetting.getIndependentProperties();
					lDifference |= m_aobjRotatePrint[iStationIndex].getPrintSetting().compareProperties(objEndSetting);
					if (lDifference != 0) {
						objArray.append(m_aobjCommandSetter[iStationIndex].getAppendedCommand(lDifference, objEndSetting));
					}
					
					// Get the statistics of text printing
					m_objPrintStruct = m_aobjRotatePrint[iStationIndex].getStatisticsPrintStruct();
					
					// While a transaction object exists, rotated output joins the transaction
					// buffer instead of being sent.
					if (m_aobjTransactionPrint[iStationIndex] != null) {
						// Add print data
						addTransactionData(iStationIndex, objArray.getBytes(), objStartSetting, objEndSetting);
					} else {
						// Send data
						OutputDataStruct objOutputData = new OutputDataStruct();
						objOutputData.setDataInformation(objArray.getBytes(), objStartSetting, objEndSetting, true);

						// Create response command flag
						if (m_aobjRotatePrint[iStationIndex].getESCCommandIncluded()) {
							m_bCreateResponseCommand = true;
						}

						try{
							sendOutputData(objOutputData, bAsyncMode, true, false);
							setPrintedData(m_objPrintStruct);
						} catch (JposException ex) {
							// Restore the rotation data
							m_aobjRotatePrint[iStationIndex].undoRotateData();
							throw ex;
						} finally {
							// Reset statistics class
							m_objPrintStruct = null;
						}
					}

				}
			}

			// Flush rotation print data
			m_aobjRotatePrint[iStationIndex].flushRotateData();
			
			// The old rotation object is always dropped. A null slot is how direction 1 is
			// represented.
			m_aobjRotatePrint[iStationIndex] = null;
		}
		
		// A new rotation object is created only for rotated directions 257, 258 and 259.
		if (iDirection != 1) {
			try {
				// If loading fails, the slot stays null and the rotation mode setting below is not
				// updated.
				m_aobjRotatePrint[iStationIndex] = (BaseRotatePrint)Class.forName(m_astrXmlRotateClass[iStationIndex]).newInstance();
			} catch (Exception ex) {
				throw new JposException(-1, ex.getMessage(), ex);
			}
			
			try {
				if (m_aobjRotatePrint[iStationIndex] instanceof UnicodeRotatePrint) {
					// Set device information file name
					((UnicodeRotatePrint)m_aobjRotatePrint[iStationIndex]).setDeviceInfoFileName(getDeviceInfoFileName());
				}
				m_aobjRotatePrint[iStationIndex].setCommandCreator(m_aobjCommandSetter[iStationIndex]);
				m_aobjRotatePrint[iStationIndex].setDeviceCapability(m_objCapStruct);
				m_aobjRotatePrint[iStationIndex].setImageInstance(m_aobjSetBitmap[iStationIndex]);
				m_aobjRotatePrint[iStationIndex].setPrinterService(this);
				if (m_aobjRotatePrint[iStationIndex] instanceof UnicodeRotatePrint) {
					((UnicodeRotatePrint)m_aobjRotatePrint[iStationIndex]).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
				}

			} catch (IllegalParameterException ex) {
				throw new JposException(-1, ex.getMessage(), ex);
			}
			
			// Set print settings
			m_aobjRotatePrint[iStationIndex].setStartSetting(m_objPrinterSetting.getPrinterSetting(iStationIndex));
			
			if (iStationIndex == 1) {
				// Slip emphasis is passed only for station index 1.
				m_aobjRotatePrint[iStationIndex].setSlipEmphasis(m_iSlipEmphasis);
			}
		}
		
		if (m_aobjRotatePrint[iStationIndex] != null) {
			// Set rotation mode
			m_aobjRotatePrint[iStationIndex].setMode(iRotateMode);
		}
		
		// Set the current rotation direction
		m_objPrinterSetting.setRotationMode(iDirection);
	}
	
	protected int checkRotatePrint(int iStationIndex, int iRotateMode, boolean bText, boolean bBitmap, boolean bBarcode) throws JposException {
		int iDirection = iRotateMode & ~0x3000;
		
		// Parameter check
		if (((iDirection != 1) &&
			 (iDirection != 257) &&
			 (iDirection != 258) &&
			 (iDirection != 259))) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}
		
		// Text
		if (bText && 							// Text Printing
			((iDirection == 258 && !getCapLeft90(iStationIndex)) ||	// Left 90?
			 (iDirection == 257 && !getCapRight90(iStationIndex)) ||	// Right 90?
			 (iDirection == 259 && !getCapRotate180(iStationIndex)))) {	// 180?
			
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Rotation printing is not supported.");
		}
		
		// Bitmap
		if (bBitmap) {
			// Bitmap of rotated printing being used?
			int[] aiBitmapList = getBitmapRotationList(iStationIndex);
			checkRotateList(iDirection, aiBitmapList);
		}

		// Barcode
		if (bBarcode) {
			// Barcode of rotated printing being used?
			int[] aiBarcodeList = getBarCodeRotationList(iStationIndex);
			checkRotateList(iDirection, aiBarcodeList);
		}
		
		return iDirection;
	}
	
	protected void checkRotateList(int iDirection, int[] aiRotationList) throws JposException {
		// A null or empty list means the device supports no rotation of this kind.
		if ((aiRotationList == null) || (aiRotationList.length == 0)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Rotation printing is not supported.");
		}
		
		boolean bSupport = false;
		for (int iCount = 0; iCount < aiRotationList.length; iCount++) {
			if (aiRotationList[iCount] == iDirection) {
				bSupport = true;
				break;
			}
		}
		
		if (!bSupport) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Rotation printing is not supported.");
		}
	}
	
	/*****************************************************************************/
	/*                                                                           */
	/*         [TransactionPrint]                                                */
	/*                                                                           */
	/*****************************************************************************/
	public synchronized void transactionPrint(int iStation, int iControl) throws JposException  {
		checkOpenClaimEnable();
		
		int iStationIndex;
		iStationIndex = getStationIndex(iStation);
		
		// check param
		if (iControl != 11 && iControl != 12) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}
		
		// No Change
		if ((m_aobjTransactionPrint[iStationIndex] != null) && (m_aobjTransactionPrint[iStationIndex].getMode() == iControl)) {
			return;
		}
		
		// Control 12 with no transaction object is a no-op, since there is nothing to end.
		if (m_aobjTransactionPrint[iStationIndex] == null && iControl == 12) {
			return;
		}
		
		executeTransactionPrint(iStationIndex, iControl, getAsyncMode());
	}
		
	protected void executeTransactionPrint(int iStationIndex, int iControl, boolean bAsyncMode) 
		throws JposException
	{
		switch(iControl) {
		// Starting a transaction is refused during 90-degree rotation. The converter class is
		// created by name for each station, and start and current settings both begin as the
		// station's current setting.
		case 11:
			if( m_aobjRotatePrint[iStationIndex] != null &&
				m_aobjRotatePrint[iStationIndex].isRotate90() ) {
			
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Under rotation printing.");
			}
			m_aobjTransactionPrint[iStationIndex] = null;
			try {
				Class objClass = Class.forName(m_astrXmlTransClass[iStationIndex]);
				m_aobjTransactionPrint[iStationIndex] = (BaseTransactionPrint)objClass.newInstance();
				m_aobjTransactionPrint[iStationIndex].setMode(11);
				m_aobjTransactionPrint[iStationIndex].setStartSetting(
					m_objPrinterSetting.getPrinterSetting(iStationIndex));
				m_aobjTransactionPrint[iStationIndex].setPrintSetting(
					m_objPrinterSetting.getPrinterSetting(iStationIndex));	
			}
			catch(PrinterCommandException ePCE) {
				throw new JposException(ePCE.getErrorCode(), ePCE.getErrorCodeExtended(), 
					ePCE.getMessage(), ePCE);
			}
			catch(IllegalParameterException eIPE) {
				throw new JposException(-1, eIPE.getMessage(), eIPE);
			}
			catch(Exception e) {
				throw new JposException(-1, e.getMessage(), e);
			}
			break;
		case 12:
			if( m_aobjTransactionPrint[iStationIndex] != null ) {
				int iRotateMode = 0;
				// If 90-degree rotation is active, it is first ended with mode 1, then re-entered
				// with the mode read beforehand. The rotated data goes into this transaction, and
				// rotation continues afterwards.
				if( m_aobjRotatePrint[iStationIndex] != null &&
					m_aobjRotatePrint[iStationIndex].isRotate90() ) {
					
					iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
					executeRotatePrint(iStationIndex, 1, bAsyncMode);
					executeRotatePrint(iStationIndex, iRotateMode, bAsyncMode);
				}
				// A pending line feed is appended only once and the flag is cleared, so it is
				// never added to a later transaction.
				if(m_bAppendLF == true){
					m_aobjTransactionPrint[iStationIndex].appendData(new byte[]{0x0A});
					m_bAppendLF = false;
				}
				byte abyPrintData[] = m_aobjTransactionPrint[iStationIndex].getData();
				if( abyPrintData != null && 
					abyPrintData.length != 0 ) {
				
					BasePrinterSetting objStartSetting = m_aobjTransactionPrint[iStationIndex].getStartSetting();
					BasePrinterSetting objEndSetting   = m_aobjTransactionPrint[iStationIndex].getPrintSetting();

					OutputDataStruct outputData = new OutputDataStruct();
					outputData.setDataInformation(abyPrintData, objStartSetting, objEndSetting, true);
					try {
						sendOutputData(outputData, bAsyncMode, true, false);
					
						m_objPrintStruct = m_aobjTransactionPrint[iStationIndex].getStatisticsPrintStruct();
        				setPrintedData(m_objPrintStruct);
					}
					catch(JposException eJE) {
						throw eJE;
					}
					finally  {
						// Cleared even on failure, so stale statistics are never added by the next
						// addTransactionData.
						m_objPrintStruct = null;
					}
				}

				// Reached when the data is empty or sent; the transaction always ends here and the
				// station returns to direct output.
				m_aobjTransactionPrint[iStationIndex].flushData();

				m_aobjTransactionPrint[iStationIndex] = null;
			}
			break;
		}
	}

	protected void addTransactionData(int iStationIndex, byte abyData[],
		BasePrinterSetting objStartSetting, BasePrinterSetting objEndSetting) 
		throws JposException
	{
		// For the slip station, data must belong to the same slip selection that was active when
		// the transaction began. Callers must ensure a transaction object exists for this station.
		if( iStationIndex == 1 && 
			m_aobjTransactionPrint[iStationIndex].getStartSetting().getSlipSelection() !=
			m_objPrinterSetting.getSlipSelection() ) {

			// 指定した引数が現在の状態と異なります。
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "The printer state is illegal.");
		}
		// A line feed separates two buffered segments, but only when earlier data exists and both
		// the previous end and the new start are buffered.
		if( objStartSetting.getBuffer() == true &&
			m_aobjTransactionPrint[iStationIndex].getData().length != 0 &&
			m_aobjTransactionPrint[iStationIndex].getPrintSetting().getBuffer() == true ) {
			
			m_aobjTransactionPrint[iStationIndex].appendData(new byte[]{0x0A});
		}
		long lDifference = 
			m_aobjTransactionPrint[iStationIndex].getPrintSetting().compareProperties(objStartSetting);
		// A nonzero difference means settings changed since the last segment, so the commands that
		// switch to the new start settings go before the data.
		if( lDifference != 0 ) {
			m_aobjTransactionPrint[iStationIndex].appendData(
				m_aobjCommandSetter[iStationIndex].getAppendedCommand(lDifference, objStartSetting));
		}
		m_aobjTransactionPrint[iStationIndex].appendData(abyData);
		m_aobjTransactionPrint[iStationIndex].setPrintSetting(objEndSetting);
		// 印字統計情報更新
		if (m_objPrintStruct != null) {
			m_aobjTransactionPrint[iStationIndex].incrementPrintData(m_objPrintStruct);
			m_objPrintStruct = null;
		}
	}
	
	/**
	 * カッターを動作させる。<br>
	 * @param iPercentage カットする割合(%)
	 * @throws JposException カッター機能なしの場合のエラー
	 */
	public synchronized void cutPaper(int iPercentage) throws JposException
    {
		checkOpenClaimEnable();
		
		if( getCapRecPapercut() == false ) {
			// カッター無しエラー
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, 
				"There is no function.");
		}
		
		if( iPercentage < 0 || iPercentage > 100 ) {
			// 引数エラー
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, 
				"Parameter is illegal.");
		}

		int iStationIndex = 
			getStationIndex(POSPrinterConst.PTR_S_RECEIPT);
		if( m_aobjPageMode[iStationIndex] != null &&
			m_aobjPageMode[iStationIndex].isPageMode() ) {
			
			// ページモード中エラー
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, 
				"Under pagemode printing.");
		}
		
		// Zero is a valid no-op, but only after the capability, range and page-mode checks have
		// passed.
		if( iPercentage == 0 ) {
			return ;
		}
		
		switch(m_objPrinterSetting.getStationSettingObject(iStationIndex).getRotationMode()) {
		// 90度回転印字中エラー
		case 257:
		case 258:
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, 
				"Under rotation printing.");
		}

		byte abyCommand[] = m_aobjCommandSetter[iStationIndex].getCommandCutter(iPercentage);
		BasePrinterSetting objStartSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
		// The clone is taken before setBuffer, so only the start setting is marked buffered and
		// the end setting keeps the original flag.
		BasePrinterSetting objEndSetting   = (BasePrinterSetting)objStartSetting.clone();
		objStartSetting.setBuffer(true);
		
		// Outside a transaction the cut is sent and counted at once. Inside one, the count travels
		// with the data and is recorded when the transaction is sent.
		if( m_aobjTransactionPrint[iStationIndex] == null ) {
			OutputDataStruct objOutputData = new OutputDataStruct();
			objOutputData.setDataInformation(abyCommand, objStartSetting, objEndSetting, true);
			sendOutputData(objOutputData, getAsyncMode(), true, false);
			countData(2008, 1);
		}
		else {
			m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);
			m_objPrintStruct.setRecPaperCutCount(1);
			addTransactionData(iStationIndex, abyCommand, objStartSetting, objEndSetting);
		}
	}

	/**
	 * 伝票の裏表の変更をする<br>
	 * @param iSide 印字面の指定
	 * @exception JposException
	 *  伝票機能が無い場合のエラー<br>
	 *  引数エラー<br>
	 *  非同期送信中エラー<br>
	 *  伝票が引き出されている場合<br>
	 *  エラーシーケンス
	 */
	public synchronized void changePrintSide(int iSide) 
		throws JposException
    {
		checkOpenClaimEnable();
		confirmStation(1);

		// 伝票機能確認
		if( getCapSlpBothSidesPrint() == false) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, 
				"There is no function.");
		}
		
		try {
			m_objConfirmState.confirmCondition(1);
		}
		catch(IllegalParameterException iPEx) {
			throw new JposException(-1, iPEx.getMessage(), iPEx);
		}
		catch(PrinterStateException ePSE) {
			throw m_objUPOSExceptionCreator.createJposException(ePSE, false);
		}
		
		if( m_aobjPageMode[1] != null &&
			m_aobjPageMode[1].isPageMode() ) {
			
			// ページモード中エラー
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, 
				"Under pagemode printing.");
		}
		
		int iPrintSide = ((PrinterCommonProperties)m_objProperties).getSlpPrintSide();
		int iChangeSide = -1;
		// 1 and 2 select a side directly, and -1 is kept when that side is already current. 3
		// toggles: current 1 gives 2, anything else gives 1.
		switch(iSide) {
		case 1:
		case 2:
			if( iPrintSide != iSide ) {
				iChangeSide = iSide;
			}
			break;
			
		case 3:
			iChangeSide = iPrintSide == 1 ? 
				2 : 1;
			break;
			
		default:
			// 引数エラー
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, 
				"Parameter is illegal.");
		}
		
		// 非同期送信確認
		TraceWriter.println("m_DataQueue@"+Integer.toHexString(m_objDataQueue.hashCode())+" - in", 2);
		if( m_objDataQueue.isEmpty() == false ) {
			TraceWriter.println("m_DataQueue@"+Integer.toHexString(m_objDataQueue.hashCode())+" - out", 2);
			// 非同期送信中エラー
			throw new JposException(JposConst.JPOS_E_BUSY, "Under asynchronous output.");
		}
		TraceWriter.println("m_DataQueue@"+Integer.toHexString(m_objDataQueue.hashCode())+" - out", 2);
		
		// Buffered data for the current side is flushed before the slip turns over. Form control
		// mode 5 is held during the change and always reset to -1. Counter 2011 records success
		// and 2012 failure.
		if( iChangeSide != -1 ) {

			sendBufferingData(iChangeSide);
			m_objConfirmState.setFormControlMode(5);
			sendChangeSideCommand(iChangeSide);
			try {
				waitChangeSide(5000);
				countData(2011, 1);
			}
			catch(JposException eJE1) {
				countData(2012, 1);
				throw eJE1;
			}
			finally {
				m_objConfirmState.setFormControlMode(-1);
			}
		}
	}

	protected void sendBufferingData(int iChangeSide) throws JposException
	{
		int iStationIndex = 1;
		// Rotation is ended only when moving to side 2. Both flushes apply only to data started
		// under the current slip selection.
		if( iChangeSide == 2 &&
			m_aobjRotatePrint[iStationIndex] != null &&
			m_aobjRotatePrint[iStationIndex].isRotate90() &&
			m_aobjRotatePrint[iStationIndex].getStartSetting().getSlipSelection() == 
			m_objPrinterSetting.getSlipSelection() ) {
			
			executeRotatePrint(iStationIndex, 1, false);
		}
		if( m_aobjTransactionPrint[iStationIndex] != null &&
			m_aobjTransactionPrint[iStationIndex].getStartSetting().getSlipSelection() == 
			m_objPrinterSetting.getSlipSelection() ) {
			
			executeTransactionPrint(iStationIndex, 12, false);
		}
	}
	
	/**
	 * 伝票表裏を選択する
	 * @param iChangeSide
	 *  POSPrinterConst.PTR_SIDE_FRONT<br>
	 *  POSPrinterConst.PTR_SIDE_BACK<br>
	 * @throws JposException 
	 */
	protected void sendChangeSideCommand(int iChangeSide) 
		throws JposException
	{
		
		ByteArray objChangeSideCommand = new ByteArray();
		ByteArray objSlipTOFCommand = new ByteArray();
		ByteArray objUndoChangeSideCommand = new ByteArray();
		
		JposException ex = null;
		// The undo side is always the opposite of the requested side: 2 undoes 1, and 1 undoes 2.
		int iUndoChangeSide = 2;
		if( iChangeSide == 2) {
			iUndoChangeSide = 1;
		}
		int iStationIndex = 1;
		boolean bChangedSide = false;
		
		try{
			objChangeSideCommand.append(m_aobjCommandSetter[iStationIndex].getCommandSlipSide(iChangeSide));
			objSlipTOFCommand.append(m_aobjCommandSetter[iStationIndex].getCommandSlipTOF());
			objUndoChangeSideCommand.append(m_aobjCommandSetter[iStationIndex].getCommandSlipSide(iUndoChangeSide));
			// ステータス変更
			try {
				TraceWriter.println("m_objConfirmState@"+Integer.toHexString(m_objConfirmState.hashCode())+" - in", 2);
				m_objConfirmState.setSlipSelect(1116);
				TraceWriter.println("m_objConfirmState@"+Integer.toHexString(m_objConfirmState.hashCode())+" - out", 2);
			}
			catch(Exception e) {
				TraceWriter.println("m_objConfirmState@"+Integer.toHexString(m_objConfirmState.hashCode())+" - out", 2);
				// Only this exact message text is reported as a communication error (111). Any
				// other failure becomes a generic -1 error.
				if( e.getMessage().equals("An Error occured while transmitting data") ) {
					// 通信不能のエラー
					throw new JposException(JposConst.JPOS_E_FAILURE, e.getMessage(), e);
				}
				else {
					throw new JposException(-1, e.getMessage(), e);
				}
			}
			try {
				m_objConfirmState.confirmOffline();
			}
			catch(PrinterStateException ePSE) {
				throw m_objUPOSExceptionCreator.createJposException(ePSE, false);
			}
			sendOutputCommand(objChangeSideCommand.getBytes(), 1,
					true, true,  -1, true);
			bChangedSide = true;
		}
		catch(JposException ejpe) {
			ex = ejpe;
		}
		
		if (ex == null){
			try {
				checkSlipPosition(iChangeSide);
			} catch(JposException ejpe) {
				ex = ejpe;
			}
		}
		if (ex == null) {
			try{
				// TOF動作
				sendOutputCommand(objSlipTOFCommand.getBytes(), 1,
					true, true,  -1, true);
			} catch(JposException ejpe) {
				ex = ejpe;
			}
		}
		// Once the side command has been sent, any later failure sends the opposite-side command
		// to restore the slip. If that undo also fails, its exception replaces the first one.
		if (ex != null) {
			if (bChangedSide) {
				try{
					sendOutputCommand(objUndoChangeSideCommand.getBytes(), 1,
							true, true);
				} catch(JposException ejpe) {
					ex = ejpe;
				}
			}
			throw ex;
		}
	}

	protected void checkSlipPosition(int iChangeSide) 
	throws JposException
	{
		// 伝票位置切替可否確認コマンド送信
		ByteArray objCanTOFCommand = new ByteArray();
		objCanTOFCommand.append(m_aobjCommandSetter[1].getCommandSlipCheckCanTOF());
		Object objWait = new Object();
		// Cleared before the query is sent so that only a response arriving after this command can
		// end the wait below.
		m_abyResponseData = null;
		sendOutputCommand(objCanTOFCommand.getBytes(), 1,
				true, true);
		
		// レスポンスが送られてくるまで待つ
		long lStartTime = System.currentTimeMillis();
		synchronized(objWait) {
			// The wait object is local and never notified, so each pass only sleeps 50 ms; the
			// loop ends when a response arrives in m_abyResponseData, when confirmCondition
			// throws, or with JPOS_E_TIMEOUT once the transmit timeout has passed. Interrupts are
			// swallowed and polling continues.
			while( m_abyResponseData == null ) {
				if( lStartTime + m_lXmlTransmitTimeout < System.currentTimeMillis() ) {
					throw new JposException(JposConst.JPOS_E_TIMEOUT, "Could not complete processing within the given amount of time.");
				}
				try {
					m_objConfirmState.confirmCondition(1);
				}
				catch(PrinterStateException ePSE) {
					throw m_objUPOSExceptionCreator.createJposException(ePSE, false);
				}
				catch(IllegalParameterException eIPE) {
					throw new JposException(-1, 0, eIPE.getMessage(), eIPE);
				}
				try {
					objWait.wait(50);
				}
				catch(InterruptedException e) {}
			}
		}

		// A valid reply has at least 4 bytes, with bits 0x3A all set in byte 1. Bit 0 of byte 2
		// set means the slip cannot be rewound. For example, byte 1 = 0x3B passes and byte 2 =
		// 0x01 refuses.
		if( m_abyResponseData != null &&
			m_abyResponseData.length >= 4 ) {
			if((m_abyResponseData[1] & 0x3A) != 0x3A) {
				throw new JposException(JposConst.JPOS_E_FAILURE, 1009, 
					"The response from the printer is illegal.");
			}
			if((m_abyResponseData[2] & 0x01) == 0x01) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, 
					"The slip cannot be rewound under the current state.");
			}
		}
		else {
			throw new JposException(JposConst.JPOS_E_FAILURE, 1009, 
				"The response from the printer is illegal.");
		}
	}
	
	protected void waitChangeSide(int iTimeout) 
		throws JposException
	{
		Object objChangeSide = new Object();
		// The timeout is in milliseconds and is checked after each 50 ms wait, so at least one
		// poll runs. Success is slip state 1113. Paper state 2 aborts with error 114.
		long lTimeout = System.currentTimeMillis() + iTimeout;
		int iStationIndex = 1;
		int iSlipSelect = 0;
		int iPaperState = 0;
		boolean bSuccess = false;
		
		synchronized(objChangeSide)
		{
			while(true) {
				iSlipSelect = m_objConfirmState.getPrinterPropStruct().getSlipSelect();
				if( iSlipSelect == 1113 ) {
					bSuccess = true;
					break;
				}
				try {
					m_objConfirmState.confirmOffline();
				}
				catch(PrinterStateException ePSE) {
					throw m_objUPOSExceptionCreator.createJposException(ePSE, false);
				}
				try {
					iPaperState = m_objConfirmState.getPrinterPropStruct().getPaperState(iStationIndex);
					if( iPaperState == 2 ) {
						// 伝票が引き出された場合のエラー
			            throw new JposException(JposConst.JPOS_E_EXTENDED, 
			            		POSPrinterConst.JPOS_EPTR_SLP_EMPTY, "A form was drawn out.");
					}
				} catch(IllegalParameterException e) {
					throw new JposException(-1, e.getMessage(), e);
				}
				try {
					objChangeSide.wait(50);
				}
				catch(InterruptedException e) {}

				if( lTimeout < System.currentTimeMillis() ) {
					break;
				}
			}
		}
		if( bSuccess == false ) {
			// 処理を終了できませんでした。
			throw new JposException(JposConst.JPOS_E_FAILURE, "Could not complete processing within the specified period.");
		}
	}

	/**
	 * マークフィード指定の確認をするメソッド<br>
	 * @param iType
	 *  プロパティの MarkFeed と AND 演算してゼロ以外のもの<br>
	 * @exception JposException
	 *  引数エラー<br>
	 *  マークフィード機能が無い場合のエラー
	 */
	public synchronized void markFeed( int iType )
        throws JposException
    {
		checkOpenClaimEnable();
		// Exactly one of the single-bit types 1, 2, 4 or 8 is allowed, and it must be set in the
		// capability mask. With capability 6, type 4 passes and type 1 fails. Nothing is sent to
		// the printer.
		if(iType != 4 &&
				iType != 2 &&
				iType != 8 &&
				iType != 1 ) {
				// 引数エラー
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, 
					"Parameter is illegal.");
			}
		
		int iMarkFeedType = getCapRecMarkFeed();
		if((iMarkFeedType & iType) == 0) {
			// マークフィード機能無しエラー
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, 
				"There is no function.");
		}
	}

	/**
	 * 伝票挿入メソッド<br>
	 * タイムアウト時間は[ms]で指定する<br>
	 * @param iTimeout タイムアウト時間
	 * @exception JposException
	 *  非同期送信中の場合のエラー<br>
	 *  引数エラー<br>
	 *  伝票挿入待ちがタイムアウトした場合<br>
	 *  エラーシーケンス
	 */
	public synchronized void beginInsertion( int iTimeout )
		throws JposException
	{
		checkOpenClaimEnable();
		String ver_info = CommonProperties.getUposVersion();
		// checkInitialized runs only when the version string equals "false".
		boolean flag = ver_info.equals("false");
		
		if(flag)
		{
			checkInitialized();
		}
		// -1 means wait forever. Any other negative value is rejected, and 0 allows a single poll.
		if(iTimeout != -1 && iTimeout < 0) {
		  // 引数エラー
		  throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, 
		    "Parameter is illegal.");
		}
		
		confirmStation(1);

		// 伝票セット状態独自取得
		int iSlipSelect = m_objConfirmState.getPrinterPropStruct().getSlipSelect();
		// In slip state 1124 the method returns without checking or waiting.
		if(iSlipSelect == 1124) {
		  return;
		}
		
		checkBeginInsertionFeasible(iSlipSelect);
		sendInsertionCommand(iSlipSelect);
		waitInsertion(iTimeout);
	}
	
	protected void checkBeginInsertionFeasible(int iSlipSelect) 
	throws JposException
	{
		// 伝票セット可否確認
		TraceWriter.println("m_objConfirmState@"+Integer.toHexString(m_objConfirmState.hashCode())+" - in", 2);
		synchronized( m_objConfirmState ) {
		  try {
		    // Form control mode 1 is set before the state check and is not reset here. State error
		    // code 1 is reported as an illegal state (106/1005), and other codes go through the
		    // error sequence.
		    m_objConfirmState.setFormControlMode(1);
		    m_objConfirmState.confirmCondition(1);
		  }
		  catch(PrinterStateException ePSE) {
		    TraceWriter.println("m_objConfirmState@"+Integer.toHexString(m_objConfirmState.hashCode())+" - out", 2);
		    if(ePSE.getErrorCode() != 1) {
		      throw m_objUPOSExceptionCreator.createJposException(ePSE, false);
		    }
		    else {
		      throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, 
		        ePSE.getMessage(), ePSE);
		    }
		  }
		  catch( IllegalParameterException iPEx ) {
		    TraceWriter.println("m_objConfirmState@"+Integer.toHexString(m_objConfirmState.hashCode())+" - out", 2);
		    throw new JposException(-1, iPEx.getMessage(), iPEx);
		  }
		}
		TraceWriter.println("m_objConfirmState@"+Integer.toHexString(m_objConfirmState.hashCode())+" - out", 2);

		// 非同期送信確認
		TraceWriter.println("m_DataQueue@"+Integer.toHexString(m_objDataQueue.hashCode())+" - in", 2);
		if( m_objDataQueue.isEmpty() == false ) {
			TraceWriter.println("m_DataQueue@"+Integer.toHexString(m_objDataQueue.hashCode())+" - out", 2);
			// 非同期送信中エラー
			throw new JposException(JposConst.JPOS_E_BUSY, "Under asynchronous output.");
		}
		TraceWriter.println("m_DataQueue@"+Integer.toHexString(m_objDataQueue.hashCode())+" - out", 2);
		
	}
	
	protected void sendInsertionCommand(int iSlipSelect) 
		throws JposException
	{
		// Only from slip state 1100 is the state changed to 1110. Other states send nothing and go
		// straight to waiting.
		if(iSlipSelect == 1100) {
			// ステータス変更
			try {
				TraceWriter.println("m_objConfirmState@"+Integer.toHexString(m_objConfirmState.hashCode())+" - in", 2);
				m_objConfirmState.setSlipSelect(1110);
				TraceWriter.println("m_objConfirmState@"+Integer.toHexString(m_objConfirmState.hashCode())+" - out", 2);
			}
			catch(Exception ex) {
				TraceWriter.println("m_objConfirmState@"+Integer.toHexString(m_objConfirmState.hashCode())+" - out", 2);
				if( ex.getMessage().equals("An Error occured while transmitting data") ) {
					// 通信不能のエラー
					throw new JposException(JposConst.JPOS_E_FAILURE, ex.getMessage(), ex);
				}
				else {
					throw new JposException(-1, ex.getMessage(), ex);
				}
			}
		}
	}

	protected void waitInsertion(int iTimeout) 
		throws JposException
	{
		Object objWaitInsertion = new Object();
		long lTimeout = System.currentTimeMillis() + iTimeout;
		// With -1, lTimeout is already in the past, so only bForever keeps the loop going. Success
		// is slip state 1111, and a timeout gives error 112.
		boolean bForever = (iTimeout == -1);
		int iSlipSelect = 0;
		boolean bSuccess = false;
		
		synchronized(objWaitInsertion) 
		{
			while(true) {
				iSlipSelect = m_objConfirmState.getPrinterPropStruct().getSlipSelect();
				if( iSlipSelect == 1111 ) {
					bSuccess = true;
					break;
				}
				try {
					m_objConfirmState.confirmOffline();
				}
				catch(PrinterStateException ePSE) {
					throw m_objUPOSExceptionCreator.createJposException(ePSE, false);
				}
				try {
					objWaitInsertion.wait(50);
				}
				catch(InterruptedException e) {}
				if( (lTimeout < System.currentTimeMillis()) &&
					bForever == false ) {
					break;
				}
			}
		}
		if( bSuccess == false ) {
			// 処理を終了できませんでした。
			throw new JposException(JposConst.JPOS_E_TIMEOUT, "Could not complete processing within the given amount of time.");
		}	
	}

//-----------------------------------------------------------------------
// Public Method(POSPrinter EPSON Extended)
//-----------------------------------------------------------------------
    /**
     * Ends the insertion of the slip into the station.<br>
     *
     * @exception JposException                 class that notifies this error when error occurs in service.
     */ 
    public synchronized void endInsertion() throws JposException {
        String ver_info = CommonProperties.getUposVersion();
        int iSlipSelect = -1;
        int i_timeout = 0;

        // 1. Do initial check  
        checkOpenClaimEnable();
        // The initialization check is made only when the version setting reads "false".
        if (ver_info.equals("false")) {
            checkInitialized();
        }

        // All slip insertion and removal steps operate on the slip station, index 1 of the
        // per-station arrays.
        confirmStation(1);

        iSlipSelect = m_objConfirmState.getPrinterPropStruct().getSlipSelect();

        // 2. Judging whether it is possible to insert the slip paper into the station
        checkEndInsertionFeasible(iSlipSelect);

        // 3. Sending the slip paper loading command
        sendLoadingCommand(iSlipSelect);

        // 4. Wait for the completion of slip paper supply
        try {
            // The fixed 10000 ms is extended by the configured clamp time. For example, a clamp
            // time of 500 gives a wait of 10500 ms.
            i_timeout = 10000 + m_iXmlSlipClampTime;
            waitLoading(iSlipSelect, i_timeout);
            // Counted only when loading completed without an exception.
            countData(2002, 1);
        } catch (JposException e) {
            // The wait failed, so the slip is sent back before the original exception is rethrown.
            // If cancelInsertion itself throws, that exception replaces the original one.
            cancelInsertion();
            throw e;
        }
    }
 
    /**
     * Checks whether the slip insertion can be ended.<br>
     *
     * @param iSlipSelect   State of the slip in the printer
     *
     * @exception JposException     class that notifies this error when error occurs in service.
     */
    protected void checkEndInsertionFeasible(int iSlipSelect) throws JposException {
        // Paper State checked.
        TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);
        // Setting the form control mode and checking the condition are done under the state
        // object's lock. Another thread using the same object can then not change the mode between
        // the two calls.
        synchronized(m_objConfirmState){
            try{
                m_objConfirmState.setFormControlMode(2);
                m_objConfirmState.confirmCondition(1);
            } catch (PrinterStateException e){
                TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
                if (e.getErrorCode() != 1) {
                    throw m_objUPOSExceptionCreator.createJposException(e, false);
                }
                // Error code 1 has two outcomes. With the slip at -1, 1100 or 1110 it becomes
                // extended error 204, and in any other state it becomes illegal error 1005. Every
                // other error code is mapped by the exception creator.
                if (iSlipSelect != -1
                    && iSlipSelect != 1100
                    && iSlipSelect != 1110) {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, e.getMessage(), e);
                }
                throw new JposException(JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_SLP_EMPTY, e.getMessage(), e);
            } catch (IllegalParameterException e) {
                TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
                throw new JposException(-1, e.getMessage(), e);
            }
        }
        TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);

        // Data from asynchronous output is judged whether it does  existence
        TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - in", 2);
        // The state check runs first, so a paper-state error is reported before a busy queue.
        if (!m_objDataQueue.isEmpty()) {
            TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out", 2);
            //Data from asynchronous output is existed then...
            throw new JposException(JposConst.JPOS_E_BUSY, "Under asynchronous output.");
        }
        TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out", 2);
 
    }

    /**
     * The command for slip loading is sent to the printer.<br>
     *
     * @param iSlipSelect        State of the slip in the printer
     *
     * @exception JposException     class that notifies this error when error occurs in service.
     * @see #sendOutputCommand
     */
    protected void sendLoadingCommand(int iSlipSelect) throws JposException {
        // 3.1. Do command's set
        byte[] abyLoadingCommand = new byte[0];
        // Index 1 is the slip station in the per-station arrays.
        int iStationIndex = 1;

        // Clamp time and end insertion commands
        if (iSlipSelect == 1111) {
            ByteArray objArray = new ByteArray();
            objArray.append(m_aobjCommandSetter[iStationIndex].getCommandSlipClampTime(m_iXmlSlipClampTime));
            objArray.append(m_aobjCommandSetter[iStationIndex].getCommandSlipEndInsertion(m_objPrinterSetting.getSlipSelection()));
            abyLoadingCommand = objArray.getBytes();
        }

        // Top of form command
        if (iSlipSelect == 1124) {
            abyLoadingCommand = m_aobjCommandSetter[iStationIndex].getCommandSlipTOF();
        }

        // 3.2. Command transmission
        if (abyLoadingCommand.length != 0) {
            // The paper type command always follows the loading command, and it is added only when
            // SlipPaperType is supported.
            if( m_bSelectSlipPaperFunc ) {
                ByteArray objArray = new ByteArray();
                objArray.append(abyLoadingCommand);
                objArray.append(m_aobjCommandSetter[iStationIndex].getCommandSlipPaperType(m_iSlipPaperType));
                abyLoadingCommand = objArray.getBytes();
            }
            // The slip state moves to 1112 only after the send returns. A failed send leaves the
            // state unchanged.
            sendOutputCommand(abyLoadingCommand, 1, true, true, -1, true);
            try{
                // 3.3. Update the slip state
                TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);
                m_objConfirmState.setSlipSelect(1112);
                TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
            } catch(Exception e) {
                TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);

                if (e.getMessage().equals("An Error occured while transmitting data")) {
                    throw new JposException(JposConst.JPOS_E_FAILURE, e.getMessage(), e);
                }
                throw new JposException(-1, e.getMessage(), e);
            }
        }
    }

    /**
     * It waits for supply completion of the slip by "sendLoadingCommand".<br>
     *
     * @param iSelect       State of the slip in the printer
     * @param iTimeout      Specified time waiting for processing
     *
     * @exception JposException class that notifies this error when error occurs in service.
     */
    protected void waitLoading(int iSelect, int iTimeout) throws JposException {
        // The lock object is local and nothing can notify it, so wait(50) only acts as a 50 ms
        // pause between polls.
        Object objLoading = new Object();
        long lTimeout = System.currentTimeMillis() + iTimeout;
        // Paper state is read for the slip station only.
        int iStationIndex = 1;
        int iSlipSelect = 0;
        int iPaperState = 0;
        boolean bSuccess = false;

        // 4.1. Wait for the supply completion of slip.
        synchronized(objLoading) {
            do {
                iSlipSelect = m_objConfirmState.getPrinterPropStruct().getSlipSelect();

                // The state is read before the deadline is checked, so a slip that already reached
                // 1113 succeeds even when the time has run out.
                if (iSlipSelect == 1113) {
                    bSuccess = true;
                    break;
                } 

                try {
                    m_objConfirmState.confirmOffline();
                } catch (PrinterStateException e) {
                    throw m_objUPOSExceptionCreator.createJposException(e, false);             
                }

                try {
                    iPaperState = m_objConfirmState.getPrinterPropStruct().getPaperState(iStationIndex);
                    // Paper state 2 on the slip station ends the wait at once with extended error
                    // 204 instead of a timeout.
                    if ( iPaperState == 2) {
                        throw new JposException(JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_SLP_EMPTY, "A form was drawn out.");
                    }
                } catch (IllegalParameterException e) {
                    throw new JposException(-1, e.getMessage(), e);
                }

                try {
                    // An interrupt is swallowed, and polling continues until success or the
                    // deadline.
                    objLoading.wait(50);
                } catch (InterruptedException ex) {
                }

            } while (lTimeout >= System.currentTimeMillis());
        }

        // Timed out.
        if (!bSuccess) {
            // Reached only when the deadline passed without the slip reaching 1113.
            throw new JposException(JposConst.JPOS_E_FAILURE, "Could not complete processing within the specified period.");
        }
    }

    /**
     * The slip paper which can be processed is sent back to inside the printer when the slip paper causes the problem in processing.<br>
     *
     * @exception JposException class that notifies this error when error occurs in service  
     * @see #sendOutputCommand
     */
    protected void cancelInsertion() throws JposException {
        // 1.Do command's set
        byte[] abyCancelCommand = m_aobjCommandSetter[1].getCommandSlipCancelInsertion();
        byte[] abyRemoveCommand = m_aobjCommandSetter[1].getCommandSlipRemove();

        // 2. Command transmission. The cancel and remove commands are sent together.
        if (abyCancelCommand.length != 0 && abyRemoveCommand.length != 0) {
            ByteArray objArray = new ByteArray();
            objArray.append(abyCancelCommand);
            objArray.append(abyRemoveCommand);
            sendOutputCommand(objArray.getBytes(), 1, false, true);

            // Properties are refreshed after the commands are queued and before the slip state is
            // reset to -1.
            m_objDeviceSetting.updateProperties(null);

            try{
                // 2.1. Update the slip state
                TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);
                m_objConfirmState.setSlipSelect(-1);
                TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
            } catch (Exception e) {
                TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);

                if (e.getMessage().equals("An Error occured while transmitting data")) {
                    throw new JposException(JposConst.JPOS_E_FAILURE, e.getMessage(), e);
                }
                throw new JposException(-1, e.getMessage(), e);
            }
        } 
    }

    /**
     * The paper in the station is extracted.<br>
     *
     * @param iTimeout              Specified time waiting for processing 
     *
     * @exception JposException     class that notifies this error when error occurs in service
     */
    public synchronized void beginRemoval(int iTimeout) throws JposException {
        String ver_info = CommonProperties.getUposVersion();
        int iSlipSelect = 0;

        // 1.Do initial check 
        checkOpenClaimEnable();
        if (ver_info.equals("false")) {
            checkInitialized();
        }

        // -1 means wait forever. Every other negative value is rejected, and 0 polls once.
        if (iTimeout != -1
            && iTimeout < 0)
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
        }

        confirmStation(1);

        iSlipSelect = m_objConfirmState.getPrinterPropStruct().getSlipSelect();

        // 2. Judging whether it is possible to take out the slip paper
        checkBeginRemovalFeasible(iSlipSelect);

        // 3. Sending the slip paper take out command
        sendEjectCommand(iSlipSelect);

        // 4. Wait for the completion of slip paper discharge
        waitRemoval(iTimeout);
    }

    /**
     * Checks whether the slip removal can be started.<br>
     *
     * @param iSlipSelect   State of the slip in the printer
     *
     * @exception JposException     class that notifies this error when error occurs in service
     */
    protected void checkBeginRemovalFeasible(int iSlipSelect) throws JposException {
        TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);

        // Paper State checked.
        synchronized(m_objConfirmState){
            try{
                m_objConfirmState.setFormControlMode(3);
                m_objConfirmState.confirmCondition(1);
            } catch (PrinterStateException e){
                TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);

                if (iSlipSelect == 1100
                    && m_objConfirmState.isRemovalSuccess()) {
                    // A slip already at 1100 whose removal succeeded is accepted even though the
                    // condition check failed. This also skips the queue check below, and later
                    // steps then do nothing: sendEjectCommand ignores 1100 and waitRemoval returns
                    // at once.
                    return;
                }
                if (e.getErrorCode() != 1) {
                    throw m_objUPOSExceptionCreator.createJposException(e, false);
                }
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, e.getMessage(), e);
            } catch (IllegalParameterException e){
                TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
                throw new JposException(-1, e.getMessage(), e);
            } 
        }
        TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);

        // Data from asynchronous output is judged whether it does existence
        TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - in", 2);
        if (!m_objDataQueue.isEmpty()) {
            TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out", 2);
            //Data from asynchronous output is existed then...
            throw new JposException(JposConst.JPOS_E_BUSY, "Under asynchronous output.");
        }
        TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out", 2);  
    }

    /**
     * The command for slip paper discharge is sent to the printer.<br>
     *
     * @param iSlipSelect   State of the slip in the printer
     *
     * @exception JposException     class that notifies this error when error occurs in service
     * @see #sendOutputCommand
     */
    protected void sendEjectCommand(int iSlipSelect) throws JposException {
        // A removal command is sent only from states 1113 and 1124. Any other state sends nothing
        // and leaves the state for waitRemoval to judge.
        if (iSlipSelect == 1113
            || iSlipSelect == 1124) 
        {
            try {
                // 2.1. Do command's set and send command.
                byte[] abyRemoveCommand = m_aobjCommandSetter[1].getCommandSlipRemove();
                sendOutputCommand(abyRemoveCommand, 0, false, true, -1, true);
                
                // 4.2. Update the slip state
                TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);
                // The state moves to 1114 only after the remove command has been handed over.
                m_objConfirmState.setSlipSelect(1114);
                TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
            } catch (IllegalParameterException e) {
                TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
                throw new JposException(-1, e.getMessage(), e);               
            } catch (PrinterStateException e) {
                TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);

                if (e.getMessage().equals("An Error occured while transmitting data")) {
                    throw new JposException(JposConst.JPOS_E_FAILURE, e.getMessage(), e);
                }
                throw new JposException(-1, e.getMessage(), e);
            }
        }
    }

    /**
     * It waits for extraction completion of the slip which is sent with "sendEjectCommand".<br>
     *
     * @param iTimeout              Specified time waiting for processing (-1: wait forever)
     *
     * @exception JposException     class that notifies this error when error occurs in service
     */
    protected void waitRemoval(int iTimeout) throws JposException {
        Object objRemoval = new Object();
        // With -1 this deadline is meaningless. isForever then keeps the loop running until the
        // slip reaches 1100 or an offline error is thrown.
        long lTimeout = System.currentTimeMillis() + iTimeout;
        boolean isForever = true;             //Judging whether waiting is continued
        if (iTimeout != -1) {
            isForever = false;
        }

        int iSlipSelect = 0;
        boolean bSuccess = false;

        // 4.3. Wait for the completion of slip paper discharge
        synchronized(objRemoval) {
            do {
                iSlipSelect = m_objConfirmState.getPrinterPropStruct().getSlipSelect();

                if (iSlipSelect == 1100) {
                    m_objConfirmState.isRemovalSuccess();
                    bSuccess = true;
                    break;
                } 

                try {
                    // Each poll checks for offline, so a printer going offline ends the wait with
                    // that error instead of a timeout.
                    m_objConfirmState.confirmOffline();
                } catch (PrinterStateException e) {
                    throw m_objUPOSExceptionCreator.createJposException(e, false);             
                }

                try {
                    objRemoval.wait(50);
                } catch (InterruptedException ex) {
                }

            } while (lTimeout >= System.currentTimeMillis() || isForever);
        }

        // Reached only by leaving the loop without seeing 1100, which cannot happen when waiting
        // forever.
        if (!bSuccess) {
            //Waiting time is elapsed then...
            throw new JposException(JposConst.JPOS_E_TIMEOUT, "Could not complete processing within the given amount of time.");
        }
    }

    /**
     * It ends a chain of the methods of "Removal".<br>
     *
     * @exception JposException     class that notifies this error when error occurs in service  
     */
    public synchronized void endRemoval() throws JposException {
        String ver_info = CommonProperties.getUposVersion();
        int iSlipSelect = 0;

        // 1. Do initial check
        checkOpenClaimEnable();
        if (ver_info.equals("false")) {
            checkInitialized();
        }

        confirmStation(1);

        iSlipSelect = m_objConfirmState.getPrinterPropStruct().getSlipSelect();

        // 2. Judging whether it is possible to take out the slip paper
        checkEndRemovalFeasible(iSlipSelect);

    }

    /**
     * The existence of inhibition of "endRemoval" is checked it.<br>
     *
     * @param iSlipSelect   State of the slip in the printer 
     *
     * @exception JposException     class that notifies this error when error occurs in service
     */
    protected void checkEndRemovalFeasible(int iSlipSelect) throws JposException {
        // Paper State checked
        TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);
        synchronized(m_objConfirmState){
            try{
                m_objConfirmState.setFormControlMode(4);
                m_objConfirmState.confirmCondition(1);
            } catch (PrinterStateException ex) {
                TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);

                if (ex.getErrorCode() != 1) {
                    throw m_objUPOSExceptionCreator.createJposException(ex, false);
                }
                // With error code 1, states 1114, 1115, 1134 and 1135 give extended error 205 and
                // any other state gives illegal error 1005. Unlike the two other checks, this one
                // does not look at the asynchronous queue.
                if (iSlipSelect != 1114
                    && iSlipSelect != 1115
                    && iSlipSelect != 1134
                    && iSlipSelect != 1135) {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, ex.getMessage(), ex);
                }
                throw new JposException(JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_SLP_FORM, ex.getMessage(), ex);
            } catch (IllegalParameterException e) {
                TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
                throw new JposException(-1, e.getMessage(), e);
            }
        }
        TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
    }



    /**
     * It confirms whether specifying station and data are adaptable.<br>
     *
     * @param iStation              The station to validate.
     * @param strData               The data to check.
     *
     * @exception JposException     class that notifies this error when error occurs in service
     */
    public synchronized void validateData(int iStation, String strData) throws JposException {
        checkOpenClaimEnable();
        int iStationIndex = getStationIndex(iStation);

        // 1. Check the data
        if (strData == null) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        }

        // 2. In case of binary character, conversion is done.
        String strNewData = strData;
        // Character sets 254 and 255 take binary data. The string is first converted to bytes with
        // the configured conversion mode, and a failed conversion is reported as an illegal second
        // parameter.
        if (getCharacterSet() == 254
                || getCharacterSet() == 255) {
            byte[] abyData = null;
            try {
                abyData = convertStringToBytes(strData, m_iBinaryConversion);
            } catch (JposException e) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
            }

            char[] achData = new char[abyData.length];
            for (int i = 0; i < achData.length; i++) {
                // The mask keeps each byte in 0..255. Byte -1 becomes char 255, not 0xFFFF by sign
                // extension.
                achData[i] = (char)(abyData[i] & 0xff);
            }

            strNewData = new String(achData);
        }

        // 3. CR+LF is changed into LF.
        strNewData = replaceCRLF(strNewData);

        try {
            // 4. Select the validate class to use.
            String strXmlNormalClass = m_astrXmlNormalClass[iStationIndex];
            // The escape sequences are searched in the raw argument, not in the converted text.
            // When neither is present, everything from the first "_thermal" in the class name
            // onward is dropped, so a different analyzer class is loaded.
            if (strData.indexOf("\u001b|cA") == -1 && strData.indexOf("\u001b|rA") == -1) {
                if (strXmlNormalClass.indexOf("_thermal") != -1) {
                    strXmlNormalClass = strXmlNormalClass.substring(0,
                                strXmlNormalClass.indexOf("_thermal"));
                }
            }

            // 5. Create the validate class.
            BaseAnalyzeESCSequence objESCSequence =
                    (BaseAnalyzeESCSequence)Class.forName(strXmlNormalClass).newInstance();
            objESCSequence.setCommandCreator(m_aobjCommandSetter[iStationIndex]);
            objESCSequence.setDeviceCapability(m_objCapStruct);
            if (m_aobjSetBitmap[iStationIndex] != null) {
                objESCSequence.setImageInstance(m_aobjSetBitmap[iStationIndex]);
            }
            objESCSequence.setPrinterService(this);
            BasePrinterSetting objPrinterSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
            objESCSequence.setDevicePrintersetting(objPrinterSetting);
            // 6. Validate
            objESCSequence.validateData(strNewData, (PrinterCommonProperties)m_objProperties, objPrinterSetting);
            // Detaches the setting after a successful validation. The analyzer is local, so it is
            // discarded on failure as well.
            objESCSequence.setDevicePrintersetting(null);
        } catch (PrinterCommandException e) {
            // Command errors keep their own error code and extended code. Anything else becomes
            // the generic -1 error.
            throw new JposException(e.getErrorCode(), e.getErrorCodeExtended(), e.getMessage());
        } catch (Exception e) {
            throw new JposException(-1, e.getMessage(), e);
        }
    }

    /**
     * Replaces CR+LF in the character string with LF, repeating the replacement up to 3 times.<br>
     *<br>
     * @param strOriginal               String before conversion 
     *
     * @return Converted string
     *
     * @exception None.
     */
    protected String replaceCRLF(String strOriginal) {
        String strReturn = null;
        String strTemp = strOriginal;
        final String  strCRLF = "\r\n";
        final String  strLF   = "\n";

        // Replace CR+LF with LF (up to 3 times)
        for(int iCount = 0 ; iCount < 3; iCount++) {
            int iIndex = strTemp.indexOf(strCRLF);
            if (iIndex == -1) {
                strReturn = strTemp;
                break;
            }

            // Up to three passes, because one replaceAll pass can create a new CR+LF. Example:
            // "\r\r\n\n" becomes "\r\n\n" after the first pass and "\n\n" after the second.
            // Nesting deeper than three levels keeps a CR+LF, and the last replaced string is
            // returned.
            strReturn = strTemp.replaceAll(strCRLF , strLF);
            strTemp = strReturn;
        }

        return strReturn;
    }

    /**
     * Defines a logo on printing.<br>
     *
     * @param iLocation             Specify the logo to print above or below<br>
     *            PTR_L_TOP        : Prints above<br>
     *            PTR_L_BOTTOM     : Prints below<br>
     * @param strData               Logo definition data                     
     *
     * @exception JposException     class that notifies this error when error occurs in service
     * @see #replaceCRLF
     */
    public synchronized void setLogo(int iLocation, String strData) throws JposException {
        checkOpenClaimEnable();

        // 1. Argument check
        if (iLocation < 1
                || iLocation > 2) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 1st parameter is illegal.");
        }
        // Logo data may not contain the top- or bottom-logo escape sequences, so a logo cannot
        // embed a logo.
        if (strData ==null
                || strData.indexOf("\u001b|tL") != -1
                || strData.indexOf("\u001b|bL") != -1) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        }

        String strNewData = strData;

        // 2. In case of binary character, conversion is done.
        if (getCharacterSet() == 254
                || getCharacterSet() == 255) {
            byte[] abyData = null;
            try {
                abyData = convertStringToBytes(strData, m_iBinaryConversion);
            } catch (JposException e) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
            }

            char[] achData = new char[abyData.length];
            for (int i = 0; i < achData.length; i++) {
                achData[i] = (char)(abyData[i] & 0xff);
            }

            strNewData = new String(achData);
        }
        // 3. CR+LF is changed into LF.
        strNewData = replaceCRLF(strNewData);

        int iLoopMax = m_aobjCommandSetter.length;
        // The logo is applied to every station that has a command setter. If one setter throws,
        // stations handled earlier keep the new logo.
        for (int i = 0; i < iLoopMax; i++) {
            if (m_aobjCommandSetter[i] != null) {
                try {
                    m_aobjCommandSetter[i].setLogo(iLocation, strNewData);
                } catch (IllegalParameterException e) {
                    throw new JposException(-1, e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Clears the print area of the page mode station.<br>
     *<br>
     * @exception JposException     class that notifies this error when error occurs in service
     */
    public void clearPrintArea() throws JposException {
        checkOpenClaimEnable();

        // 1.Confirmation of the property value
        int iStation = 0;
        iStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();

        // A PageModeStation of 0 names no station and cannot be mapped to an index.
        if (iStation == 0) {            // when null station
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Invalid value is set to the PageModeStation property.");
        }
        int iStationIndex = getStationIndex(iStation);

        // 2. Nothing to do when the station has no page mode.
        if (m_aobjPageMode[iStationIndex] == null) {
            return;
        }

        try {
            m_aobjPageMode[iStationIndex].clearPrintArea((PrinterCommonProperties)m_objProperties);
        } catch (PrinterCommandException e) {
            throw new JposException(-1, "clearPrintArea: Throw PrinterCommandException.", e);
        } catch (IllegalParameterException e) {
            throw new JposException(-1, "clearPrintArea: Throw IllegalParameterException.", e);
        }
    }

    /**
     * <p>Print and/or form by page mode.
     * <p>Throws JposException when entering page mode during rotation printing.
     *
     * @param control The mode for processing command data in the buffer
     */
    public void pageModePrint(int control) throws JposException {

        //Check state
        checkOpenClaimEnable();

        String ver_info = CommonProperties.getUposVersion();
        if ( ver_info.equals("false") ) {
            checkInitialized();
        }

        int iStation = 0;
        iStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();
        if (iStation == 0){
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005,
                    "Invalid value is set to the PageModeStation property.");
        }

        int iStationIndex = getStationIndex(iStation);
        boolean bCapPageMode = ((PrinterCommonProperties)m_objProperties).getCapStnPageMode(iStationIndex);
        if(bCapPageMode == false){
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
                    "Station that was specified with the PageModeStation property is not supporting this function.");
        }
        // Judge the asynchronous mode or synchronous mode.
        boolean bAsync = ((PrinterCommonProperties) m_objProperties).getAsyncMode();
        // In the UnifiedPOS page-mode constants, 1 enters page mode, 2 prints and stays in it, 3
        // prints and leaves it, and 4 cancels. Only 1 may run with no page-mode instance; 2 to 4
        // throw unless one exists and is in page mode.
        switch (control) {
            case 1:
                if ((m_aobjPageMode[iStationIndex] != null) && m_aobjPageMode[iStationIndex].isPageMode()) {
                    //Already in page mode.
                    return;
                } else if (m_aobjRotatePrint[iStationIndex] != null) {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Under rotation printing.");
                }
                break;
            case 2:
                if ((m_aobjPageMode[iStationIndex] != null) && m_aobjPageMode[iStationIndex].isPageMode()) {
                    printPageMode(iStationIndex, bAsync);
                } else {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Not pagemode printing.");
                }
                break;
            case 3:
                if ((m_aobjPageMode[iStationIndex] != null) && m_aobjPageMode[iStationIndex].isPageMode()) {
                    printPageMode(iStationIndex, bAsync);
                } else {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Not pagemode printing.");
                }
                break;
            case 4:
                if ((m_aobjPageMode[iStationIndex] != null) && m_aobjPageMode[iStationIndex].isPageMode()) {
                    //Only of Page Mode
                } else {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Not pagemode printing.");
                }
                break;
            default:
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
        }
            // Only case 1 can reach here with a null slot, because every other case has already
            // returned or thrown. The start setting is a snapshot of the station's settings at the
            // moment page mode is entered.
            if (m_aobjPageMode[iStationIndex] == null) {
                // In case that print buffer not create yet,try to create.
                initializePageModeStation(iStationIndex);
                m_aobjPageMode[iStationIndex].setStartSetting(m_objPrinterSetting.getPrinterSetting(iStationIndex));
            }

        try {
            m_aobjPageMode[iStationIndex].setMode(control, (PrinterCommonProperties)m_objProperties);
        } catch (Exception ex) {
            throw new JposException(-1, "pageModePrint: setMode.", ex);
        }
        // Once setMode has left page mode, the buffer is dropped, so the next entry builds a new
        // instance with a fresh start snapshot.
        if (m_aobjPageMode[iStationIndex].isPageMode() == false) {
            //Delete Page Mode print buffer.
            deletePageModeInstance(iStationIndex);
        }
    }

    protected void printPageMode(int iStationIndex, boolean bAsyncMode) throws JposException {
        ByteArray objArray = new ByteArray();
        objArray.append(m_aobjPageMode[iStationIndex].getPageModeData((PrinterCommonProperties)m_objProperties));
        BasePrinterSetting objStartSetting = m_aobjPageMode[iStationIndex].getStartSetting();

        //Judge the final property and the difference of initial property in Page Mode.
        BasePrinterSetting objEndSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
        objStartSetting.setBuffer(true);
        objEndSetting.setBuffer(false);

        // Bit mask of properties to re-send after the page data. Independent properties are always
        // included. The bits are then OR'd with the properties that changed between the page-mode
        // end setting and the current station setting. For example, a mask of 0 appends nothing.
        long lDifference = m_objPrinterSetting.getIndependentProperties();
        lDifference |= m_aobjPageMode[iStationIndex].getEndSetting().compareProperties(objEndSetting);
        if (lDifference != 0) {
            //Convert to data that can be output from the difference, and add (Independent property is reference).
            objArray.append(m_aobjCommandSetter[iStationIndex].getAppendedCommand(lDifference, objEndSetting));
        }

        // Only the direct-send path below clears this struct. The transaction path leaves it set.
        m_objPrintStruct = m_aobjPageMode[iStationIndex].getStatisticsPrintStruct();
        if (m_aobjTransactionPrint[iStationIndex] != null) {//if(In transaction processing mode)
            //Add setting items of difference of Page Mode heading and tailings to record.
            addTransactionData(iStationIndex, objArray.getBytes(), objStartSetting, objEndSetting);
        } else {
            // Do print processing by Page Mode.
            OutputDataStruct objOutputData = new OutputDataStruct();
            objOutputData.setDataInformation(objArray.getBytes(), objStartSetting, objEndSetting, true);
            try {
                // Synchronous or asynchronous output follows AsyncMode. setPrintedData runs only
                // if the send returned without throwing.
                sendOutputData(objOutputData, bAsyncMode, true, false);
                setPrintedData(m_objPrintStruct);
            } finally {
                //In Spite of Completion or Failure, Delete PrintStruct
                m_objPrintStruct = null;
            }
        }
    }

    /**
     * <p>Accesses device-specific commands and settings.
     *
     * @param command A device-specific command code.
     * @param data Specified data.
     * @param string Specified data.
     */
    public synchronized void directIO(int command, int[] data, Object string) throws JposException {

        //Check state
        checkOpenClaimEnable();

        // Both checks apply to every command, including ones that ignore data or string. Callers
        // must pass non-null placeholders.
        if (data == null) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        }
        if (string == null) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
        }

        switch (command) {
            case -92196:
                // Wait until the service is no longer busy.
                Object objPerformance = new Object();
                // The monitor is a fresh local object that nothing else can notify, so only the 10
                // ms timeout wakes the loop. The loop keeps polling until the state leaves 3, the
                // JavaPOS busy state. Interrupts are swallowed and polling resumes.
                synchronized (objPerformance) {
                    while (getState() == JposConst.JPOS_S_BUSY) {
                        try {
                            objPerformance.wait(10L);
                        } catch (Exception ex) {
                            //do nothing.
                        }
                    }
                }
                break;
            case 120:
                recoverError();
                break;
            case 100:
                if ((string instanceof byte[])) {
                    // Raw output is refused with busy (113) while asynchronous EJ output is
                    // running.
                    if (m_objConfirmState.getEJAsyncOutputStatus()) {
                        throw new JposException(JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");
                    }
                    // Time of the last raw output, recorded before the send so it is set even if
                    // the send fails.
                    m_lDirectIOOutputTime = System.currentTimeMillis();
                    sendOutputCommand(m_objPrinterSetting.getStation(), (byte[]) string, 1, true, false);
                } else {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
                }
                break;
            // Unlike 100, this sends with no station. Device settings are then reapplied, because
            // the raw bytes may have changed printer state the service tracks.
            case 101:
                if ((string instanceof byte[])) {
                    if (m_objConfirmState.getEJAsyncOutputStatus()) {
                        throw new JposException(JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");
                    }
                    m_lDirectIOOutputTime = System.currentTimeMillis();
                    sendOutputCommand((byte[]) string, 1, false, false);
                    //Update the property that is set by this method,by reapplying the property.
                    //(Finish the update property by executing the command .)
                    m_objDeviceSetting.updateProperties(null);
                } else {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
                }
                break;
            case 1:
                getSupportFunction(data);
                break;
            case 2:
                setBinaryConversionType(data);
                break;
            case 3:
                setCode128Type(data);
                break;
            case 121:
                executeHardwareReset();
                break;
            // These codes are always rejected as unsupported (106/1003), whatever the parameters.
            case 310:
            case 500:
            case 501:
            case 600:
            case 610:
                //This printer service is not support.
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
            case 200:
                executeFlashBitmap(data, string);
                break;
            case 201:
                executeFlashBitmapColor(data, string);
                break;
            case 210:
                deleteNVImage(data);
                break;
            case 800:
                ringBuzzerWithTime(data);
                break;
            case 110:
                setPanelSwitch(data);
                break;
            case 300:
                setSlipStation(data);
                break;
            case 400:
                executeLabelCommand(command, data, string);
                break;
            case 401:
                executeLabelCommand(command, data, string);
                break;
            case 402:
                executeLabelCommand(command, data, string);
                break;
            case 403:
                executeLabelCommand(command, data, string);
                break;
            case 1900:
                getOfflineCondition(data);
                break;
            case 2000:
                // Only data[0] is read. Any further elements are ignored.
                selectSlipPaperType(data[0]);
                break;
            default:
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
        }
    }

    protected void executeHardwareReset() throws JposException {

        //Check state
        checkOpenClaimEnable();

        // Hardware reset is only offered for port types 2, 3 and 5. Every other port type gets
        // 106/1003.
        if (m_iXmlPortType == 3 || m_iXmlPortType == 5
                || m_iXmlPortType == 2) {

            try {
                m_objPort.resetPort();
            } catch (CommControlException ex) {
                throw m_objUPOSExceptionCreator.createJposException(ex);
            }

            //Set state to initial state after hardware resetting.
            try {
                TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);

                // A failure here is traced and swallowed, so the device settings are still
                // reapplied and the power event still fires.
                m_objConfirmState.setSlipSelect(-1); // clear the saved slip select value.

                TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
            } catch (Exception e) {
                TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
            }

            // Reapplied after the port reset so the printer returns to the service's settings
            // before listeners see the power event.
            m_objDeviceSetting.updateProperties(null);
            //Generate power event.
            m_objResponseAnalyzer.firePowerEvent(this);

        } else {
            //Not supported on this port type.
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
        }
    }

    protected void setPanelSwitch(int[] data) throws JposException {

        // Exactly one element is accepted: 0 disables the panel switch and 1 enables it. Anything
        // else is 106/1004.
        if ((data != null) && (data.length == 1)) {
            if ((data[0] == 0) || (data[0] == 1)) {
                if (m_objConfirmState.getEJAsyncOutputStatus()) {
                    throw new JposException(JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");
                }
                boolean bAvail = true;
                byte[] abyCommand = null;
                if (data[0] == 0) {
                    bAvail = false;
                }
                // The command always comes from setter 0, but it is sent to the current station.
                abyCommand = m_aobjCommandSetter[0].getCommandPanelSwitch(bAvail);
                // An empty command means the model has no panel-switch command.
                if (abyCommand.length != 0) {
                    //Send print data(Synchronous mode:true)
                    sendOutputCommand(m_objPrinterSetting.getStation(), abyCommand, true, true);
                } else {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL, "The 1st parameter is illegal.");
                }
            } else {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
            }
        } else {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        }
    }

    /**
     * Prints a stored bitmap by key code on the current station. The third parameter is a numeric
     * string that selects alignment or a left margin.
     */
    protected void executeFlashBitmap(int[] data, Object string) throws JposException {
        if (data == null) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        }
        if (string == null) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
        }
        int iStationIndex = m_objPrinterSetting.getStation();
        boolean bCap = getCapBitmap(iStationIndex);
        if(bCap == false){
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
        }

        // Check data[0].
        //Currently,this printer service support only keycode.
        if (data.length != 1) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        } else if((data[0] < 1) || (data[0] > 255) ){
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        }

        boolean bLetterQuality = getLetterQuality(iStationIndex);
        // The XML high-quality flag can only force letter quality on, never off.
        if(m_bXMLHighQualityImagePrint){
            bLetterQuality = m_bXMLHighQualityImagePrint;
        }

        // This first build only probes support. An empty result means unsupported, and the command
        // is built again below when the data is assembled.
        byte[] abyCommand = m_aobjCommandSetter[iStationIndex].getCommandPrintFlashBitmap(
                iStationIndex, data[0], bLetterQuality);
        if (abyCommand.length == 0) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
        }

        //Check string(alignment).
        if (string instanceof String) {
            try {
                int iAlignment = Integer.parseInt((String) string);
                ByteArray objArray = new ByteArray();

                byte[] abyAlignment = null;
                byte[] abyLeftMargin = null;
                byte[] abyResetAlignment = null;

                // -1, -2 and -3 are passed through as alignment with margin 0. Any other number is
                // used as a left margin with alignment -1. For example, "40" gives alignment -1
                // and left margin 40.
                switch (iAlignment) {
                    case -3:
                    case -2:
                    case -1:
                        abyAlignment = m_aobjCommandSetter[iStationIndex].getCommandAlignment(iAlignment,
                                iStationIndex);
                        abyLeftMargin = m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(0, iStationIndex);
                        break;
                    default:
                        abyAlignment = m_aobjCommandSetter[iStationIndex].getCommandAlignment(
                                -1, iStationIndex);
                        abyLeftMargin = m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(
                                iAlignment, iStationIndex);
                        break;
                }
                objArray.append(abyAlignment);
                objArray.append(abyLeftMargin);
                byte[] abyFlashCommand = m_aobjCommandSetter[iStationIndex].getCommandPrintFlashBitmap(
                        iStationIndex, data[0], bLetterQuality);
                objArray.append(abyFlashCommand);

                // Trailing commands restore the defaults. After -2 or -3 alignment goes back to
                // -1. After a margin the margin goes back to 0. -1 and 0 already match the
                // defaults, so nothing is appended.
                switch (iAlignment) {
                    case -3:
                    case -2:
                        abyResetAlignment = m_aobjCommandSetter[iStationIndex].getCommandAlignment(
                                -1, iStationIndex);
                        break;
                    case -1:
                    case 0:
                        break;
                    default:
                        abyResetAlignment = m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(0, iStationIndex);
                        break;
                }
                if (abyResetAlignment != null) {
                    objArray.append(abyResetAlignment);
                }

                sendOutputCommand(iStationIndex, objArray.getBytes(), true, true);

            } catch (NumberFormatException ex) {
                // Only a non-numeric string lands here. parseInt is the only call in the try that
                // throws NumberFormatException.
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
            }
        } else {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
        }
    }

    /**
     * Same sequence as executeFlashBitmap, except the key code is two printable ASCII bytes packed
     * into data[0].
     */
    protected void executeFlashBitmapColor(int[] data, Object string) throws JposException {
        byte byUpper = 0;
        byte byLower = 0;
        long	lTmp = 0;
        int iAlignment = 0;

        //Check data int Array.
        if (data == null) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        }

        //Check string(alignment).
        if (string == null) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
        }
        int iStationIndex = m_objPrinterSetting.getStation();
        boolean bCap = getCapBitmap(iStationIndex);
        if(bCap == false){
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
        }

        // Check data[0]
        if (data.length != 1) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        }

        // Color image data cannot be set for slip selection type 4.
        if (iStationIndex == 1
                && (((PrinterCommonProperties) m_objProperties).getSlipSelection() == 4))
        {
            throw new JposException(
                    JposConst.JPOS_E_ILLEGAL,
                    1003,
                    "Function is not supported.");
        }

        // The byte casts keep only the low 8 bits of each half. For example, data[0] = 0x00410042
        // gives upper 0x41 and lower 0x42. Both must fall in 32 to 126.
        lTmp = data[0] >> 16;
        byUpper = (byte) (lTmp & 0xffff);
        byLower = (byte) (data[0] & 0xffff);

        // Both key code bytes must be printable ASCII characters.
        if( ((byUpper < 32) || (byUpper > 126))
                || ((byLower < 32) || (byLower > 126)) ){
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    1004,
                    "The 2nd parameter is illegal.");
        }

        //Check string(alignment).
        if (string instanceof String) {
            try {
                iAlignment = Integer.parseInt((String) string);
            } catch (NumberFormatException ex) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
            }
        } else {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
        }

        boolean bLetterQuality = getLetterQuality(iStationIndex);
        if(m_bXMLHighQualityImagePrint){
            bLetterQuality = m_bXMLHighQualityImagePrint;
        }

        // Probe build: an empty command means unsupported. It is built again below with the same
        // arguments.
        byte[] abyCommand = m_aobjCommandSetter[iStationIndex].getCommandPrintFlashBitmapColor(
                iStationIndex, byUpper, byLower, bLetterQuality);
        if (abyCommand.length == 0) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
        }

        ByteArray objArray = new ByteArray();

        byte[] abyAlignment = null;
        byte[] abyLeftMargin = null;
        byte[] abyResetAlignment = null;

        switch (iAlignment) {
            case -3:
            case -2:
            case -1:
                abyAlignment = m_aobjCommandSetter[iStationIndex].getCommandAlignment(iAlignment, iStationIndex);
                abyLeftMargin = m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(0, iStationIndex);
                break;
            default:
                abyAlignment = m_aobjCommandSetter[iStationIndex].getCommandAlignment(
                        -1, iStationIndex);
                abyLeftMargin = m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(iAlignment, iStationIndex);
                break;
        }
        objArray.append(abyAlignment);
        objArray.append(abyLeftMargin);
        byte[] abyFlashCommand = m_aobjCommandSetter[iStationIndex].getCommandPrintFlashBitmapColor(
                iStationIndex, byUpper, byLower, bLetterQuality);
        objArray.append(abyFlashCommand);

        switch (iAlignment) {
            case -3:
            case -2:
                abyResetAlignment = m_aobjCommandSetter[iStationIndex].getCommandAlignment(
                        -1, iStationIndex);
                break;
            case -1:
            case 0:
                break;
            default:
                abyResetAlignment = m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(0, iStationIndex);
                break;
        }
        if (abyResetAlignment != null) {
            objArray.append(abyResetAlignment);
        }

        //Send print data(Synchronous mode:true).
        sendOutputCommand(iStationIndex, objArray.getBytes(), true, true);

    }

    /**
     * Deletes a stored NV image by key code, or all of them when data[0] is -1. Without an NV
     * controller the command is unsupported.
     */
    protected void deleteNVImage(int[] data) throws JposException {
        if (data == null) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        }
        if (m_objNVControl != null) {
            if (data.length != 1) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
            }


            // Each station holds bitmap numbers 1 to 20. The station index array maps loop
            // position to station, and here the two are equal.
            int iMaxBitmapNumber = 20;
            int[] aiStationIndex = new int[]{0, 1};
            byte[] abyDeleteCommand = new byte[0];
            int iDeleteCount = 0;
            int iTargetCount = 0;
            int iTargetNumber = 0;
            int iStationIndex = 0;

            //Check printer state
            try {
                for (int i = 0; i < aiStationIndex.length; i++) {
                    iStationIndex = aiStationIndex[i];
                    // Only stations with a bitmap holder are checked. Slip (index 1) gets form
                    // control mode 6 first. The offline flag makes the check ignore the station
                    // (-1).
                    if (m_aobjSetBitmap[iStationIndex] != null) {
                        if (iStationIndex == 1) {
                            m_objConfirmState.setFormControlMode(6);
                        }
                        //When value of m_bOfflineCommandExecute is false, check the state of the station.
                        //Otherwise check the state without a station.
                        if (!m_bOfflineCommandExecute) {
                            m_objConfirmState.confirmCondition(iStationIndex);
                        } else {
                            m_objConfirmState.confirmCondition(-1);
                        }
                    }
                }
            } catch (IllegalParameterException ex) {
                // State and parameter failures become JposExceptions before anything is sent or
                // any key code is recorded.
                throw new JposException(-1, 0, ex.getMessage(), ex);
            } catch (PrinterStateException ex) {
                throw m_objUPOSExceptionCreator.createJposException(ex, false);
            }

            // Retains keycode which should be deleted.
            m_objNVControl.deleteKeyCode(data[0]);

            if (data[0] != -1) {
                try {
                    for (int iCount = 0; iCount < aiStationIndex.length; iCount++) {
                        if (m_aobjSetBitmap[iCount] != null) {
                            // getKeyCode returns -1 for an empty slot. The search stops at the first
                            // matching number, station 0 first.
                            for (int iNumber = 1; iNumber <= iMaxBitmapNumber; iNumber++) {
                                if (m_aobjSetBitmap[iCount].getKeyCode(iNumber) != -1) {
                                    if (m_aobjSetBitmap[iCount].getKeyCode(iNumber) == data[0]) {
                                        //Retain target command and start number.
                                        iTargetCount = iCount;
                                        iTargetNumber = iNumber;
                                        iDeleteCount++;
                                        abyDeleteCommand = m_objNVControl.getDeleteNVImageCommand(data[0]);
                                        break;
                                    }
                                }
                            }
                            if (abyDeleteCommand.length != 0) {
                                break;
                            }
                        }
                    }
                    if ((abyDeleteCommand.length != 0) && (iDeleteCount > 0)) {
                        sendOutputCommand(abyDeleteCommand, true, true);
                        //Count statistics data.
                        countData(2007, 1);
                        deleteBitmap(aiStationIndex[iTargetCount], iTargetNumber, false);
                    }
                } catch (JposException ex) {
                    throw ex;
                } catch (IllegalParameterException ex) {
                    throw new JposException(-1, 0, ex.getMessage(), ex);
                }
            } else { //If iKeyCode is ALL
                try {
                    // For -1 the command is sent and counted (statistic 2007) before any local
                    // entries are removed. If the send throws, the service's bitmap records stay
                    // untouched.
                    abyDeleteCommand = m_objNVControl.getDeleteNVImageCommand(data[0]);
                    sendOutputCommand(abyDeleteCommand, true, true);
                    //Count statistics data.
                    countData(2007, 1);

                    // Delete all stored bitmap image information in printer service.
                    for (int iCount = 0; iCount < aiStationIndex.length; iCount++) {
                        if (m_aobjSetBitmap[iCount] != null) {
                            for (int iNumber = 1; iNumber <= iMaxBitmapNumber; iNumber++) {
                                if (m_aobjSetBitmap[iCount].getKeyCode(iNumber)
                                        != -1) {
                                    // Every occupied slot on both stations is cleared to match the
                                    // printer.
                                    deleteBitmap(aiStationIndex[iCount], iNumber, false);
                                }
                            }
                        }
                    }
                } catch (JposException ex) {
                    throw ex;
                } catch (IllegalParameterException ex) {
                    throw new JposException(-1, 0, ex.getMessage(), ex);
                }
            }
        } else {
            //No processing.
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
        }
    }

	/**
	 *  カウンタモードの解析を行う
	 * @param	strCountMode	カウンタモード文字列(";"区切り)
	 * @return	パラメータ情報
	 * @throws	jpos.JposException JavaposExceptionが発生した
	 */
	protected int[]	parseCountMode(
		String					strCountMode
	) throws jpos.JposException {
		// パラメータの取り出し
		int[] aiValue = null;
		StringTokenizer objTokenizer;
		int iCount;

		// パラメータ変換を行う
		if (strCountMode == null || strCountMode.equals("")) {
			// A null or empty string is rejected before tokenizing.
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"The 3rd parameter is illegal.");
		}
		// トークン分割
		objTokenizer = new StringTokenizer(strCountMode, ";");
		// StringTokenizer skips empty tokens, so "1;;2;3;4;5" counts as five values. Exactly five
		// are required.
		aiValue = new int[objTokenizer.countTokens()];
		iCount = 0;
		// 要素数の確認
		if (aiValue.length != 5) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"The 3rd parameter is illegal.");
		}
		while (objTokenizer.hasMoreTokens()) {
			// Each token is trimmed and parsed. A non-numeric token throws NumberFormatException
			// from parseInt rather than JposException, and a negative value is rejected.
			aiValue[iCount]
			        = Integer.parseInt(objTokenizer.nextToken().trim());
			if (0 > aiValue[iCount]) {
				throw new JposException(
						JposConst.JPOS_E_ILLEGAL,
						1004,
						"The 3rd parameter is illegal.");
			}
			iCount++;
		}
		// 範囲チェック
		if (0xFFFF < aiValue[0]) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"The 3rd parameter is illegal.");
		}
		if (0xFFFF < aiValue[1]) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"The 3rd parameter is illegal.");
		}
		if (0x00FF < aiValue[2]) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"The 3rd parameter is illegal.");
		}
		if (0x00FF < aiValue[3]) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"The 3rd parameter is illegal.");
		}
		if (0xFFFF < aiValue[4]) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"The 3rd parameter is illegal.");
		}
		// Values 0, 1 and 4 are held to 0..0xFFFF and values 2 and 3 to 0..0xFF. For example,
		// "100; 200; 3; 4; 65535" gives {100, 200, 3, 4, 65535}, while a third value of 256 is
		// rejected.
		return aiValue;
	} // parseCountMode

    /**
     * エラー回復を行う。
     * @exception JposException 回復エラーが発生した
     */
	protected void recoverError() throws JposException {
		int iStationIndex = m_objPrinterSetting.getStation();
		// Station -1, or a null setter for the station, makes recovery do nothing and throw
		// nothing.
		if (iStationIndex != -1 &&
			m_aobjCommandSetter[iStationIndex] != null){

			// Refused as busy while getEJAsyncOutputStatus reports true.
			if (m_objConfirmState.getEJAsyncOutputStatus() == true) {
				throw new JposException(
						JposConst.JPOS_E_BUSY,
						0,
						"Printer is being used by another process.");
			}

			byte[] abyCommand = m_aobjCommandSetter[iStationIndex]
			                                       .getCommandClearError();
			// An empty clear-error command is reported as not supported. Otherwise it is sent with
			// transmit type 1, no flow buffer and device-on confirmation.
			if (abyCommand.length != 0) {
				sendOutputCommand(
						abyCommand,
						1,
						false,
						true);
			} else {
				throw new JposException(
						JposConst.JPOS_E_ILLEGAL,
						1003,
						"Function is not supported.");
			}
			// After the clear, properties are refreshed and the slip selection is reset to -1. An
			// exception from the reset is swallowed, with the trace pair still balanced.
			m_objDeviceSetting.updateProperties(null);
			try {
				TraceWriter.println("m_objConfirmState@"
					+ Integer.toHexString(m_objConfirmState.hashCode())
					+ " - in",
					2);
				m_objConfirmState.setSlipSelect(-1);
				TraceWriter.println("m_objConfirmState@"
					+ Integer.toHexString(m_objConfirmState.hashCode())
					+ " - out",
					2);
			} catch (Exception e) {
				TraceWriter.println("m_objConfirmState@"
					+ Integer.toHexString(m_objConfirmState.hashCode())
					+ " - out",
					2);
			}
		}
	} // recoverError

    /**
     * スリップぺーパ駆動を設定する。
     * @param aiData 設定データ群
     * @exception JposException 設定エラーが発生した。
     */
	protected void setSlipStation(
		int[] aiData
	) throws JposException {
		// パラメータチェック
		if (aiData == null) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"The 2nd parameter is illegal.");
		}
		// Bit 2 of the slip function flags must be set.
		if ((m_objPrinterInit.getSlipFunction()
				& 2)
				!= 2) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1003,
					"Function is not supported.");
		}
		if (aiData.length != 1) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"The 2nd parameter is illegal.");
		}
		if (aiData[0] != 0
				&& aiData[0] != 1) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"The 2nd parameter is illegal.");
		}

		// スリップ面の制限チェック
		if (m_aobjPageMode[1] != null) {
			// Slot 1 of the per-station arrays is the one checked for the slip here. Switching is
			// refused during page mode, and also while SlpPrintSide is not 0.
			if (m_aobjPageMode[1].isPageMode() == true) {
				throw new JposException(
						JposConst.JPOS_E_ILLEGAL,
						1005,
						"Under pagemode printing.");
			}
		}
		if (((PrinterCommonProperties)m_objProperties).getSlpPrintSide()
				!= 0) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1005,
					"The printer state is illegal.");
		}

		// 設定されているスリップ面が設定領域と同じかチェック
		int iSlipStationIndex = 1;
		// Argument 0 selects slip index 1 and argument 1 selects index 3. Rotate and transaction
		// printing on the slip must already use that same index, or the change is refused.
		if (aiData[0] == 1) {
			iSlipStationIndex = 3;
		}
		if (m_aobjRotatePrint[1] != null) {
			if (m_aobjRotatePrint[1].getStartSetting().getSlipSelection()
					!= iSlipStationIndex) {
				throw new JposException(
						JposConst.JPOS_E_ILLEGAL,
						1005,
						"The printer state is illegal.");
			}
		}
		if (m_aobjTransactionPrint[1] != null) {
			if (m_aobjTransactionPrint[1].getStartSetting().getSlipSelection()
					!= iSlipStationIndex) {
				throw new JposException(
						JposConst.JPOS_E_ILLEGAL,
						1005,
						"The printer state is illegal.");
			}
		} // トランザクション印字中のチェック

		// The field is set before the state object and settings are updated, and exceptions from
		// that update are swallowed. So the field can hold the new index while the state object or
		// settings still hold the old one.
		m_iCurrentSlipIndex = iSlipStationIndex;
		
		// プロパティの更新
		try {
			TraceWriter.println("m_objConfirmState@"
				+ Integer.toHexString(m_objConfirmState.hashCode())
				+ " - in",
				2);
			m_objConfirmState.selectSlipInstance(
										m_iCurrentSlipIndex);
			TraceWriter.println("m_objConfirmState@"
				+ Integer.toHexString(m_objConfirmState.hashCode())
				+ " - out",
				2);
			m_objPrinterSetting.setSlipSelection(
										m_iCurrentSlipIndex);
			((PrinterCommonProperties)m_objProperties)
										.setSlipSelection(
												m_iCurrentSlipIndex);
		} catch (Exception objEx) {
			// The "out" trace is written on both paths so every "in" has a matching "out".
			TraceWriter.println("m_objConfirmState@"
				+ Integer.toHexString(m_objConfirmState.hashCode())
				+ " - out",
				2);
		} // プリンタ状態の設定
	}

    /**
     * CODE128のタイプを設定する。
     * @param aiData 設定データ群
     * @exception JposException 設定エラーが発生した。
     */
	protected void setCode128Type(
			int[] aiData
	) throws JposException {
		// Check param
		if (aiData == null
				|| aiData.length != 1) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"The 2nd parameter is illegal.");
		}
		if (aiData[0] != 0
				&& aiData[0] != 1
				&& aiData[0] != 2) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"The 2nd parameter is illegal.");
		}
		// 対応バーコード種別の確認
		try {
			// Barcode type 110 must be supported on the current station. A failure is rethrown as
			// not supported, with the original exception as the cause.
			checkBarCodeType(
					m_objPrinterSetting.getStation(),
					110);
		} catch (JposException objEx) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1003,
					"Function is not supported.",
					objEx);
		}
		m_iCode128Type = aiData[0];
	}

    /**
     * バイナリコードの設定する。
     * @param aiData 設定データ群
     * @exception JposException 設定エラーが発生した。
     */
	protected void setBinaryConversionType(
			int[] aiData
	) throws JposException {
		// Check param
		if (aiData == null
				|| aiData.length != 1) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"The 2nd parameter is illegal.");
		}
		if (aiData[0] != 0
				&& aiData[0] != 1
				&& aiData[0] != 2) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"The 2nd parameter is illegal.");
		}
		
		// Accepts 0, 1 or 2 with no device support check, unlike the CODE128 type.
		m_iBinaryConversion = aiData[0];
	}

    /**
     * ラベルプリンタ独自コマンドを実行する。
     * @param iCommand 実行コマンド
     * @param aiData 実行コマンドデータ群
     * @param objObject 実行コマンドデータ(文字列データのみ)
     * @exception JposException コマンド実行エラーが発生した。
     */
	protected void executeLabelCommand(
			int iCommand,
			int[] aiData,
			Object objObject
	) throws JposException {
		byte[] abyCommand = null;
		// All label commands are sent for station 0 and built by the command setter in slot 0.
		int iStationIndex = 0;

		// aiData must be non-null for every command, even 402, which never reads it. Bit 0x100 of
		// the other-function flags must also be set before any label command runs.
		if (aiData == null) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"The 2nd parameter is illegal.");
		}

		// デバイス固有の制限をかける
		if ((m_objPrinterInit.getOtherFunction()
				& 0x100)
					!= 0x100) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1003,
					"Function is not supported.");
		}

		// ラベルカウンタコマンド
		switch(iCommand) {
			// An unknown command code matches no case and does nothing, without an exception.
			case 400:
				// Check param
				// int型
				if (aiData == null
						|| aiData.length != 1) {
					throw new JposException(
							JposConst.JPOS_E_ILLEGAL,
							1004,
							"The 2nd parameter is illegal.");
				}
				// Command 400 takes a mode of 0..2 in aiData[0] and a decimal string of 0..5 in
				// objObject. For example, mode 1 with "3" is accepted, but "6" is rejected.
				if (aiData[0] != 0
						&& aiData[0] != 1
						&& aiData[0] != 2) {
					throw new JposException(
							JposConst.JPOS_E_ILLEGAL,
							1004,
							"The 2nd parameter is illegal.");
				}
				// String型
				if (objObject == null
						|| (objObject instanceof String) == false) {
					throw new JposException(
							JposConst.JPOS_E_ILLEGAL,
							1004,
							"The 3rd parameter is illegal.");
				}

				// パラメータ変換を行う
				int iLevelAdd = 0;
				try {
					iLevelAdd
							= Integer.parseInt(
									(String)objObject);
				} catch (NumberFormatException objEx) {
					throw new JposException(
							JposConst.JPOS_E_ILLEGAL,
							1004,
							"The 3rd parameter is illegal.");
				}
				if (iLevelAdd > 5 || iLevelAdd < 0) {
					throw new JposException(
							JposConst.JPOS_E_ILLEGAL,
							1004,
							"The 3rd parameter is illegal.");
				}
				abyCommand = m_aobjCommandSetter[0]
  					      				           .getCommandCounterFormat(
    					      				        		   iLevelAdd,
    					      				        		   aiData[0]);
				// An empty command is reported as not supported. Label commands are sent with the
				// flow buffer and device-on confirmation.
				if (abyCommand.length != 0) {
					sendOutputCommand(
							iStationIndex,
							abyCommand,
							true,
							true);
				} else {
					throw new JposException(
							JposConst.JPOS_E_ILLEGAL,
							1003,
							"Function is not supported.");
				}
				break;
			case 401:
				// String型
				if (objObject == null
						|| (objObject instanceof String) == false) {
					throw new JposException(
							JposConst.JPOS_E_ILLEGAL,
							1004,
							"The 3rd parameter is illegal.");
				}

				// パラメータ変換を行う
				int[] aiValue = parseCountMode((String)objObject);
				// Command 401 takes the five-value string checked by parseCountMode; aiData is not
				// read.
				abyCommand = m_aobjCommandSetter[0]
						      				           .getCommandCounterMode(
  					      				        		   aiValue[0],
  					      				        		   aiValue[1],
  					      				        		   aiValue[2],
  					      				        		   aiValue[3],
  					      				        		   aiValue[4]);
				if (abyCommand.length != 0) {
					sendOutputCommand(
							iStationIndex,
							abyCommand,
							true,
							true);
				} else {
					throw new JposException(
							JposConst.JPOS_E_ILLEGAL,
							1003,
							"Function is not supported.");
				}
				break;
			case 402:
				abyCommand = m_aobjCommandSetter[0]
							      				           .getCommandCounterPrint();
				if (abyCommand.length != 0) {
					sendOutputCommand(
							iStationIndex,
							abyCommand,
							true,
							true);
				} else {
					throw new JposException(
							JposConst.JPOS_E_ILLEGAL,
							1003,
							"Function is not supported.");
				}
				break;
			case 403:
				// int型
				if (aiData == null
						|| aiData.length != 1) {
					throw new JposException(
							JposConst.JPOS_E_ILLEGAL,
							1004,
							"The 2nd parameter is illegal.");
				}
				// Command 403 takes a counter value of 0..65535 in aiData[0].
				if (aiData[0] > 0xFFFF
						|| aiData[0] < 0) {
					throw new JposException(
							JposConst.JPOS_E_ILLEGAL,
							1004,
							"The 2nd parameter is illegal.");
				}
				abyCommand = m_aobjCommandSetter[0]
							      				           .getCommandCounterValue(aiData[0]);
				if (abyCommand.length != 0) {
					sendOutputCommand(
							iStationIndex,
							abyCommand,
							true,
							true);
				} else {
					throw new JposException(
							JposConst.JPOS_E_ILLEGAL,
							1003,
							"Function is not supported.");
				}
				break;
		}
	}

	/**
	 * サポート機能を取得する。
	 * 
	 * @param aiData 取得値の格納先
	 * @exception JposException
	 */
	protected void getSupportFunction(
					int[] aiData
	) throws JposException{
		if(aiData == null || aiData.length != 1) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
					1004,
					"The 2nd parameter is illegal.");
		}
		aiData[0] = m_iSupportFunction;
		return;
	}

	/**
	 * 待機状態の内容を取得する。
	 * 
	 * @param aiData 取得値の格納先
	 * @exception JposException
	 */
	protected void getOfflineCondition(
					int[] aiData
	) throws JposException {
		// Check param
		if (aiData == null
				|| aiData.length != 1) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"The 2nd parameter is illegal.");
		}

		// デバイスサポートチェック
		if (m_bOfflineCommandExecute == false) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1003,
					"Function is not supported.");
		}
		
		int iCondition = 0;
		boolean bStateFixed = false;
		// Checks run in priority order and the first match wins. Power 2002, then error 5001 or
		// 5004, gives 5; error 5002 or 5003 gives 4. Later tests never override an earlier one.
		PrinterStatePropStruct propStruct
			= m_objConfirmState.getPrinterPropStruct();

		// 状態確認
		if (bStateFixed == false
				&& propStruct.getPowerState()
								== 2002) {
			iCondition = 5;
			bStateFixed = true;
		}
		if (bStateFixed == false
				&& propStruct.getErrorState()
								== 5001) {
			iCondition = 5;
			bStateFixed = true;
		}
		if (bStateFixed == false
				&& propStruct.getErrorState()
								== 5004) {
			iCondition = 5;
			bStateFixed = true;
		}
		if (bStateFixed == false
				&& (propStruct.getErrorState()
								== 5002
				|| propStruct.getErrorState()
								== 5003)) {
			iCondition = 4;
			bStateFixed = true;
		}
		// 用紙によるオフライン状態
		if (bStateFixed == false) {
			// Paper-based offline: receipt only gives 1, slip only gives 2, and both with offline
			// execution off gives 3. Both offline with offline execution on is left to the power
			// check.
			boolean bRecOffline = propStruct.getRecOffline();
			boolean bSlpOffline = propStruct.getSlpOffline();
			boolean bOfflineExecute = propStruct.getOfflineExecute();
			if (bStateFixed == false
					&& bRecOffline == true
					&& bSlpOffline == false) {
				iCondition = 1;
				bStateFixed = true;
			}
			if (bStateFixed == false
					&& bRecOffline == false
					&& bSlpOffline == true) {
				iCondition = 2;
				bStateFixed = true;
			}
			if (bStateFixed == false
					&& bRecOffline == true
					&& bSlpOffline == true
					&& bOfflineExecute == false) {
				iCondition = 3;
				bStateFixed = true;
			}
		}
		// 電源状態
		if (bStateFixed == false) {
			// Power 2003 or 2004 gives 5 only if nothing above matched; otherwise the condition
			// stays 0.
			int iPowerState = propStruct.getPowerState();
			if (iPowerState == 2004
					|| iPowerState == 2003) {
				iCondition = 5;
				bStateFixed = true;
			}
		}
		aiData[0] = iCondition;
	}
	
	/**
	 * 送信対象のデータをデータ送信部に送信する。
	 * @param	abyOutputData	送信データ
	 * @param	bFlowBuffer		フロー種別フラグ
	 * @param	bConfirmDeviceOn 送信データ情報に設定するフラグ
	 * @throws	JposException	送信エラーが発生した。
	 */
	protected void sendOutputCommand(
			byte[] abyOutputData,
			boolean bFlowBuffer,
			boolean bConfirmDeviceOn
	) throws JposException {
		// The shorter overloads default the transmit type to m_iXmlOutputCompleteType (2 unless
		// changed), the port timeout to -1 and no appended line feed.
		sendOutputCommand(abyOutputData,
				m_iXmlOutputCompleteType,
				bFlowBuffer,
				bConfirmDeviceOn,
				-1);
	}

	/**
	 * 送信対象のデータをデータ送信部に送信する。
	 * @param abyData 送信データ
	 * @param bFlowBuffer
	 * @param bConfirmOn
	 * @param iTimeout ポートタイムアウト
	 * @throws JposException
	 */
	protected void sendOutputCommand(
			byte[] abyData,
			boolean bFlowBuffer,
			boolean bConfirmOn,
			int	iTimeout
	) throws JposException {
		sendOutputCommand(
				abyData,
				m_iXmlOutputCompleteType,
				bFlowBuffer,
				bConfirmOn,
				iTimeout);
	}

	/**
	 * 送信対象のデータをデータ送信部に送信する。
	 * @param abyData 送信データ
	 * @param iTransmitType
	 * @param bFlowBuffer
	 * @param bConfirmDeviceOn
	 * @throws JposException
	 * @see BaseOutputToPrinter
	 */
	protected void sendOutputCommand(
			byte[] abyData,
			int iTransmitType,
			boolean bFlowBuffer,
			boolean bConfirmDeviceOn
	) throws JposException {
		sendOutputCommand(
				abyData,
				iTransmitType,
				bFlowBuffer,
				bConfirmDeviceOn,
				-1);
	}

	/**
	 * 送信対象のデータをデータ送信部に送信する。
	 * @param abyData 送信データ
	 * @param iTransmitType
	 * @param bFlowBuffer
	 * @param bConfirmDeviceOn
	 * @param iPortTimeout
	 * @throws JposException
	 * @see BaseOutputToPrinter
	 */
	protected void sendOutputCommand(
			byte[] abyData,
			int iTransmitType,
			boolean bFlowBuffer,
			boolean bConfirmDeviceOn,
			int	iPortTimeout
	) throws JposException {
		sendOutputCommand(
				abyData,
				iTransmitType,
				bFlowBuffer,
				bConfirmDeviceOn,
				iPortTimeout,
				false
				);
	}

	protected void sendOutputCommand(
			byte[] abyOutputData,
			int iTransmitType,
			boolean bFlowBuffer,
			boolean bConfirmDeviceOn,
			int iPortTimeout,
			boolean bAppendLF
	) throws JposException {
		// Data sent without a station carries no start or end settings.
		OutputDataStruct objData = new OutputDataStruct();
		objData.setDataInformation(
				abyOutputData,
				null,
				null,
				bConfirmDeviceOn, bAppendLF);
		objData.setPortTimeout(iPortTimeout);
		sendOutputData(
				objData,
				iTransmitType,
				false,
				bFlowBuffer,
				false);
	}
	
	/**
	 * 送信対象のデータをデータ送信部に送信する。
	 * @param iStationIndex ステーション
	 * @param abyData 送信データ
	 * @param bFlowBuffer
	 * @param bConfirmDeviceOn
	 * @throws JposException
	 * @see BaseOutputToPrinter
	 */
	protected void sendOutputCommand(
			int iStationIndex,
			byte[] abyData,
			boolean bFlowBuffer,
			boolean bConfirmDeviceOn
	) throws JposException {
		sendOutputCommand(
				iStationIndex,
				abyData,
				m_iXmlOutputCompleteType,
				bFlowBuffer,
				bConfirmDeviceOn);
	}

	/**
	 * 送信対象のデータをデータ送信部に送信する。
	 * @param iStationIndex ステーション
	 * @param abyData 送信データ
	 * @param iTransmitType
	 * @param bFlowBuffer
	 * @param bConfirmDeviceOn
	 * @throws JposException
	 * @see BaseOutputToPrinter
	 */
	protected void sendOutputCommand(
	  		int iStationIndex,
			byte[] abyData,
			int iTransmitType,
			boolean bFlowBuffer,
			boolean bConfirmDeviceOn
	) throws JposException {

		OutputDataStruct objData = new OutputDataStruct();
		BasePrinterSetting objStartSetting
					= m_objPrinterSetting.getPrinterSetting(iStationIndex);
		// The end setting begins as a clone of the start setting rather than the same reference.
		BasePrinterSetting objEndSetting
					= (BasePrinterSetting)objStartSetting.clone();
		objData.setDataInformation(
				abyData,
				objStartSetting,
				objEndSetting,
				bConfirmDeviceOn);
		sendOutputData(
				objData,
				iTransmitType,
				false,
				bFlowBuffer,
				false);
	}

	/**
	 * 送信対象のデータをデータ送信部に送信する。
	 * @param objData 送信データ
	 * @param bAsync 非同期出力フラグ
	 * @param bFlowBuffer
	 * @param bImmediate 即時送信フラグ
	 * @throws JposException
	 * @see BaseOutputToPrinter
	 */
	protected void sendOutputData(
			OutputDataStruct objData,
			boolean bAsync,
			boolean bFlowBuffer,
			boolean bImmediate
	) throws JposException {
		sendOutputData(
				objData,
				m_iXmlOutputCompleteType,
				bAsync,
				bFlowBuffer,
				bImmediate);
	}

	/**
	 * 送信対象のデータをデータ送信部に送信する。
	 * @param objData 送信データ
	 * @param iTransmitType
	 * @param bAsync 非同期出力フラグ
	 * @param bFlowBuffer
	 * @param bImmediate 即時送信フラグ
	 * @throws JposException
	 * @see BaseOutputToPrinter
	 */
	protected void sendOutputData(
			OutputDataStruct objData,
			int iTransmitType,
			boolean bAsync,
			boolean bFlowBuffer,
			boolean bImmediate
	) throws JposException {
		
		// Initialization is checked only when getUposVersion returns the text "false"; any other
		// value skips the check.
		String ver_info = CommonProperties.getUposVersion();
		if (ver_info.equals("false")){
			checkInitialized();
		}

		// スリップが挿入済みの場合は挿入を終了する
		if (objData.getStationIndex()[0]
				== 1
				&& m_objConfirmState.getPrinterPropStruct()
										.getSlipSelect()
										== 1124) {
			// A send to slip station 1 while the slip selection state is 1124 ends the insertion
			// first, before the busy check below.
			endInsertion();
		}

		// 同期出力時は非同期出力中でないことを確認する
		if (!bAsync && !bImmediate){
			// Only plain synchronous sends are refused while queued data remains. Immediate sends
			// skip this check and go straight to the printer even with a non-empty queue, whether
			// or not bAsync is set.
			TraceWriter.println("m_DataQueue@"+Integer.toHexString(m_objDataQueue.hashCode())+" - in", 2);
			if (m_objDataQueue.isEmpty() == false) {
				TraceWriter.println("m_DataQueue@"+Integer.toHexString(m_objDataQueue.hashCode())+" - out", 2);
				throw new JposException(
						JposConst.JPOS_E_BUSY,
						"Under asynchronous output."
						);
			}
			TraceWriter.println("m_DataQueue@"+Integer.toHexString(m_objDataQueue.hashCode())+" - out", 2);
		}

		// レスポンスコマンド作成用に送信処理開始時刻を保存する。
		if (m_bCreateResponseCommand) {
			// The flag is cleared on use, so only the first send after it is raised records a
			// start time.
			m_lDirectIOOutputTime = System.currentTimeMillis();
			m_bCreateResponseCommand = false;
		}

		int iOutputID = m_objProperties.getOutputID();
		// Flow type is 1 with the flow buffer and 0 without.
		int		iFlowType	= 1;
	
		if (!bFlowBuffer) {
			iFlowType	= 0;
		}

		if (bAsync && !bImmediate) {
			// Properties are locked inside the queue lock here; any path that takes both should
			// take them in this order. While both are held, an IDLE device moves to BUSY, the
			// output ID is advanced and the job is queued.
			TraceWriter.println("m_objDataQueue@"+Integer.toHexString(m_objDataQueue.hashCode())+" - in", 2);
			// データをキューに設定する。
			synchronized (m_objDataQueue) {
				TraceWriter.println("m_objProperties@"+Integer.toHexString(m_objProperties.hashCode())+" - in", 2);
				// 非同期送信中の場合は、「非同期出力ステート」を有効にする
				synchronized(m_objProperties) {
					if (m_objProperties.getState() == JposConst.JPOS_S_IDLE) {
						m_objProperties.setState(JposConst.JPOS_S_BUSY);
					}
				}
				TraceWriter.println("m_objProperties@"+Integer.toHexString(m_objProperties.hashCode())+" - out", 2);
				if (m_objConfirmState != null) {
					m_objConfirmState.setAsyncOutput(true);
				}
				// Each queued job gets the next output ID, e.g. OutputID 7 becomes 8 and the job
				// carries 8. The direct path below uses the current ID without advancing it.
				iOutputID++;
				m_objProperties.setOutputID(iOutputID);

				objData.setTransmitInformation(
						iOutputID,
						iFlowType,
						iTransmitType,
						m_lXmlTransmitTimeout,
						m_iXmlOutputBufferSize);

				m_objDataQueue.setData(objData);
			}
			TraceWriter.println("m_objDataQueue@"+Integer.toHexString(m_objDataQueue.hashCode())+" - out", 2);
		} else {
			objData.setTransmitInformation(
					iOutputID,
					iFlowType,
					iTransmitType,
					m_lXmlTransmitTimeout,
					m_iXmlOutputBufferSize);
			TraceWriter.println("m_objOutputToPrinter@"+Integer.toHexString(m_objOutputToPrinter.hashCode())+" - in", 2);
			m_objOutputToPrinter.outputToPrinter(objData);
			TraceWriter.println("m_objOutputToPrinter@"+Integer.toHexString(m_objOutputToPrinter.hashCode())+" - out", 2);
		}
	} // sendOutputData

    /**
     * 実行されたコマンドの印字内容を設定する。
     * @param objPrintStruct コマンドを含むモデルクラス
     */
	protected void setPrintedData(
			StatisticsPrintStruct objPrintStruct
	) {
		// Does nothing when statistics or the print struct is null.
		if (m_objStatistics == null
				|| objPrintStruct == null) {
			return;
		}
		// 統計情報に印字内容を設定する
		m_objStatistics.setPrintData(objPrintStruct);
	} // setPrintedData

    /**
     * プリンタの状態を更新する。
     * @param objEvent 状態更新イベントオブジェクト
     */
    public void updateState(
    		StateEvent objEvent
    ){
	    	
		// Events are ignored when null or while the device is disabled.
		if (objEvent == null){
			return;
		}

		// 有効状態のときのみ、状態を更新する
		if(m_objProperties.getDeviceEnabled() == false) {
			return;
		}

		// Only event types 1, 2 and 3 act; any other type is ignored.
		int iType = objEvent.getEventType();
		int iState = objEvent.getState();
		switch (iType) {
		case 1:
			updateStatusUpdate(iState);
			break;
		// Specificsイベント
		case 2:
			updateSpecifics(iState);
			break;
		case 3:
			setErrorCount(iState);
			break;
		}
	}

    /**
     * ステータスイベント（ＵＰＯＳ規定のもの）を設定する。
     * @param iState プリンタの状態
	 * （StatusUpdateEvent の Status に設定される値）
     */
	protected void updateStatusUpdate(
			int iState
	) {
		
		// プロパティの値を更新する
		updateStateProperties();
		
		// 電源状態のイベントは電源通知が有効な場合のみ発行する
		if (iState == JposConst.JPOS_SUE_POWER_ONLINE
				|| iState == JposConst.JPOS_SUE_POWER_OFFLINE
				|| iState == JposConst.JPOS_SUE_POWER_OFF
				|| iState == JposConst.JPOS_SUE_POWER_OFF_OFFLINE) {
			// Properties are already refreshed at this point, even for a power event suppressed
			// here. Power states 2001 to 2004 are queued only when power notification is enabled;
			// other statuses are always queued.
			if (m_objProperties.getPowerNotify()
									!= JposConst.JPOS_PN_ENABLED) {
				return;
			}
		}
		
		// ステータスイベント作成
		StatusUpdateEvent objEvent = new StatusUpdateEvent(getEventSource(), iState);
		queueEvent (3, objEvent);
	}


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

            if (m_objProperties.getPowerNotify() == JposConst.JPOS_PN_ENABLED) {
                int iPowerState = objPropData.getPowerState();
                // A power state of 0 becomes 2003, or 2004 when CapPowerReporting is 1.
                if (iPowerState == 0) {
                    iPowerState = JposConst.JPOS_PS_OFFLINE;
                    if (m_objProperties.getCapPowerReporting() == 1)
                    {
                        iPowerState = JposConst.JPOS_PS_OFF_OFFLINE;
                    }
                }

                // With the USB serial adapter, 2002 and 2003 are reported as 2004, including a 0
                // already mapped to 2003 above.
                if (m_bUSBSerialCompatible) {
                    if ((iPowerState == 2002) || (iPowerState == 2003)) {
                        iPowerState = JposConst.JPOS_PS_OFF_OFFLINE;
                    }
                }

                // Values outside 2001 to 2004 fall back to 2001.
                switch (iPowerState) {
                    case 2001:
                    {
                        iPowerState = JposConst.JPOS_PS_ONLINE;
                        break;
                    }
                    case 2002:
                    {
                        iPowerState = JposConst.JPOS_PS_OFF;
                        break;
                    }
                    case 2003:
                    {
                        iPowerState = JposConst.JPOS_PS_OFFLINE;
                        break;
                    }
                    case 2004:
                    {
                        iPowerState = JposConst.JPOS_PS_OFF_OFFLINE;
                        break;
                    }
                    default:
                    {
                        iPowerState = JposConst.JPOS_PS_ONLINE;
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

	/**
	 * <p>Sets event information.</p>
	 * <p>For an error event, sets the location where the error occurred, 
	 * the error level, and the error string.</p>
	 * @param iStation   Location where the error occurred 
	 * @param iError     Error level 
	 * @param strErrorString  Error string
	 * 
	 */
	public void setErrorEventInformation(int iStation, int iError, String strErrorString)
	{
		// The lock object's hash is traced around each synchronized block, so lock entry and exit
		// can be followed in the trace log.
		TraceWriter.println("m_objProperties@" + Integer.toHexString(m_objProperties.hashCode()) + " - in",
		                    2);
		// State, station, level and error string are set under one lock, so a reader holding the
		// same monitor sees them together.
		synchronized (m_objProperties)
		{
			m_objProperties.setState(JposConst.JPOS_S_ERROR);
			((PrinterCommonProperties)m_objProperties).setErrorStation(iStation);
			((PrinterCommonProperties)m_objProperties).setErrorLevel(iError);
			((PrinterCommonProperties)m_objProperties).setErrorString(strErrorString);
		}
		TraceWriter.println("m_objProperties@" + Integer.toHexString(m_objProperties.hashCode()) + " - in",
		                    2);
	}

	/**
	 * Queues a JPOS event and updates the state for output complete and error events.
	 * @param event event object 
	 */
	public void fireJposEvent(JposEvent event)
	{
		// Check for event type
		int iEventType = 0;
		if (event instanceof OutputCompleteEvent)
		{
			iEventType = 4;
			if (m_objDataQueue != null)
			{
				TraceWriter.println("m_objDataQueue@" +
				                    Integer.toHexString(m_objDataQueue.hashCode()) + " - in",
				                    2);
				// Holds the queue's monitor so the emptiness check and the idle transition are not
				// split by another thread that also locks the queue.
				synchronized (m_objDataQueue)
				{
					// Firing OutputCompleteEvent
					if (m_objDataQueue.isEmpty() == true)
					{
						// Set asynchronous output to false
						setErrorEventProperties(JposConst.JPOS_S_IDLE,
						                        1, "");
						if (m_objConfirmState != null)
						{
							m_objConfirmState.setAsyncOutput(false);
						}
					}
				}
				TraceWriter.println("m_objDataQueue@" +
				                   Integer.toHexString(m_objDataQueue.hashCode()) + " - out",
				                   2);
			}
			else
			{
				// Set asynchronous output to false
				setErrorEventProperties(JposConst.JPOS_S_IDLE,
				                        1, "");
				if (m_objConfirmState != null)
				{
					m_objConfirmState.setAsyncOutput(false);
				}
			}
		}
		else if (event instanceof ErrorEvent)
		{
			TraceWriter.println("m_objWaitErrorResponse@" +
		                        Integer.toHexString(m_objWaitErrorResponse.hashCode()) + " - in",
			                    2);
			synchronized (m_objWaitErrorResponse)
			{
				// Processing with DeviceEnabled set to false is not performed
				// on ErrorEvent
				if (m_objProperties.getDeviceEnabled() == false)
				{
					m_iErrorResponse = JposConst.JPOS_ER_RETRY;
					TraceWriter.println("m_objProperties@" +
					                    Integer.toHexString(m_objProperties.hashCode()) + " - in",
					                    2);
					synchronized (m_objProperties)
					{
						m_objProperties.setState(JposConst.JPOS_S_IDLE);
					}
					TraceWriter.println("m_objProperties@" +
					                    Integer.toHexString(m_objProperties.hashCode()) + " - out",
					                    2);
					// Set asynchronous output to false
					if (m_objConfirmState != null)
					{
						m_objConfirmState.setAsyncOutput(false);
					}
					TraceWriter.println("m_objWaitErrorResponse@"
					  + Integer.toHexString(m_objWaitErrorResponse.hashCode()) + " - out", 2);
					return;
				}
				// When DeviceEnabled = true, the error event in ErrorEvent is 
				// passed to outside
				m_iErrorResponse = -1;
			}
			TraceWriter.println("m_objWaitErrorResponse@" +
			                    Integer.toHexString(m_objWaitErrorResponse.hashCode()) + " - out",
			                    2);
			iEventType = 2;
		}
		// Event type codes used here are 4 for output complete, 2 for error and 0 for anything
		// else. The state is updated above first, so the FlagWhenIdle check that follows sees the
		// idle state this event produced.
		queueEvent(iEventType, event);
		// FlagWhenIdle
		boolean bFlagWhenIdle = 
		             ((PrinterCommonProperties)m_objProperties).getFlagWhenIdle();
		fireFlagWhenIdleEvent(bFlagWhenIdle);
	}

	/**
	 * Waits for an error event response. 
	 * On a clear response the queued data is discarded; otherwise only the 
	 * error state of the queue is cleared. 
	 *
	 */
	public void waitErrorEventResponse()
	{
		TraceWriter.println("m_objWaitErrorResponse@" +
		                    Integer.toHexString(m_objWaitErrorResponse.hashCode()) + " - in",
		                    2);
		synchronized (m_objWaitErrorResponse)
		{
			// Loops rather than waiting once so that only a stored response ends the wait. -1
			// means no response yet, and an interrupt is swallowed, so this thread stays blocked
			// until fireErrorEvent stores a value and notifies.
			while (m_iErrorResponse == -1)
			{
				try
				{
					TraceWriter.println("m_objWaitErrorResponse_W@" +
					                    Integer.toHexString(m_objWaitErrorResponse.hashCode()) + " - out",
					                    2);
					// wait() releases the monitor, which lets fireErrorEvent enter its
					// synchronized block on the same object to store the response.
					m_objWaitErrorResponse.wait();
					TraceWriter.println("m_objWaitErrorResponse_W@" +
					                    Integer.toHexString(m_objWaitErrorResponse.hashCode()) + " - in",
					                    2);
				}
				catch (InterruptedException ex)
				{
					TraceWriter.println("m_objWaitErrorResponse_W1@" +
					                    Integer.toHexString(m_objWaitErrorResponse.hashCode()) + " - in",
					                    2);
					// Interrupt from other Thread is ignored
				}
			}
			// A clear response discards all queued data and returns the device to idle.
			// Asynchronous output ends, and a pending FlagWhenIdle event can fire.
			if (m_iErrorResponse == JposConst.JPOS_ER_CLEAR)
			{
				if (m_objDataQueue != null)
				{
					TraceWriter.println("m_objDataQueue@" +
					                   Integer.toHexString(m_objDataQueue.hashCode()) + " - in",
					                   2);
					m_objDataQueue.clearData();
					TraceWriter.println("m_objDataQueue@" +
					                    Integer.toHexString(m_objDataQueue.hashCode()) + " - out",
					                    2);
				}
				setErrorEventProperties(JposConst.JPOS_S_IDLE,
				                        1, "");
				if (m_objConfirmState != null)
				{
					m_objConfirmState.setAsyncOutput(false);
				}
				boolean bFlagWhenIdle = 
				((PrinterCommonProperties)m_objProperties).getFlagWhenIdle();
				fireFlagWhenIdleEvent(bFlagWhenIdle);
			}
			// Otherwise only clear the error state of the queue
			else
			{
				// For any other response, such as retry, the queued data is kept and only the
				// queue's error state is reset, so output can continue.
				if (m_objDataQueue != null)
				{
					TraceWriter.println("m_objDataQueue@" +
					                   Integer.toHexString(m_objDataQueue.hashCode()) + " - in",
					                   2);
					m_objDataQueue.clearError();
					TraceWriter.println("m_objDataQueue@" +
					                    Integer.toHexString(m_objDataQueue.hashCode()) + " - out",
					                    2);
				}
			}
		}
		TraceWriter.println("m_objWaitErrorResponse@" +
		                    Integer.toHexString(m_objWaitErrorResponse.hashCode()) + " - out",
		                    2);
	}

	/**
	 * Updates printer settings used in this class. <br>
	 * Without application settings, the font index is derived from the 
	 * station's LineChars; otherwise it is taken from the given settings. <br>
	 * 
	 * @param iStationIndex    Selected station
	 * @param printerSetting   Application settings
	 * 
	 **/
	public void updateDeviceSetting(int iStationIndex,
	                                BasePrinterSetting printerSetting)
	{
		// Update Setting
		m_objDeviceSetting.updateStationProperty(printerSetting, iStationIndex);
		// Back up the previous station
		m_iLastSelectStation = iStationIndex;
		// Update the reference target of the application Setting object via 
		// SetModeCommand
		if (printerSetting == null)
		{
			// Without application settings, the application setting object is reset before the
			// station and font index are derived from LineChars.
			m_objPrinterSetting.updateProperties(null);
		}
		// Store type of current operation
		m_objPrinterSetting.setStation(iStationIndex);
		// Update font index
		if (printerSetting == null)
		{
			// If line count is specified, update font index
			try
			{
				// Get LineChars
				int iLineChars = ((PrinterCommonProperties)m_objProperties).getStnLineChars(iStationIndex);
				String strLineChars = getLineCharsList(iStationIndex);
				// Search LineChars
				String[] astrLineChars = strLineChars.split(",");
				int iFontIndex = 0;
				// Verify value of LineChars
				if (iLineChars <= 0 || iLineChars > Integer.parseInt(astrLineChars[astrLineChars.length-1]))
				{
					// LineChars is not between 0 and the maximum value
					JposException e = new JposException(
					JposConst.JPOS_E_ILLEGAL, 1004,
					"Parameter is illegal.");
					// Raise exception
					throw e;
				}
				// Picks the first supported width at or above the requested one and rounds
				// LineChars up to it. Example: list "42,56" with LineChars 50 gives font index 1
				// and LineChars 56. LineChars 42 gives index 0 and stays 42.
				for (iFontIndex = 0; iFontIndex < astrLineChars.length; iFontIndex++)
				{
					if (iLineChars <= Integer.parseInt(astrLineChars[iFontIndex].trim()))
					{
						iLineChars = Integer.parseInt(astrLineChars[iFontIndex].trim());
						break;
					}
				}
				// Update font index
				m_objPrinterSetting.getStationSettingObject(iStationIndex).setFontIndex(iFontIndex);
				// Update LineChars
				((PrinterCommonProperties)m_objProperties).setStnLineChars(iLineChars, iStationIndex);
				// Recomputes the character font information after LineChars changes, so it matches
				// the new width.
				setCharcterFontInfo(iStationIndex);
			}
			catch (JposException e)
			{
			}
		}
		// Update font index via SetModeCommand
		else
		{
			// -1 means "take the station from the given settings". Station 1 is then replaced by
			// the current slip selection, so the font index is stored for the selected slip
			// station.
			if (iStationIndex == -1)
			{
				iStationIndex = printerSetting.getStation();
			}
			if (iStationIndex == 1)
			{
				iStationIndex = m_objPrinterSetting.getSlipSelection();
			}
			// The font index is copied only when the given settings name a station. With station
			// -1 there, nothing is stored.
			if (printerSetting.getStation() != -1)
			{
				m_objPrinterSetting.getStationSettingObject(
				                           iStationIndex).setFontIndex(
				                 printerSetting.getFontIndex());
			}
		}
	}

	/**
	 * Fires error event and stores the response from the upper layer.
	 * @param e Error event
	 * 
	 */
	public void fireErrorEvent(ErrorEvent e)
	{
		// Fire event
		invokeErrorEvent(e);
		// Response from upper layer
		TraceWriter.println("m_objWaitErrorResponse@" +
	                        Integer.toHexString(m_objWaitErrorResponse.hashCode()) + " - in",
		                    2);
		// Stores the response after invokeErrorEvent returns, because the application may change
		// it during delivery. notify wakes the one thread blocked in waitErrorEventResponse.
		synchronized (m_objWaitErrorResponse)
		{
			m_iErrorResponse = e.getErrorResponse();
			m_objWaitErrorResponse.notify();
		}
		TraceWriter.println("m_objWaitErrorResponse@" +
		                    Integer.toHexString(m_objWaitErrorResponse.hashCode()) + " - out",
		                    2);
	}

	/**
	 * Fires status update event.
	 * @param e  Status update event
	 * 
	 */
	public void fireStatusUpdateEvent(StatusUpdateEvent e)
	{
		// Resetting FlagWhenIdle on an idle report means the idle event fires once per request.
		if (e.getStatus() == POSPrinterConst.PTR_SUE_IDLE)
		{
			// Idle has been reported, so the FlagWhenIdle property is reset
			((PrinterCommonProperties)m_objProperties).setFlagWhenIdle(false);
		}
		super.fireStatusUpdateEvent(e);
	}

	/**
	 * Fires FlagWhenIdle event.
	 * StatusUpdateEvent is fired for FlagWhenIdle property.
	 * @param bFlagWhenIdle  Status to be used as the FlagWhenIdle property.
	 *
	 */
	protected void fireFlagWhenIdleEvent(boolean bFlagWhenIdle)
	{
		// The idle status event is queued only when the application asked for it, the state is
		// idle and the device is enabled. It uses type code 3.
		if (bFlagWhenIdle == true && getState() == JposConst.JPOS_S_IDLE
		 && m_objProperties.getDeviceEnabled())
		{
			// Firing event...
			StatusUpdateEvent objEvent = new StatusUpdateEvent(
			                                          getEventSource(),
			                                          POSPrinterConst.PTR_SUE_IDLE);	
			queueEvent(3, objEvent);
		}
	}
	
	/**
	 * Executes response event output from printer. <br>
	 * A DirectIO event is queued for the received byte.
	 * @param byData Response to be received.
	 * 
	 */
	protected void fireResponseEvent(byte byData)
	{
		// Fire event during normal operation other than during initialization 
		// processing
		int iInitStatus = m_objPrinterInit.getInitializeStatus();
		// While either initialization status bit is set, received responses belong to
		// initialization and never produce events.
		if ((iInitStatus & 0x10000) != 0
		 || (iInitStatus & 0x20000) != 0)
		{
			return;
		}
		// Elapsed time judgment
		if ((m_lDirectIOOutputTime + m_iXMLDirectIOEventTimeout) < 
		    System.currentTimeMillis())
		{
			return;
		}
		// No DirectIO event for this slip selection
		if (m_objConfirmState.getPrinterPropStruct().getSlipSelect()
		 == 1120)
		{
			return;
		}
		// Check monitor settings
		boolean bEventFlag = false;
		// Events are produced if the other-function bit is set. Otherwise they are produced only
		// when m_iXmlOutputCompleteType is not 2, which is its initial value.
		if ((m_objPrinterInit.getOtherFunction() 
		   & 0x80000) != 0)
		{
			bEventFlag = true;
		}
		else
		{
			if (m_iXmlOutputCompleteType != 2)
			{
				bEventFlag = true;
			}
		}
		if (bEventFlag == true)
		{
			// Each received byte becomes a DirectIOEvent with event number 0, data 0 and the byte
			// as its object, queued with type code 5.
			DirectIOEvent objEvent = new DirectIOEvent(getEventSource(),
			                                           0,
			                                           0,
			                                           new Byte(byData));	
			queueEvent(5, objEvent);
		}
	}

	/**
	 * Executes response event output from printer. 
	 * @param abyData Responses to be received
	 * 
	 */
	protected void fireResponseEvent(byte[] abyData)
	{
		// Fire event during normal operation other than during initialization 
		// processing
		int iInitStatus = m_objPrinterInit.getInitializeStatus();
		// Same filtering as the single-byte overload: initialization status, elapsed time, slip
		// selection and monitor setting.
		if ((iInitStatus & 0x10000) != 0
		 || (iInitStatus & 0x20000) != 0)
		{
			return;
		}
		// Elapsed time judgment
		if ((m_lDirectIOOutputTime + m_iXMLDirectIOEventTimeout) < 
		    System.currentTimeMillis())
		{
			return;
		}
		// No DirectIO event for this slip selection
		if (m_objConfirmState.getPrinterPropStruct().getSlipSelect()
		 == 1120)
		{
			return;
		}
		// Check monitor settings
		boolean bEventFlag = false;
		if ((m_objPrinterInit.getOtherFunction() 
		   & 0x80000) != 0)
		{
			bEventFlag = true;
		}
		else
		{
			if (m_iXmlOutputCompleteType != 2)
			{
				bEventFlag = true;
			}
		}
		if (bEventFlag == true)
		{
			// One event is queued per byte, in order. An empty array queues nothing, and a null
			// array throws NullPointerException here.
			for (int i = 0; i < abyData.length; i++)
			{
				DirectIOEvent objEvent = new DirectIOEvent(getEventSource(),
				                                           0,
				                                           0,
				                                           new Byte(abyData[i]));	
				queueEvent(5, objEvent);
			}
		}
	}

	/** 
	 * <p>Updates the event and error properties. </p>
	 * @param iState Updated State property value 
	 * @param iErrorLevel Updated ErrorLevel property value 
	 * @param strErrorString Updated ErrorString value 
	 * 
	 */
	protected void setErrorEventProperties(int iState, int iErrorLevel,
	                                       String strErrorString)
	{
		TraceWriter.println("m_objProperties@" + Integer.toHexString(m_objProperties.hashCode()) + " - in",
		                    2);
		{
			// The three properties are updated together under the properties monitor. A reader
			// holding that monitor never sees a new state with an old error level or string.
			synchronized (m_objProperties)
			{
				PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
				objProperties.setState(iState);
				objProperties.setErrorLevel(iErrorLevel);
				objProperties.setErrorString(strErrorString);
			}
		}
		TraceWriter.println("m_objProperties@" + Integer.toHexString(m_objProperties.hashCode()) + " - out",
		                    2);
	}

	/** 
	 *  Gets the supported character sets. 
	 */
	public int getCapCharacterSet() throws JposException
	{
		// Every capability getter calls checkOpen first, so each throws before any value is read
		// when the service is not open.
		checkOpen();
		return ((PrinterCommonProperties)m_objProperties).getCapCharacterSet();
	}

	/** 
	 *  Gets whether to support concurrent printing on receipt station and journal station. 
	 */
	public boolean getCapConcurrentJrnRec() throws JposException
	{
		checkOpen();
		return ((PrinterCommonProperties)m_objProperties).getCapConcurrentJrnRec();
	}

	/** 
	 *  Gets whether to support concurrent printing on journal station and slip station. 
	 */
	public boolean getCapConcurrentJrnSlp() throws JposException
	{
		checkOpen();
		return ((PrinterCommonProperties)m_objProperties).getCapConcurrentJrnSlp();
	}

	/** 
	 *  Gets whether to support concurrent printing on receipt station and slip station. 
	 */
	public boolean getCapConcurrentRecSlp() throws JposException
	{
		checkOpen();
		return ((PrinterCommonProperties)m_objProperties).getCapConcurrentRecSlp();
	}

	/** 
	 *  Gets whether to support the presence/absence of the printer cover sensor. 
	 */
	public boolean getCapCoverSensor() throws JposException
	{
		checkOpen();
		return ((PrinterCommonProperties)m_objProperties).getCapCoverSensor();
	}

	/** 
	 *  Gets whether to support 2-color printing in the journal station. 
	 */
	public boolean getCapJrn2Color() throws JposException
	{
		checkOpen();
		// Journal capabilities are looked up at station index 2.
		return getCap2Color(2);
	}

	/** 
	 *  Gets whether to support printing of bold type in the journal station. 
	 */
	public boolean getCapJrnBold() throws JposException
	{
		checkOpen();
		return getCapBold(2);
	}

	/** 
	 *  Gets whether to support the presence sensor of the cartridge 
	 *  ink ribbon of the journal station. 
	 */
	public int getCapJrnCartridgeSensor() throws JposException
	{
		checkOpen();
		return getCapCartridgeSensor(2);
	}

	/** 
	 *  Gets printing of color in the journal station. 
	 */
	public int getCapJrnColor() throws JposException
	{
		checkOpen();
		return getCapColor(2);
	}

	/** 
	 *  Gets whether to support the printing with double-height in the journal station. 
	 */
	public boolean getCapJrnDhigh() throws JposException
	{
		checkOpen();
		return getCapDhigh(2);
	}

	/** 
	 *  Gets the support of the printing with double-width in the journal station. 
	 */
	public boolean getCapJrnDwide() throws JposException
	{
		checkOpen();
		return getCapDwide(2);
	}

	/** 
	 *  Gets whether to support double width/height printing in the journal station. 
	 */
	public boolean getCapJrnDwideDhigh() throws JposException
	{
		checkOpen();
		return getCapDwideDhigh(2);
	}

	/** 
	 *  Gets paper empty sensor of the journal station. 
	 */
	public boolean getCapJrnEmptySensor() throws JposException
	{
		checkOpen();
		return getCapEmptySensor(2);
	}

	/** 
	 *  Gets the support of the printing of italic type in the journal station. 
	 */
	public boolean getCapJrnItalic() throws JposException
	{
		checkOpen();
		return getCapItalic(2);
	}

	/** 
	 *  Gets whether to support the paper near end sensor in the journal station. 
	 */
	public boolean getCapJrnNearEndSensor() throws JposException
	{
		checkOpen();
		return getCapNearEndSensor(2);
	}

	/** 
	 *  Gets the presence of the journal station. 
	 */
	public boolean getCapJrnPresent() throws JposException
	{
		checkOpen();
		return getCapPresent(2);
	}

	/** 
	 *  Gets whether to support the printing with underline in the journal station. 
	 */
	public boolean getCapJrnUnderline() throws JposException
	{
		checkOpen();
		return getCapUnderline(2);
	}

	/** 
	 *  Gets the support for MapCharacterSet. 
	 */
	public boolean getCapMapCharacterSet() throws JposException
	{
		checkOpen();
		return ((PrinterCommonProperties)m_objProperties).getCapMapCharacterSet();
	}

	/** 
	 *  Gets whether to support 2-color printing. 
	 */
	public boolean getCapRec2Color() throws JposException
	{
		checkOpen();
		// Receipt capabilities are looked up at station index 0.
		return getCap2Color(0);
	}

	/** 
	 *  Gets whether to support printing of bar codes. 
	 */
	public boolean getCapRecBarCode() throws JposException
	{
		checkOpen();
		return getCapBarCode(0);
	}

	/** 
	 *  Gets whether to support printing of bitmaps. 
	 */
	public boolean getCapRecBitmap() throws JposException
	{
		checkOpen();
		return getCapBitmap(0);
	}

	/** 
	 *  Gets printing of bold type. 
	 */
	public boolean getCapRecBold() throws JposException
	{
		checkOpen();
		return getCapBold(0);
	}

	/** 
	 *  Gets whether to support presence sensor of the
	 *  cartridge ink ribbon. 
	 */
	public int getCapRecCartridgeSensor() throws JposException
	{
		checkOpen();
		return getCapCartridgeSensor(0);
	}

	/** 
	 *  Gets whether to support printing of color. 
	 */
	public int getCapRecColor() throws JposException
	{
		checkOpen();
		return getCapColor(0);
	}

	/** 
	 *  Gets whether to support printing with double-height. 
	 */
	public boolean getCapRecDhigh() throws JposException
	{
		checkOpen();
		return getCapDhigh(0);
	}

	/** 
	 *  Gets whether to support printing with double-width. 
	 */
	public boolean getCapRecDwide() throws JposException
	{
		checkOpen();
		return getCapDwide(0);
	}

	/** 
	 *  Gets whether to support printing with double width/height. 
	 */
	public boolean getCapRecDwideDhigh() throws JposException
	{
		checkOpen();
		return getCapDwideDhigh(0);
	}

	/** 
	 *  Gets whether to support the paper empty sensor of the receipt station. 
	 */
	public boolean getCapRecEmptySensor() throws JposException
	{
		checkOpen();
		return getCapEmptySensor(0);
	}

	/** 
	 *  Gets whether to support the printing of italic type. 
	 */
	public boolean getCapRecItalic() throws JposException
	{
		checkOpen();
		return getCapItalic(0);
	}

	/** 
	 *  Gets support for vertical printing of character lines. 
	 */
	public boolean getCapRecLeft90() throws JposException
	{
		checkOpen();
		return getCapLeft90(0);
	}

	/** 
	 *  Gets Mark Feeding functionality. 
	 */
	public int getCapRecMarkFeed() throws JposException
	{
		checkOpen();
		return ((PrinterCommonProperties)m_objProperties).getCapRecMarkFeed();
	}

	/** 
	 *  Gets support of the paper near end sensor of the receipt station. 
	 */
	public boolean getCapRecNearEndSensor() throws JposException
	{
		checkOpen();
		return getCapNearEndSensor(0);
	}

	/** 
	 *  Gets whether to support paper cutting. 
	 */
	public boolean getCapRecPapercut() throws JposException
	{
		checkOpen();
		return ((PrinterCommonProperties)m_objProperties).getCapRecPapercut();
	}

	/** 
	 *  Gets the presence/absence of the receipt station. 
	 */
	public boolean getCapRecPresent() throws JposException
	{
		checkOpen();
		return getCapPresent(0);
	}

	/** 
	 *  Gets the support of the vertical printing of character line. 
	 */
	public boolean getCapRecRight90() throws JposException
	{
		checkOpen();
		return getCapRight90(0);
	}

	/** 
	 *  Gets support of inverted printing of character line. 
	 */
	public boolean getCapRecRotate180() throws JposException
	{
		checkOpen();
		return getCapRotate180(0);
	}

	/** 
	 *  Gets whether to support stamping. 
	 */
	public boolean getCapRecStamp() throws JposException
	{
		checkOpen();
		return ((PrinterCommonProperties)m_objProperties).getCapRecStamp();
	}

	/** 
	 *  Gets printing with underlines. 
	 */
	public boolean getCapRecUnderline() throws JposException
	{
		checkOpen();
		return getCapUnderline(0);
	}

	/** 
	 *  Gets whether to support 2-color printing of the slip station. 
	 */
	public boolean getCapSlp2Color() throws JposException
	{
		checkOpen();
		// Slip capabilities follow the current slip selection rather than a fixed slip index, so
		// they change when the selection changes.
		int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		return getCap2Color(iSlipSelection);
	}

	/** 
	 *  Gets whether to support printing of bar codes in the slip station. 
	 */
	public boolean getCapSlpBarCode() throws JposException
	{
		checkOpen();
		int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		return getCapBarCode(iSlipSelection);
	}

	/** 
	 *  Gets whether to support printing of bitmaps at the slip station. 
	 */
	public boolean getCapSlpBitmap() throws JposException
	{
		checkOpen();
		int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		return getCapBitmap(iSlipSelection);
	}

	/** 
	 *  Gets printing of bold type at the slip station. 
	 */
	public boolean getCapSlpBold() throws JposException
	{
		checkOpen();
		int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		return getCapBold(iSlipSelection);
	}

	/** 
	 *  Gets the support of both side printing in the slip station. 
	 */
	public boolean getCapSlpBothSidesPrint() throws JposException
	{
		checkOpen();
		return ((PrinterCommonProperties)m_objProperties).getCapSlpBothSidesPrint();
	}

	/** 
	 *  Gets whether to support the presence sensor of the cartridge
	 *  ink ribbon of the slip station. 
	 */
	public int getCapSlpCartridgeSensor() throws JposException
	{
		checkOpen();
		int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		return getCapCartridgeSensor(iSlipSelection);
	}

	/** 
	 *  Gets whether to support the printing of color at the slip station. 
	 */
	public int getCapSlpColor() throws JposException
	{
		checkOpen();
		int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		return getCapColor(iSlipSelection);
	}

	/** 
	 *  Gets whether to support the printing with double-height at the slip station. 
	 */
	public boolean getCapSlpDhigh() throws JposException
	{
		checkOpen();
		int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		return getCapDhigh(iSlipSelection);
	}

	/** 
	 *  Gets whether to support the printing with double-width at the slip station. 
	 */
	public boolean getCapSlpDwide() throws JposException
	{
		checkOpen();
		int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		return getCapDwide(iSlipSelection);
	}

	/** 
	 *  Gets whether to support the printing with double-width/height at the slip station. 
	 */
	public boolean getCapSlpDwideDhigh() throws JposException
	{
		checkOpen();
		int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		return getCapDwideDhigh(iSlipSelection);
	}

	/** 
	 *  Gets whether to support the paper empty sensor of the slip station. 
	 */
	public boolean getCapSlpEmptySensor() throws JposException
	{
		checkOpen();
		int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		return getCapEmptySensor(iSlipSelection);
	}

	/** 
	 *  Gets the support of full slip printing; always false for slip selection 3. 
	 */
	public boolean getCapSlpFullslip() throws JposException
	{
		checkOpen();
		boolean bFullslip = ((PrinterCommonProperties)m_objProperties).getCapSlpFullslip();
		// With slip selection 3, full slip printing is reported as unsupported regardless of the
		// stored capability.
		if (3 == ((PrinterCommonProperties)m_objProperties).getSlipSelection())
		{
			bFullslip = false;
		}
		return bFullslip;
	}

	/** 
	 *  Gets whether to support the printing of italic type at the slip station. 
	 */
	public boolean getCapSlpItalic() throws JposException
	{
		checkOpen();
		int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		return getCapItalic(iSlipSelection);
	}

	/** 
	 *  Gets whether to support the vertical printing of character lines at the slip station. 
	 */
	public boolean getCapSlpLeft90() throws JposException
	{
		checkOpen();
		int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		return getCapLeft90(iSlipSelection);
	}

	/** 
	 *  Gets the paper near end sensor of the slip station. 
	 */
	public boolean getCapSlpNearEndSensor() throws JposException
	{
		checkOpen();
		int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		return getCapNearEndSensor(iSlipSelection);
	}

	/** 
	 *  Gets the presence of the slip station. 
	 */
	public boolean getCapSlpPresent() throws JposException
	{
		checkOpen();
		// Presence is always queried at fixed station index 1, unlike the other slip capabilities,
		// which use the slip selection.
		return getCapPresent(1);
	}

	/** 
	 *  Gets the support of vertical printing of character line. 
	 */
	public boolean getCapSlpRight90() throws JposException
	{
		checkOpen();
		int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		return getCapRight90(iSlipSelection);
	}

	/** 
	 *  Gets whether to support inverted printing of character line. 
	 */
	public boolean getCapSlpRotate180() throws JposException
	{
		checkOpen();
		int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		return getCapRotate180(iSlipSelection);
	}

	/** 
	 *  Gets whether to support printing with underline. 
	 */
	public boolean getCapSlpUnderline() throws JposException
	{
		checkOpen();
		int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		return getCapUnderline(iSlipSelection);
	}

    /**
     * Indicates whether the device supports transaction printing.
     *
     * @return {@code true} if transactions are supported, otherwise {@code false}
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public boolean getCapTransaction() throws JposException {
        checkOpen();
        return ((PrinterCommonProperties) m_objProperties).getCapTransaction();
    }

    /**
     * Returns the 2Color capability of the selected Station.
     *
     * @param iStationIndex Station index.
     * @return Two-color printable information
     */
    protected boolean getCap2Color(int iStationIndex) {
        // These capability helpers do no open check and pass the station index through as given.
        // Callers in this class use 0 for receipt, 1 for slip and 2 for journal.
        return ((PrinterCommonProperties) m_objProperties).getCapStn2Color(iStationIndex);
    }

    /**
     * Returns the Bold capability of the selected Station.
     *
     * @param iStationIndex Station index.
     * @return bold printable information
     */
    protected boolean getCapBold(int iStationIndex) {
        return ((PrinterCommonProperties) m_objProperties).getCapStnBold(iStationIndex);
    }

    /**
     * Returns the CartridgeSensor capability of the selected Station.
     *
     * @param iStationIndex Station index.
     * @return CartridgeSensor information
     */
    protected int getCapCartridgeSensor(int iStationIndex) {
        return ((PrinterCommonProperties) m_objProperties).getCapStnCartridgeSensor(iStationIndex);
    }

    /**
     * Returns the Color capability of the selected Station.
     *
     * @param iStationIndex Station index.
     * @return color printable information
     */
    protected int getCapColor(int iStationIndex) {
        return ((PrinterCommonProperties) m_objProperties).getCapStnColor(iStationIndex);
    }

    /**
     * Returns the Dhigh capability of the selected Station.
     *
     * @param iStationIndex Station index.
     * @return Double height attribute
     */
    protected boolean getCapDhigh(int iStationIndex) {
        return ((PrinterCommonProperties) m_objProperties).getCapStnDhigh(iStationIndex);
    }

    /**
     * Returns the Dwide capability of the selected Station.
     *
     * @param iStationIndex Station index.
     * @return Double width attribute
     */
    protected boolean getCapDwide(int iStationIndex) {
        return ((PrinterCommonProperties) m_objProperties).getCapStnDwide(iStationIndex);
    }

    /**
     * Returns the Dhigh Dwide capability of the selected Station.
     *
     * @param iStationIndex Station index.
     * @return both height ,width attribute
     */
    protected boolean getCapDwideDhigh(int iStationIndex) {
        return ((PrinterCommonProperties) m_objProperties).getCapStnDwideDhigh(iStationIndex);
    }

    /**
     * Returns the paper empty sensor capability of the selected Station.
     *
     * @param iStationIndex Station index.
     * @return Empty sensor information
     */
    protected boolean getCapEmptySensor(int iStationIndex) {
        return ((PrinterCommonProperties) m_objProperties).getCapStnEmptySensor(iStationIndex);
    }

    /**
     * Returns the italic capability of the selected Station.
     *
     * @param iStationIndex Station index.
     * @return italic printable information
     */
    protected boolean getCapItalic(int iStationIndex) {
        return ((PrinterCommonProperties) m_objProperties).getCapStnItalic(iStationIndex);
    }

    /**
     * Returns the NearEndSensor capability of the selected Station.
     *
     * @param iStationIndex Station index.
     * @return NearEnd sensor information
     */
    protected boolean getCapNearEndSensor(int iStationIndex) {
        return ((PrinterCommonProperties) m_objProperties).getCapStnNearEndSensor(iStationIndex);
    }

    /**
     * Returns whether the selected Station is present.
     *
     * @param iStationIndex Station index.
     * @return Present information
     */
    protected boolean getCapPresent(int iStationIndex) {
        return ((PrinterCommonProperties) m_objProperties).getCapStnPresent(iStationIndex);
    }

    /**
     * Returns the Underline capability of the selected Station.
     *
     * @param iStationIndex Station index.
     * @return Underline character printable information
     */
    protected boolean getCapUnderline(int iStationIndex) {
        return ((PrinterCommonProperties) m_objProperties).getCapStnUnderline(iStationIndex);
    }

    /**
     * Returns the BarCode capability of the selected Station.
     *
     * @param iStationIndex Station index.
     * @return Code print capability information for each station
     */
    protected boolean getCapBarCode(int iStationIndex) {
        return ((PrinterCommonProperties) m_objProperties).getCapStnBarCode(iStationIndex);
    }

    /**
     * Returns the Bitmap capability of the selected Station.
     *
     * @param iStationIndex Station index.
     * @return Image print capability information for each station
     */
    protected boolean getCapBitmap(int iStationIndex) {
        return ((PrinterCommonProperties) m_objProperties).getCapStnBitmap(iStationIndex);
    }

    /**
     * Returns the Left90 capability of the selected Station.
     *
     * @param iStationIndex Station index.
     * @return Leftward  printable information
     */
    protected boolean getCapLeft90(int iStationIndex) {
        return ((PrinterCommonProperties) m_objProperties).getCapStnLeft90(iStationIndex);
    }

    /**
     * Returns the Right90 capability of the selected Station.
     *
     * @param iStationIndex Station index.
     * @return right printable information
     */
    protected boolean getCapRight90(int iStationIndex) {
        return ((PrinterCommonProperties) m_objProperties).getCapStnRight90(iStationIndex);
    }

    /**
     * Returns the Rotate180 capability of the selected Station.
     *
     * @param iStationIndex Station index.
     * @return Printability of upside down character
     */
    protected boolean getCapRotate180(int iStationIndex) {
        return ((PrinterCommonProperties) m_objProperties).getCapStnRotate180(iStationIndex);
    }

    /*
     * Property Get Setting for each API.
     * Here, perform processing unique to the API if it is necessary.
     */
    /**
     * The logical device operates in asynchronous output mode.
     *
     * @return asynchronous output mode
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public boolean getAsyncMode() throws JposException {
        checkOpen();
        return ((PrinterCommonProperties) m_objProperties).getAsyncMode();
    }

    /**
     * The logical device operates in asynchronous output mode.
     *
     * @param bAsyncMode asynchronous output mode
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public void setAsyncMode(boolean bAsyncMode) throws JposException {
        // Only open is required, so the mode can change before the device is claimed.
        checkOpen();
        ((PrinterCommonProperties) m_objProperties).setAsyncMode(bAsyncMode);
    }

    /**
     * Cartridge state notification setting
     *
     * @return cartridge notify value
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public int getCartridgeNotify() throws JposException {
        checkOpen();
        return ((PrinterCommonProperties) m_objProperties).getCartridgeNotify();
    }

    /**
     * Set the cartridge state notification. Only allowed while the device is disabled.
     *
     * @param iNotify cartridge notify value (0 or 1)
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public void setCartridgeNotify(int iNotify) throws JposException {
        this.checkOpen();

        // The notification setting can only change while the device is disabled. This is checked
        // before the value is examined.
        if (((PrinterCommonProperties) m_objProperties).getDeviceEnabled()) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Enable state.");
        }

        // 0 is always accepted. 1 needs a cartridge sensor on at least one station. Any other
        // value is an illegal parameter. The property is written only after these checks pass.
        switch (iNotify) {
            case 0:
                break;
            case 1:
                // Enabling needs a cartridge sensor on at least one station
                if (0 == getCapJrnCartridgeSensor() &&
                        0 == getCapRecCartridgeSensor() &&
                        0 == getCapSlpCartridgeSensor()) {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
                }
                break;
            default:
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
        }

        ((PrinterCommonProperties) m_objProperties).setCartridgeNotify(iNotify);

    }

    /**
     * Current print character set
     *
     * @return character set
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public int getCharacterSet() throws JposException {

        // Reading the current set needs the device claimed and enabled, while getCharacterSetList
        // needs only an open device.
        checkOpenClaimEnable();

        return ((PrinterCommonProperties) m_objProperties).getCharacterSet();
    }

    /**
     * Change the current print character set.
     * The value must be one of the character sets shown by getCharacterSetList().
     *
     * @param iCharacterSet character set
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public void setCharacterSet(int iCharacterSet) throws JposException {

        checkOpenClaimEnable();

        // [CharacterSetBlank to Normal]
        // Decide whether need restore its Character_table when setCharacterSet() called.
        boolean bBlankToNormal = false;
        // Read the old set before the store below overwrites it. Both 254 and 255 count as Unicode
        // mode, so leaving either one for a normal set must restore the character table
        // afterwards.
        if (255 == ((PrinterCommonProperties) m_objProperties).getCharacterSet() ||
                254 == ((PrinterCommonProperties) m_objProperties).getCharacterSet()) {
            bBlankToNormal = true;
        }

        // Check that iCharacterSet is in the character set list.
        String strCharacterSetList = this.getCharacterSetList();
        // The list is the comma-joined output of getCharacterSetList, so each entry is parsed back
        // to an int after trimming. Only an exact match passes: 20 against "10,20" passes, and 30
        // is rejected as an illegal parameter before anything is stored.
        String[] astrCharacterSet = strCharacterSetList.split(",");
        boolean bFindCharacter = false;
        for (int i = 0; i < astrCharacterSet.length; i++) {
            if (Integer.parseInt(astrCharacterSet[i].trim()) == iCharacterSet) {
                bFindCharacter = true;
                break;
            }
        }
        if (!bFindCharacter) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
        }

        // Set parameter
        ((PrinterCommonProperties) m_objProperties).setCharacterSet(iCharacterSet);

        // The property is stored before the printer setting is touched, and bBlankToNormal still
        // reflects the previous set.
        switch (iCharacterSet) {
            case 254:
            // A move between 254 and 255 also takes this branch. The table is set for the new
            // Unicode set and is not restored to 65535 first.
            case 255: // Unicode mode
                // Change exclusive M/N information and restore its initial data
                m_objPrinterSetting.setCharacterTableForUnicode(iCharacterSet);
                m_objPrinterSetting.setKanjiModeForUnicode(-1);
                break;
            default:
                // [CharacterSetBlank to Normal]
                // Restore the Character table if it is changed to other than Unicode mode
                if (bBlankToNormal) {
                    // Reached only when the previous set was 254 or 255. A change from one normal
                    // set to another leaves the character table untouched.
                    m_objPrinterSetting.setCharacterTableForUnicode(65535);
                }
                break;
        }
    }

    /**
     * Character codes supported for the device
     *
     * @return character code
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public String getCharacterSetList() throws JposException {
        checkOpen();

        // Retrieving properties
        int[] aiCharacterSetList = ((PrinterCommonProperties) m_objProperties).getCharacterSetList();

        // Convert property to String
        return convertListProperty(aiCharacterSetList, false);
    }

    /**
     * Convert properties of array to string
     *
     * @param aiListProperty Printer property integer array
     * @param bRotateList {@code true}:convert printer rotation constant in text format, otherwise {@code false}:use as is as int
     * @return Printer property string list
     */
    protected String convertListProperty(int[] aiListProperty, boolean bRotateList) {
        // Convert property to String
        StringBuffer objBuffer = new StringBuffer();
        // A comma goes before every entry except the first, so an empty array gives "".
        for (int i = 0; i < aiListProperty.length; i++) {
            if (objBuffer.length() > 0) {
                objBuffer.append(",");
            }
            // Rotation mode maps 1 to "0", 257 to "R90", 258 to "L90" and 259 to "180". For
            // example {1, 259} gives "0,180". Any other value adds an empty entry, but its comma
            // is still written.
            if (bRotateList) {
                String strTempValue = "";
                switch (aiListProperty[i]) {
                    case 1:
                        strTempValue = "0";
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
                objBuffer.append(strTempValue);
            } else {
                // Plain mode writes the ints in decimal, so {10, 20} gives "10,20".
                objBuffer.append(aiListProperty[i]);
            }
        }

        return objBuffer.toString();
    }

    /**
     * Cover condition.
     *
     * @return {@code true}: cover is open, {@code false}: cover is closed
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public boolean getCoverOpen() throws JposException {
        this.checkOpenClaimEnable();

        return ((PrinterCommonProperties) m_objProperties).getCoverOpen();

    }

    /**
     * Printer error condition
     *
     * @return Error condition
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public int getErrorLevel() throws JposException {
        this.checkOpen();

        return ((PrinterCommonProperties) m_objProperties).getErrorLevel();
    }

    /**
     * The station where most recent error occurs
     *
     * @return Station ID where the error occurred
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public int getErrorStation() throws JposException {
        // Retrieving properties
        this.checkOpen();

        return ((PrinterCommonProperties) m_objProperties).getErrorStation();
    }


    /**
     * The description string of latest error
     *
     * @return Error description
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public String getErrorString() throws JposException {
        this.checkOpen();

        return ((PrinterCommonProperties) m_objProperties).getErrorString();
    }

    /**
     * The output request waiting status
     *
     * @return FlagWhenIdle value
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public boolean getFlagWhenIdle() throws JposException {
        // Retrieving properties
        this.checkOpen();

        return ((PrinterCommonProperties) m_objProperties).getFlagWhenIdle();
    }

    /**
     * The output request waiting status
     *
     * @param bFlagWhenIdle FlagWhenIdle value
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public void setFlagWhenIdle(boolean bFlagWhenIdle) throws JposException {
        // Property change
        this.checkOpen();
        // An unchanged value returns here, so the idle event fires only when the flag actually
        // changes. getFlagWhenIdle repeats the open check.
        if (getFlagWhenIdle() == bFlagWhenIdle) {
            return;
        }

        // Setting properties
        ((PrinterCommonProperties) m_objProperties).setFlagWhenIdle(bFlagWhenIdle);

        // Firing Idle event
        fireFlagWhenIdleEvent(bFlagWhenIdle);
    }

    /**
     * Font type face list supported for the device
     *
     * @return Font Type face list
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public String getFontTypefaceList() throws JposException {
        // UnitCheck
        this.checkOpen();

        StringBuffer objBuffer = new StringBuffer();
        String[] astrFonttypefaceName =
                ((PrinterCommonProperties) m_objProperties).getFontTypefaceList();

        // A comma goes before each non-null, non-empty entry after the first, so empty entries add
        // nothing. For example {"A", "", "B"} gives "A,B".
        for (int iCount = 0; iCount < astrFonttypefaceName.length; iCount++) {
            // Insert a comma except for first item.
            if ((iCount >= 1) &&
                    (null != astrFonttypefaceName[iCount]) && (!astrFonttypefaceName[iCount].equals(""))) {
                objBuffer.append(",");
            }
            objBuffer.append(astrFonttypefaceName[iCount]);
        }

        return objBuffer.toString();
    }

    /*
     * Each API property get setting
     * Here, implement common processing for each station.
     */
    /**
     * Current cartridge condition of the journal station
     *
     * @return Cartridge state
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public int getJrnCartridgeState() throws JposException {
        // Needs only open and claim, not enable, and does no station check before reading index 2.
        checkOpenClaim();
        return getCartridgeState(2);
    }

    /**
     * Current cartridge of the journal station
     *
     * @return Current cartridge
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public int getJrnCurrentCartridge() throws JposException {
        checkOpenClaimEnable();

        // The station must exist before its cartridge is read. Otherwise confirmStation throws and
        // the getter is never reached.
        confirmStation(2);

        return getCurrentCartridge(2);
    }

    /**
     * Set the current cartridge of the journal station
     *
     * @param iCartridge Cartridge
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public void setJrnCurrentCartridge(int iCartridge) throws JposException {
        checkOpenClaimEnable();

        // Confirm Capability(station).
        confirmStation(2);

        // The open, claim and enable check and the station check both run before the value is
        // handed to setCurrentCartridge.
        setCurrentCartridge(2, iCartridge);
    }

    /**
     * Paper out condition of journal side station
     *
     * @return true:Paper exhaustion
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public boolean getJrnEmpty() throws JposException {
        checkOpenClaimEnable();

        confirmStation(2);

        return getEmpty(2);
    }

    /**
     * The high-quality printing mode of the journal station
     *
     * @return High Quality mode
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public boolean getJrnLetterQuality() throws JposException {
        checkOpenClaimEnable();
        confirmStation(2);

        return getLetterQuality(2);
    }

    /**
     * Set the journal station print mode
     *
     * @param bJrnLetterQuality High Quality mode
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public void setJrnLetterQuality(boolean bJrnLetterQuality) throws JposException {
        this.checkOpenClaimEnable();
        confirmStation(2);

        setLetterQuality(2, bJrnLetterQuality);
    }

    /**
     * The current number of text columns in the journal station
     *
     * @return number of text columns
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public int getJrnLineChars() throws JposException {
        this.checkOpenClaimEnable();
        confirmStation(2);

        return getLineChars(2);
    }

    /**
     * Set the current number of text columns in the journal station
     *
     * @param iJrnLineChars number of text columns
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public void setJrnLineChars(int iJrnLineChars) throws JposException {
        this.checkOpenClaimEnable();
        confirmStation(2);

        setLineChars(2, iJrnLineChars);
    }

    /**
     * The text column numbers of the journal station
     *
     * @return Line chars list
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public String getJrnLineCharsList() throws JposException {
        // List getters need only an open device, not claim or enable, but still check that the
        // station exists.
        checkOpen();
        confirmStation(2);

        return getLineCharsList(2);
    }

    /**
     * Print height 1 lines of the journal station
     *
     * @return Line height in MapMode units
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public int getJrnLineHeight() throws JposException {
        this.checkOpenClaimEnable();
        confirmStation(2);
        // The station keeps the height in dots. It is converted to MapMode units with the
        // journal's vertical DPI on every read, so a later MapMode change shows up here without
        // the stored value changing.
        int iLineHeight = getLineHeight(2);
        iLineHeight = UnitConversion.convertDotToMap(iLineHeight,
                ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiY(2));
        return iLineHeight;
    }

    /**
     * Set the print height 1 line of the journal station
     *
     * @param iJrnLineHeight Height per line
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public void setJrnLineHeight(int iJrnLineHeight) throws JposException {
        this.checkOpenClaimEnable();
        confirmStation(2);

        // Convert MapMode unit to dot unit
        int iMapLineHeight = UnitConversion.convertMapToDot(iJrnLineHeight,
                ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiY(2));

        // The value handed on is in dots, converted with the current MapMode and the journal's
        // vertical DPI.
        setLineHeight(2, iMapLineHeight);
    }

    /**
     * The space between lines of the journal station
     *
     * @return Line spacing in MapMode units
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public int getJrnLineSpacing() throws JposException {
        this.checkOpenClaimEnable();
        confirmStation(2);
        // Spacing is kept in dots and converted on each read, like the line height.
        int iLineSpacing = getLineSpacing(2);
        iLineSpacing = UnitConversion.convertDotToMap(iLineSpacing,
                ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiY(2));

        return iLineSpacing;
    }

    /**
     * Set the space between lines of the journal station
     *
     * @param iJrnLineSpacing Line spacing
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public void setJrnLineSpacing(int iJrnLineSpacing) throws JposException {
        this.checkOpenClaimEnable();
        confirmStation(2);

        // Convert MapMode unit to dot unit
        int iMapLineSpacing = UnitConversion.convertMapToDot(iJrnLineSpacing,
                ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiY(2));

        // The journal setters recompute no derived values after storing.
        setLineSpacing(2, iMapLineSpacing);
    }

    /**
     * Printing Width of journal station
     *
     * @return width value
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public int getJrnLineWidth() throws JposException {
        this.checkOpenClaimEnable();
        confirmStation(2);
        // No MapMode conversion happens in this method, unlike the height and spacing getters.
        int iLineWidth = getLineWidth(2, true);

        return iLineWidth;
    }

    /**
     * The state of paper nearend of journal station
     *
     * @return true:Near end
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public boolean getJrnNearEnd() throws JposException {
        this.checkOpenClaimEnable();
        confirmStation(2);

        return getNearEnd(2);
    }

    /**
     * Returns the Code Mapping Mode
     *
     * @return conversion mapping
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public boolean getMapCharacterSet() throws JposException {
        this.checkOpen();

        return ((PrinterCommonProperties) m_objProperties).getMapCharacterSet();
    }

    /**
     * Sets the Code Mapping Mode. Fails if the device has no mapping capability.
     *
     * @param bMapCharacterSet conversion mapping
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public void setMapCharacterSet(boolean bMapCharacterSet) throws JposException {
        // Check Condition
        this.checkOpen();

        // The capability is required even to set false.
        if (!getCapMapCharacterSet()) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
                    "There is no function.");
        }

        // Setting properties
        ((PrinterCommonProperties) m_objProperties).setMapCharacterSet(bMapCharacterSet);
    }

    /**
     * Indicates the length of the logical unit
     *
     * @return Unit of length
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public int getMapMode() throws JposException {
        this.checkOpen();

        return ((PrinterCommonProperties) m_objProperties).getMapMode();
    }

    /**
     * Sets the length of the logical unit (1 to 4).
     *
     * @param iMapMode Unit of length
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public void setMapMode(int iMapMode) throws JposException {
        this.checkOpen();

        // Values outside 1 to 4 are rejected before anything is stored. Heights and spacings stay
        // in dots, so nothing is converted here, and the getters use the new mode on their next
        // read.
        switch (iMapMode) {
            case 1:
            case 2:
            case 3:
            case 4:
                ((PrinterCommonProperties) m_objProperties).setMapMode(iMapMode);
                break;
            default:
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                        "Parameter is illegal.");
        }
    }

    /**
     * Receipt station
     * List of rotate values for barcode printing
     * Made of value of "0","R90","L90","180", separated by ",".
     *
     * @return rotation list
     * @throws JposException
     *             JposException class and its subclasses
     */
    public String getRecBarCodeRotationList() throws JposException {

        checkOpen();

        // The receipt station must exist. The list is converted with rotation names, not raw
        // codes.
        confirmStation(0);

        // Convert property to String
        int[] aiBarCodeList = getBarCodeRotationList(0);

        // A list of rotations that can be applied at the receipt station for bar code printing
        return convertListProperty(aiBarCodeList, true);
    }

    /**
     * Receipt station
     * List of rotate values for Bitmap printing
     * Made of value of "0","R90","L90","180", separated by ",".
     *
     * @return rotation list
     * @throws JposException
     *             JposException class and its subclasses
     */
    public String getRecBitmapRotationList() throws JposException {

        checkOpen();

        confirmStation(0);

        // Convert property to String
        int[] aiBitmapList = getBitmapRotationList(0);

        // Return Bitmap list
        return convertListProperty(aiBitmapList, true);
    }

    /**
     * The current cartridge condition of receipt station
     *
     * @return Cartridge state
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public int getRecCartridgeState() throws JposException {
        // Needs only open and claim. No station check is done before reading index 0.
        checkOpenClaim();

        return getCartridgeState(0);
    }

    /**
     * Current cartridge of the receipt station
     *
     * @return Current cartridge
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public int getRecCurrentCartridge() throws JposException {
        checkOpenClaimEnable();


        confirmStation(0);

        return getCurrentCartridge(0);
    }

    /**
     * Set the current cartridge of the receipt station
     *
     * @param iCartridge Cartridge
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public void setRecCurrentCartridge(int iCartridge) throws JposException {
        checkOpenClaimEnable();

        confirmStation(0);

        setCurrentCartridge(0, iCartridge);
    }

    /**
     * The paper condition of the device at the receipt station
     *
     * @return true:Paper exhaustion
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public boolean getRecEmpty() throws JposException {
        checkOpenClaimEnable();

        confirmStation(0);

        return getEmpty(0);
    }

    /**
     * The high-quality printing mode of the receipt station
     *
     * @return true:High print quality
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public boolean getRecLetterQuality() throws JposException {
        checkOpenClaimEnable();

        confirmStation(0);

        return getLetterQuality(0);
    }

    /**
     * Set the receipt station print mode
     *
     * @param bRecLetterQuality true:High print quality
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public void setRecLetterQuality(boolean bRecLetterQuality) throws JposException {
        checkOpenClaimEnable();

        confirmStation(0);

        setLetterQuality(0, bRecLetterQuality);
    }

    /**
     * The current number of text columns in the receipt station
     *
     * @return number of text columns
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public int getRecLineChars() throws JposException {
        checkOpenClaimEnable();

        confirmStation(0);

        return getLineChars(0);
    }

    /**
     * Set the current number of text columns in the receipt station
     *
     * @param iRecLineChars number of text columns
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public void setRecLineChars(int iRecLineChars) throws JposException {
        checkOpenClaimEnable();

        confirmStation(0);

        // Line chars is stored before SidewaysMaxChars and SidewaysMaxLines are recomputed for the
        // receipt.
        setLineChars(0, iRecLineChars);

        // Update SidewaysMaxChars/Lines
        updateSidewaysMaxChars(0);
        updateSidewaysMaxLines(0);

    }

    /**
     * The text column numbers of the receipt station
     *
     * @return Line chars list
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public String getRecLineCharsList() throws JposException {
        checkOpen();

        confirmStation(0);
        return getLineCharsList(0);
    }

    /**
     * Print height 1 lines of the receipt station
     *
     * @return Line height in MapMode units
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public int getRecLineHeight() throws JposException {
        checkOpenClaimEnable();
        confirmStation(0);
        // Converted from dots with the receipt station's own vertical DPI, not the journal's.
        int iLineHeight = getLineHeight(0);

        // Convert Dot unit to MapMode unit
        iLineHeight = UnitConversion.convertDotToMap(iLineHeight,
                ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiY(0));
        return iLineHeight;
    }

    /**
     * Set the print height 1 line of the receipt station
     *
     * @param iRecLineHeight Height per line
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public void setRecLineHeight(int iRecLineHeight) throws JposException {
        checkOpenClaimEnable();
        confirmStation(0);

        // Convert MapMode unit to dot unit
        int iMapLineHeight = UnitConversion.convertMapToDot(iRecLineHeight,
                ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiY(0));

        // Stored in dots. Unlike setRecLineSpacing, nothing derived is recomputed here.
        setLineHeight(0, iMapLineHeight);
    }

    /**
     * The line spacing of the receipt station
     *
     * @return Line spacing in MapMode units
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public int getRecLineSpacing() throws JposException {
        checkOpenClaimEnable();
        confirmStation(0);
        // Kept in dots and converted with the receipt's vertical DPI on every read.
        int iLineSpacing = getLineSpacing(0);

        // Convert Dot unit to MapMode unit
        iLineSpacing = UnitConversion.convertDotToMap(iLineSpacing,
                ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiY(0));

        return iLineSpacing;
    }

    /**
     * Set the line spacing of the receipt station
     *
     * @param iRecLineSpacing Line spacing
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public void setRecLineSpacing(int iRecLineSpacing) throws JposException {
        checkOpenClaimEnable();
        confirmStation(0);

        // Convert MapMode unit to dot unit
        int iMapLineSpacing = UnitConversion.convertMapToDot(iRecLineSpacing,
                ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiY(0));

        // The new spacing is stored first, and only then are RecLinesToPaperCut and the receipt's
        // SidewaysMaxLines recomputed. Moving these calls above this line would run them before
        // the change.
        setLineSpacing(0, iMapLineSpacing);

        // Update RecLinesToPaperCut.
        updateRecLinesToPaperCut();

        // Update SidewaysMaxLines.
        updateSidewaysMaxLines(0);
    }

    /**
     * Paper cutting position of receipt station
     *
     * @return Number of lines to the paper cut position
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public int getRecLinesToPaperCut() throws JposException {
        checkOpenClaimEnable();
        confirmStation(0);

        // This count is recomputed by setRecLineSpacing and returned here without MapMode
        // conversion.
        return ((PrinterCommonProperties) m_objProperties).getRecLinesToPaperCut();
    }

    /**
     * The Width of receipt station
     *
     * @return width value
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public int getRecLineWidth() throws JposException {
        checkOpenClaimEnable();
        confirmStation(0);
        int iLineWidth = getLineWidth(0, true);

        return iLineWidth;
    }

    /**
     * The paper condition of the receipt station
     *
     * @return true:Paper nearend
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public boolean getRecNearEnd() throws JposException {
        checkOpenClaimEnable();
        confirmStation(0);

        return getNearEnd(0);
    }

    /**
     * Maximum number of characters in sideways printing on the receipt station
     *
     * @return Maximum characters per line when printed sideways
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public int getRecSidewaysMaxChars() throws JposException {
        checkOpenClaimEnable();
        confirmStation(0);

        // Recomputed whenever the receipt line chars change.
        return getSidewaysMaxChars(0);
    }

    /**
     * Maximum number of lines in sideways printing on the receipt station
     *
     * @return Maximum lines when printed sideways
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public int getRecSidewaysMaxLines() throws JposException {
        checkOpenClaimEnable();
        confirmStation(0);

        // Recomputed whenever the receipt line chars or line spacing change.
        return getSidewaysMaxLines(0);
    }

    /**
     * Rotation code for rotation operation
     *
     * @return Rotate code which is set for the current rotating operation
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public int getRotateSpecial() throws JposException {
        this.checkOpen();

        return ((PrinterCommonProperties) m_objProperties).getRotateSpecial();
    }

    /**
     * Set the Rotation code. The rotation must appear in the receipt
     * bar code rotation list.
     *
     * @param iRotateSpecial Rotation code
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public void setRotateSpecial(int iRotateSpecial) throws JposException {
        // UnitCheck
        this.checkOpen();

        boolean bError = false;

        // The list is fetched before the value is checked. A missing receipt station therefore
        // throws from confirmStation inside getRecBarCodeRotationList, whatever value was passed.
        String strBarCodeRotationList = getRecBarCodeRotationList();

        switch (iRotateSpecial) {
            // 1 is the unrotated value, listed as "0" by convertListProperty, so it needs no list
            // entry. The empty-list check below still rejects it.
            case 1:
                break;
            case 257:
                // This is a substring search on the converted list. 257, 258 and 259 pass only if
                // convertListProperty wrote "R90", "L90" or "180" for the receipt bar code list.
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

        // An empty receipt bar code rotation list rejects every value, including 1.
        if (strBarCodeRotationList.equals("")) {
            bError = true;
        }

        // Every rejection, an unknown code included, is reported as a missing function, not as an
        // illegal parameter.
        if (bError) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
                    "There is no function.");
        }

        ((PrinterCommonProperties) m_objProperties).setRotateSpecial(iRotateSpecial);
    }

    /**
     * Slip station
     * List of rotate values for barcode printing
     * made of value of "0","R90","L90","180", separated by ",".
     *
     * @return Rotation list
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public String getSlpBarCodeRotationList() throws JposException {
        this.checkOpen();

        // Slip selection
        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        // The capability check always targets station 1. The data index used afterwards is the
        // station held in SlipSelection, which is read before the check.
        confirmStation(1);

        // Convert property to String
        int[] aiBarCodeList = getBarCodeRotationList(iSlipSelection);

        // Return BarCode list
        return convertListProperty(aiBarCodeList, true);
    }

    /**
     * Slip station
     * List of rotate values for Bitmap printing
     * Made of value of "0","R90","L90","180", separated by ",".
     *
     * @return Rotation list
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public String getSlpBitmapRotationList() throws JposException {
        this.checkOpen();

        // Slip selection
        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        confirmStation(1);

        // Convert property to String
        int[] aiBitmapList = getBitmapRotationList(iSlipSelection);

        // Return BitmapList
        return convertListProperty(aiBitmapList, true);
    }

    /**
     * The current cartridge condition of slip station
     *
     * @return Cartridge state
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public int getSlpCartridgeState() throws JposException {
        checkOpenClaim();

        // This uses index 1 directly, not SlipSelection, and does no station check.
        return getCartridgeState(1);
    }

    /**
     * Current cartridge of the slip station
     *
     * @return Current cartridge
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public int getSlpCurrentCartridge() throws JposException {
        this.checkOpenClaimEnable();

        // Slip selection
        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        // As in the other slip accessors, the check targets station 1 and the value comes from the
        // SlipSelection index.
        confirmStation(1);

        return getCurrentCartridge(iSlipSelection);
    }

    /**
     * Set the current cartridge of the slip station
     *
     * @param iCartridge Cartridge
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public void setSlpCurrentCartridge(int iCartridge) throws JposException {
        checkOpenClaimEnable();

        // Slip selection
        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        confirmStation(1);

        setCurrentCartridge(iSlipSelection, iCartridge);
    }

    /**
     * Paper out condition of slip station
     *
     * @return false:Paper supplied/true:Paper exhaustion
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public boolean getSlpEmpty() throws JposException {
        this.checkOpenClaimEnable();

        confirmStation(1);

        // This uses index 1 directly, not SlipSelection.
        return getEmpty(1);
    }

    /**
     * High quality printing mode of slip station
     *
     * @return Letter Quality
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public boolean getSlpLetterQuality() throws JposException {
        this.checkOpenClaimEnable();

        // Slip selection
        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        confirmStation(1);

        return getLetterQuality(iSlipSelection);
    }

    /**
     * Set the Slip station print mode
     *
     * @param bSlpLetterQuality Letter Quality
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public void setSlpLetterQuality(boolean bSlpLetterQuality) throws JposException {
        checkOpenClaimEnable();

        // Slip selection
        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        confirmStation(1);

        setLetterQuality(iSlipSelection, bSlpLetterQuality);
    }

    /**
     * Current number of columns for printing characters on the Slip station
     *
     * @return Line text length(count)
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public int getSlpLineChars() throws JposException {
        checkOpenClaimEnable();

        // Slip selection
        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        confirmStation(1);

        return getLineChars(iSlipSelection);
    }

    /**
     * Set the current number of columns for printing characters on the Slip station
     *
     * @param iSlpLineChars Line text length(count)
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public void setSlpLineChars(int iSlpLineChars) throws JposException {
        checkOpenClaimEnable();

        // Slip selection
        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        confirmStation(1);

        // Stored for the SlipSelection index, and the sideways values are recomputed for that same
        // index.
        setLineChars(iSlipSelection, iSlpLineChars);

        // Update SidewaysMaxChars/Lines
        updateSidewaysMaxChars(iSlipSelection);
        updateSidewaysMaxLines(iSlipSelection);
    }

    /**
     * Line chars list of slip station
     *
     * @return List of line text length(count)
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public String getSlpLineCharsList() throws JposException {
        checkOpen();

        // Slip selection
        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        confirmStation(1);

        return getLineCharsList(iSlipSelection);
    }

	public int getSlpLineHeight() throws JposException
	{
		checkOpenClaimEnable();

		int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		confirmStation(1);
		int iLineHeight = getLineHeight(iSlipSelection);

		// Stored heights are in dots; they are converted to the current MapMode using the vertical
		// DPI of the selected slip.
		iLineHeight = UnitConversion.convertDotToMap(iLineHeight
								, ((PrinterCommonProperties)m_objProperties).getMapMode()
								, m_objCapStruct.getPrintDpiY(iSlipSelection));

		return iLineHeight;
	}
	
	public void setSlpLineHeight(int iSlpLineHeight) throws JposException
	{
		checkOpenClaimEnable();

		int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		confirmStation(1);

		// The value is converted from map units to dots before storing, so a later MapMode change
		// does not alter the stored height.
		int iMapLineHeight = UnitConversion.convertMapToDot(iSlpLineHeight
							, ((PrinterCommonProperties)m_objProperties).getMapMode()
							, m_objCapStruct.getPrintDpiY(iSlipSelection));

		setLineHeight(iSlipSelection, iMapLineHeight);
	}
	
	public int getSlpLinesNearEndToEnd() throws JposException
	{
		checkOpenClaimEnable();

		((PrinterCommonProperties)m_objProperties).getSlipSelection();
		confirmStation(1);

		return ((PrinterCommonProperties)m_objProperties).getSlpLinesNearEndToEnd();
	}
	
	public int getSlpLineSpacing() throws JposException
	{
		checkOpenClaimEnable();

		confirmStation(1);

		int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		confirmStation(1);
		int iLineSpacing = getLineSpacing(iSlipSelection);

		iLineSpacing = UnitConversion.convertDotToMap(iLineSpacing
								, ((PrinterCommonProperties)m_objProperties).getMapMode()
								, m_objCapStruct.getPrintDpiY(iSlipSelection));

		return iLineSpacing;
	}
	
	public void setSlpLineSpacing(int iSlpLineSpacing) throws JposException
	{
		checkOpenClaimEnable();

		int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		confirmStation(1);

		int iMapLineSpacing = UnitConversion.convertMapToDot(iSlpLineSpacing
							, ((PrinterCommonProperties)m_objProperties).getMapMode()
							, m_objCapStruct.getPrintDpiY(iSlipSelection));

		setLineSpacing(iSlipSelection, iMapLineSpacing);

		// Line spacing determines how many sideways lines fit, so the sideways maximum is
		// recomputed after each change.
		updateSidewaysMaxLines(iSlipSelection);
	}
	
	public int getSlpLineWidth() throws JposException
	{
		checkOpenClaimEnable();

		int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		confirmStation(1);

		// Unlike height and spacing, the width is returned without a MapMode conversion here.
		int iLineWidth = getLineWidth(iSlipSelection, true);
		
		return iLineWidth;
	}
		
	public int getSlpMaxLines() throws JposException
	{
		checkOpenClaimEnable();

		confirmStation(1);

		//CapSlpFullslip
		//Dependent PropertyとしてReturn値を切り替える
		//true時は0
		if(getCapSlpFullslip()){
			return 0;
		} else {
			return ((PrinterCommonProperties)m_objProperties).getSlpMaxLines();
		}
	}
	
	public boolean getSlpNearEnd() throws JposException
	{
		checkOpenClaimEnable();

		confirmStation(1);

		return getNearEnd(1);
	}
	
	public int getSlpPrintSide() throws JposException
	{
		checkOpenClaimEnable();

		confirmStation(1);

		return ((PrinterCommonProperties)m_objProperties).getSlpPrintSide();
	}
	
	public int getSlpSidewaysMaxChars() throws JposException
	{
		checkOpenClaimEnable();

		int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		confirmStation(1);

		return getSidewaysMaxChars(iSlipSelection);
	}
	
	public int getSlpSidewaysMaxLines() throws JposException
	{
		checkOpenClaimEnable();

		int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		confirmStation(1);
		
		return getSidewaysMaxLines(iSlipSelection);
	}
	
	public boolean getCapConcurrentPageMode() throws JposException
	{
		checkOpen();

		return ((PrinterCommonProperties)m_objProperties).getCapConcurrentPageMode();
	}
	
	/**
	 * Capability getters need only an open device, unlike the slip getters, which also require
	 * claim and enable.
	 */
	public boolean getCapRecPageMode() throws JposException
	{
		checkOpen();

		return getCapPageMode(0);
	}
	
	protected boolean getCapPageMode(int iStation)
	{
		return ((PrinterCommonProperties)m_objProperties).getCapStnPageMode(iStation);
	}
	
	public boolean getCapSlpPageMode() throws JposException
	{
		checkOpen();

		return getCapPageMode(1);
	}
	
	public String getPageModeArea() throws JposException
	{
		checkOpen();

		int iPageModeStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();

		// プロパティにより応答を切替えます
		if(iPageModeStation == 0)
		{	// プロパティ＝０
			return "";
		}

		int iStationIndex = getStationIndex(iPageModeStation);
		Dimension objArea = ((PrinterCommonProperties)m_objProperties).getPageModeArea(iStationIndex);
		
		int iWidth = (int)objArea.getWidth();
		int iHeight= (int)objArea.getHeight();

		if (iStationIndex == 1)
		{
			iStationIndex = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		}

		// Width uses horizontal DPI and height vertical DPI; swapping them skews the result on
		// printers whose two resolutions differ.
		iWidth		= UnitConversion.convertDotToMap(iWidth, ((PrinterCommonProperties)m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiX(iStationIndex));
		iHeight	= UnitConversion.convertDotToMap(iHeight, ((PrinterCommonProperties)m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(iStationIndex));

		StringBuffer objBuffer = new StringBuffer();
		objBuffer.append(iWidth);
		objBuffer.append(',');
		objBuffer.append(iHeight);

		return objBuffer.toString();
	}
	
	public int getPageModeDescriptor() throws JposException
	{
		checkOpen();

		int iPageModeStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();

		// プロパティにより応答を切替えます
		if(iPageModeStation == 0)
		{	// プロパティ＝０
			return 0;
		}

		int iStationIndex = getStationIndex(iPageModeStation);
		int iDescriptor = ((PrinterCommonProperties)m_objProperties).getPageModeDescriptor(iStationIndex);

		return iDescriptor;
	}
	
	public int getPageModeHorizontalPosition() throws JposException
	{
		checkOpen();

		int iPageModeStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();

		// プロパティにより応答を切替えます
		if(iPageModeStation == 0)
		{	// プロパティ＝０
			return 0;
		}

		int iStationIndex	= getStationIndex(iPageModeStation);
		int iHorizontalPosition = ((PrinterCommonProperties)m_objProperties).getPageModeHorizontalPosition(iStationIndex);

		if (iStationIndex == 1)
		{
			iStationIndex = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		}

		iHorizontalPosition = UnitConversion.convertDotToMap(iHorizontalPosition, ((PrinterCommonProperties)m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiX(iStationIndex));

		return iHorizontalPosition;
	}
	
	public void setPageModeHorizontalPosition(int iPageModeHorizontalPosition) throws JposException
	{
		checkOpen();

		int iPageModeStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();

		// プロパティにより応答を切替えます
		if(iPageModeStation == 0)
		{	// プロパティ＝０
			// Setters fail with 1005 while no page-mode station is chosen; the matching getters
			// return 0 or an empty string instead.
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Invalid value is set to the PageModeStation property.");
		}

		// パラメータをチェックします
		if((iPageModeHorizontalPosition < 0))
		{	// パラメータエラーの場合
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}
		int iStationIndex		= getStationIndex(iPageModeStation);
		int iPageModeStationIndex = iStationIndex;

		if (iStationIndex == 1)
		{
			iStationIndex = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		}

		// Negative input is rejected before conversion; the value is stored in dots under the
		// page-mode station index.
		int iHorizontalPosition = UnitConversion.convertMapToDot(iPageModeHorizontalPosition, ((PrinterCommonProperties)m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiX(iStationIndex));

		// プロパティ更新
		((PrinterCommonProperties)m_objProperties).setPageModeHorizontalPosition(iHorizontalPosition,iPageModeStationIndex);
	}
	
	public String getPageModePrintArea() throws JposException
	{
		checkOpen();

		int iPageModeStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();

		// プロパティにより応答を切替えます
		if(iPageModeStation == 0)
		{	// プロパティ＝０
			return "";
		}

		int iStationIndex = getStationIndex(iPageModeStation);
		Rectangle objArea = ((PrinterCommonProperties)m_objProperties).getPageModePrintArea(iStationIndex);

		// プロパティを返します
		StringBuffer objBuffer = new StringBuffer();
		int iX	  = (int)objArea.getX();
		int iY	  = (int)objArea.getY();
		int iWidth  = (int)objArea.getWidth();
		int iHeight = (int)objArea.getHeight();

		if (iStationIndex == 1)
		{
			iStationIndex = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		}

		iX	 = UnitConversion.convertDotToMap(iX, ((PrinterCommonProperties)m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiX(iStationIndex));
		iY	 = UnitConversion.convertDotToMap(iY, ((PrinterCommonProperties)m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(iStationIndex));
		iWidth  = UnitConversion.convertDotToMap(iWidth, ((PrinterCommonProperties)m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiX(iStationIndex));
		iHeight = UnitConversion.convertDotToMap(iHeight, ((PrinterCommonProperties)m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(iStationIndex));


		objBuffer.append(iX);
		objBuffer.append(',');
		objBuffer.append(iY);
		objBuffer.append(',');
		objBuffer.append(iWidth);
		objBuffer.append(',');
		objBuffer.append(iHeight);

		return objBuffer.toString();
	}
	
	/**
	 * Rules for the four values: exactly four comma-separated integers; x+width and y+height must
	 * fit the page area in map units; after conversion none may be negative. Stored in dots under
	 * the page-mode station index.
	 */
	public void setPageModePrintArea(String strPageModePrintArea) throws JposException
	{
		checkOpen();

		int iPageModeStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();

		// プロパティにより応答を切替えます
		if(iPageModeStation == 0)
		{	// プロパティ＝０
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Invalid value is set to the PageModeStation property.");
		}

		// パラメータをチェックします
		String[] astrParams = strPageModePrintArea.split(",", -1);
		if(astrParams.length != 4)
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}

		int[] aiParams		= new int[4];
		for(int iCount=0; iCount<astrParams.length; iCount++)
		{
			try
			{
				aiParams[iCount] = Integer.parseInt(astrParams[iCount]);
			}
			catch(NumberFormatException nfex)
			{
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
			}
		}

		// Conversion Factor
		int iStationIndex = getStationIndex(iPageModeStation);
		// The page-mode index keys the stored property, while iStationIndex may be replaced by the
		// slip selection only to pick the DPI; keep the two apart.
		int iPageModeStationIndex = iStationIndex;

		// Slip DPI depends on which slip is selected, so the selection, not index 1, is passed to
		// the DPI lookup.
		if (iStationIndex == 1)
		{
			iStationIndex = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		}

		Dimension objSize = ((PrinterCommonProperties)m_objProperties).getPageModeArea(iPageModeStationIndex);

		// The area is converted to map units so the range check compares like with like; the same
		// rounding can still let the dot values overrun the area, which is trimmed below.
		int iix = UnitConversion.convertDotToMap((int)objSize.getWidth(), ((PrinterCommonProperties)m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiX(iStationIndex));
		int iiy = UnitConversion.convertDotToMap((int)objSize.getHeight(), ((PrinterCommonProperties)m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(iStationIndex));

		// range verification
		if((iix >= (aiParams[0] + aiParams[2]))
		&& (iiy >= (aiParams[1] + aiParams[3])))
		{
		}
		else
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}

		int iX	  = UnitConversion.convertMapToDot(aiParams[0], ((PrinterCommonProperties)m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiX(iStationIndex));
		int iY	  = UnitConversion.convertMapToDot(aiParams[1], ((PrinterCommonProperties)m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(iStationIndex));
		int iWidth  = UnitConversion.convertMapToDot(aiParams[2], ((PrinterCommonProperties)m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiX(iStationIndex));
		int iHeight	= UnitConversion.convertMapToDot(aiParams[3], ((PrinterCommonProperties)m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(iStationIndex));

		// verification of the negative value
		if((iX < 0)
		|| (iY < 0)
		|| (iWidth < 0)
		|| (iHeight < 0))
		{	// パラメータエラーの場合
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}

		// Only an overrun of one or two dots is trimmed. For an area 576 dots wide, x 10 and width
		// 567 end at 577: width drops to 566. An overrun of 2 lowers both width and x by one, so
		// the end moves back by two.
		if(((int)objSize.getWidth() < (iX + iWidth))
		|| ((int)objSize.getHeight() < (iY + iHeight))){
			int idifference = (iX + iWidth) - (int)objSize.getWidth();
			if(idifference == 1){
				iWidth--;
			}
			if(idifference == 2){
				iWidth--;
				iX--;
			}

			idifference = (iY + iHeight) - (int)objSize.getHeight();
			if(idifference == 1){
				iHeight--;
			}
			if(idifference == 2){
				iHeight--;
				iY--;
			}
		}
		((PrinterCommonProperties)m_objProperties).setPageModePrintArea(new Rectangle(iX, iY, iWidth, iHeight),iPageModeStationIndex);
	}
	
	public int getPageModePrintDirection() throws JposException
	{
		checkOpen();

		int iPageModeStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();

		// プロパティにより応答を切替えます
		if(iPageModeStation == 0)
		{	// プロパティ＝０
			return 0;
		}

		int iStationIndex = getStationIndex(iPageModeStation);
		int iPageModePrintDirection = ((PrinterCommonProperties)m_objProperties).getPageModePrintDirection(iStationIndex);

		return iPageModePrintDirection;
	}
	
	public void setPageModePrintDirection(int iPageModePrintDirection) throws JposException
	{
		checkOpen();

		int iPageModeStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();

		// プロパティにより応答を切替えます
		if(iPageModeStation == 0)
		{	// プロパティ＝０
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Invalid value is set to the PageModeStation property.");
		}

		// パラメータをチェックします
		switch(iPageModePrintDirection)
		{
			case 1:
			case 2:
			case 3:
			case 4:
				break;
			default:
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}

		// プロパティ更新
		int iStationIndex = getStationIndex(iPageModeStation);
		((PrinterCommonProperties)m_objProperties).setPageModePrintDirection(iPageModePrintDirection, iStationIndex);
	}
	
	public int getPageModeStation() throws JposException
	{
		checkOpen();

		return ((PrinterCommonProperties)m_objProperties).getPageModeStation();
	}
	
	/**
	 * Only 2 (receipt, index 0) and 4 (slip, index 1) are accepted, and the station must report
	 * page-mode support; a failed check leaves the property unchanged.
	 */
	public void setPageModeStation(int iPageModeStation) throws JposException
	{
		checkOpen();

		int iStationIndex;
		switch(iPageModeStation)
		{
			case POSPrinterConst.PTR_S_RECEIPT:
				iStationIndex = 0;
				break;
			case POSPrinterConst.PTR_S_SLIP:
				iStationIndex = 1;
				break;
			default:
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}

		boolean bCapPageMode = ((PrinterCommonProperties)m_objProperties).getCapStnPageMode(iStationIndex);
		if(!bCapPageMode)
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Station that was specified with the PageModeStation property is not supporting this function.");
		}

		// プロパティ更新
		((PrinterCommonProperties)m_objProperties).setPageModeStation(iPageModeStation);
	}
	
	public int getPageModeVerticalPosition() throws JposException
	{
		checkOpen();

		int iPageModeStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();

		// プロパティにより応答を切替えます
		if(iPageModeStation == 0)
		{	// プロパティ＝０
			return 0;
		}

		int iStationIndex		= getStationIndex(iPageModeStation);
		int iVerticalPosition   = ((PrinterCommonProperties)m_objProperties).getPageModeVerticalPosition(iStationIndex);

		if (iStationIndex == 1)
		{
			iStationIndex = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		}

		iVerticalPosition = UnitConversion.convertDotToMap(iVerticalPosition, ((PrinterCommonProperties)m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(iStationIndex));

		return iVerticalPosition;
	}
	
	public void setPageModeVerticalPosition(int iPageModeVerticalPosition) throws JposException
	{
		checkOpen();

		int iPageModeStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();

		// プロパティにより応答を切替えます
		if(iPageModeStation == 0)
		{	// プロパティ＝０
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Invalid value is set to the PageModeStation property.");
		}

		// パラメータをチェックします
		if(iPageModeVerticalPosition < 0)
		{	// パラメータエラーの場合
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}

		// プロパティ更新
		int iStationIndex		= getStationIndex(iPageModeStation);
		int iPageModeStationIndex = iStationIndex;

		if (iStationIndex == 1)
		{
			iStationIndex = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		}

		int iVerticalPosition = UnitConversion.convertMapToDot(iPageModeVerticalPosition, ((PrinterCommonProperties)m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(iStationIndex));

		((PrinterCommonProperties)m_objProperties).setPageModeVerticalPosition(iVerticalPosition,iPageModeStationIndex);
	}
	
	protected int[] getBarCodeRotationList(int iStationIndex)
	{
		return ((PrinterCommonProperties)m_objProperties).getStnBarCodeRotationList(iStationIndex);
	}
	
	protected int[] getBitmapRotationList(int iStationIndex)
	{
		return ((PrinterCommonProperties)m_objProperties).getStnBitmapRotationList(iStationIndex);
	}
	
	/**
	 * Any JposException from the checks also yields 268435456 (0x10000000), the value this class
	 * also uses for an unrecognized ink state, so callers always get a cartridge state.
	 */
	protected int getCartridgeState(int iStationIndex)
	{
		try
		{
			if(getCartridgeNotify() == 0
			|| !getDeviceEnabled())
			{	// カートリッジステータス通知が無効の場合
				return 268435456;
			}
		}
		catch(JposException ex)
		{
			return 268435456;
		}

		return ((PrinterCommonProperties)m_objProperties).getStnCartridgeState(iStationIndex);
	}
	
	protected int getCurrentCartridge(int iStationIndex)
	{
		return ((PrinterCommonProperties)m_objProperties).getStnCurrentCartridge(iStationIndex);
	}
	
	/**
	 * Validates the cartridge against the color capability, updates the stored cartridge state
	 * when notification is on, then records the current cartridge.
	 */
	protected void setCurrentCartridge(int iStationIndex, int iCartridge) throws JposException
	{
		// エラー有無のフラグ
		boolean bError = false;

		//parameter check
		int iCapColor = getCapColor(iStationIndex);
		// With the top bit of the capability set, only 1, 256, 512 and 1024 are accepted, whatever
		// the other bits are.
		if((iCapColor & 0x80000000) == 0x80000000){
			switch(iCartridge){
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
			// Otherwise the cartridge must be a single bit from 1 to 64 that the capability also
			// has; with a capability of 3, 1 and 2 pass and 4 fails.
			switch(iCartridge){
				case 1:
				case 2:
				case 4:
				case 8:
				case 16:
				case 32:
				case 64:
					if((iCapColor & iCartridge) == 0){
						bError = true;
					}
					break;
				default:
					bError = true;
					break;
			}
		}

		if(bError){
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}

		//カートリッジ状態の設定
		if(((PrinterCommonProperties)m_objProperties).getCartridgeNotify() == 1){
			PrinterStateInkStruct objStruct = m_objConfirmState.getPrinterInkStruct();
			int iCurrentCartridge = 0;

			// Cartridge 2 reads ink slot 1; every other cartridge reads slot 0.
			if(iCartridge == 2){
				iCurrentCartridge = 1;
			}

			try
			{
				int iInkState = objStruct.getInkCartridgeState(iCurrentCartridge);
				// Ink states are translated to cartridge-state values; any unlisted state becomes
				// 268435456.
				switch(iInkState){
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

				((PrinterCommonProperties)m_objProperties).setStnCartridgeState(iInkState , iStationIndex );
			}
			catch (IllegalParameterException ex)
			{
				//nothing to do.

			}
		}

		//set property current cartridge.
		((PrinterCommonProperties)m_objProperties).setStnCurrentCartridge(iCartridge , iStationIndex );
	}
	
	protected boolean getEmpty(int iStationIndex)
	{
		return ((PrinterCommonProperties)m_objProperties).getStnEmpty(iStationIndex);
	}
	
	protected boolean getLetterQuality(int iStationIndex)
	{
		return ((PrinterCommonProperties)m_objProperties).getStnLetterQuality(iStationIndex);
	}
	
	/**
	 * The property is updated first, even if the settings call below throws.
	 */
	protected void setLetterQuality(int iStationIndex, boolean bLetterQuality) throws JposException
	{
		((PrinterCommonProperties)m_objProperties).setStnLetterQuality(bLetterQuality, iStationIndex);

		// The settings object works on its selected station, so the station is set before the
		// quality value.
		m_objPrinterSetting.setStation(iStationIndex);
		int iLetterQuality = 0;
		if(bLetterQuality)
		{
			iLetterQuality = 1;
		}
		m_objPrinterSetting.setLetterQuality(iLetterQuality);
	}
	
	/**
	 * A station without left-90 rotation always reports 0 sideways lines.
	 */
	protected int getSidewaysMaxLines(int iStationIndex)
	{
		if(!getCapLeft90(iStationIndex))
		{
			return 0;
		}

		return ((PrinterCommonProperties)m_objProperties).getStnSidewaysMaxLines(iStationIndex);
	}
    //The maximum number of sideways characters
    protected int  getSidewaysMaxChars(int iStationIndex){
        return ((PrinterCommonProperties)m_objProperties).getStnSidewaysMaxChars(iStationIndex);
    }

    // Line settings

    //The number of chacacters in a line
    protected int getLineChars(int iStationIndex){
        return((PrinterCommonProperties)m_objProperties).getStnLineChars(iStationIndex);
    }

    //Modify ‘LineChars’
    protected void setLineChars(int iStationIndex, int iLineChars) throws JposException{
        String strLineChars = getLineCharsList(iStationIndex);
        String[] astrLineChars = strLineChars.split(",");

        int iFontIndex = 0;

        // Check ‘LineChars’ value before calling actual method
        if (iLineChars <= 0 ||
                iLineChars > Integer.parseInt(astrLineChars[astrLineChars.length - 1])) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                                                                "Parameter is illegal.");
        }


        // Pick the first list entry that can hold the requested count
        for (iFontIndex = 0; iFontIndex < astrLineChars.length; iFontIndex++) {
            if (iLineChars <= Integer.parseInt(astrLineChars[iFontIndex].trim())) {
                iLineChars = Integer.parseInt(astrLineChars[iFontIndex].trim());
                break;
            }
        }

        m_objPrinterSetting.getStationSettingObject(iStationIndex).setFontIndex(iFontIndex);

        ((PrinterCommonProperties)m_objProperties).setStnLineChars(iLineChars, iStationIndex);

        setCharcterFontInfo(iStationIndex);
    }

    //The capable number of charateres of a line
    protected String getLineCharsList(int iStationIndex){
        return((PrinterCommonProperties)m_objProperties).getStnLineCharsList(iStationIndex);
    }

    //Height of a line
    protected int getLineHeight(int iStationIndex){
        int     iLineHeight;        // the value of line height

        // Get each station's ‘LineHeight’ value from the printer properties
        iLineHeight = ((PrinterCommonProperties)
                       m_objProperties).getStnLineHeight(iStationIndex);

        return iLineHeight;
    }

    //Modify ‘LineHeight’
    protected void setLineHeight(int iStationIndex, int iLineHeight) throws JposException{
        // Check ‘LineHeight’ value before calling actual method
        if (iLineHeight <= 0){
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                                                                "Parameter is illegal.");
        }
    }


    //The number of dots of line feed size
    protected int getLineSpacing(int iStationIndex){
        int iLineSpacing;

        iLineSpacing = ((PrinterCommonProperties)
                                m_objProperties).getStnLineSpacing(iStationIndex);

        return iLineSpacing;
    }

   //The number of dots of line feed size -- set
    protected void setLineSpacing(int iStationIndex, int iLineSpacing) throws JposException{
        setLineSpacing(iStationIndex, iLineSpacing, true);
        return;
    }
    protected void setLineSpacing(int iStationIndex, int iLineSpacing, boolean performCheck) throws JposException{
        if (performCheck) {
            int iMaxLineSpacingValue = 0;

            if (iLineSpacing < m_objCapStruct.getLineSpacingMin(iStationIndex)) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                        "Parameter is illegal.");
            } else {
                iMaxLineSpacingValue = m_objCapStruct.getLineSpacingMax(iStationIndex);

                if (iLineSpacing > iMaxLineSpacingValue) {
                    //Clamp LineSpacing to the maximum value
                    iLineSpacing = iMaxLineSpacingValue;
                }
            }
        }
        ((PrinterCommonProperties)
                                           m_objProperties).setStnLineSpacing(iLineSpacing, iStationIndex);

        m_aobjStationSetting[iStationIndex].setLineSpacing(iLineSpacing);

        setPrinterSetting(iStationIndex);

        return;
    }


    //The number of dots of line width
    protected int getLineWidth(int iStationIndex, boolean bConvert){
        int     iLineWidth;         // the value of line width
        int     iMapMode;           // the value of map mode
        int     iXDpi;              // the value of X DPI

        iLineWidth = ((PrinterCommonProperties)
                                 m_objProperties).getStnLineWidth(iStationIndex);

        if (bConvert) {

            iMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();

            // Map mode 1 is dots, no conversion needed
            if (iMapMode != 1) {
                iXDpi = m_objCapStruct.getPrintDpiX(iStationIndex);
                iLineWidth = UnitConversion.convertDotToMap(iLineWidth, iMapMode, iXDpi);
            }
        }

        return iLineWidth;
    }

    //The number of dots of the maximum page height
    protected int getMaxPageHeight(int iStationIndex, boolean bConvert){
        int     iPageHeight;        // the value of page height
        int     iMapMode;           // the value of map mode
        int     iYDpi;              // the value of Y DPI

        iPageHeight = m_objCapStruct.getMaxPageHeight(iStationIndex);

        if (bConvert) {

            iMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();

            if (iMapMode != 1) {
                iYDpi = m_objCapStruct.getPrintDpiY(iStationIndex);
                iPageHeight = UnitConversion.convertDotToMap(iPageHeight, iMapMode, iYDpi);
            }
        }

        return iPageHeight;
    }


    //Whether the paper is near end
    protected boolean getNearEnd(int iStationIndex){
        boolean     bNearEnd;

        // Get each station's ‘NearEnd’ value from the printer properties
        bNearEnd = ((PrinterCommonProperties)
                                    m_objProperties).getStnNearEnd(iStationIndex);

        return bNearEnd;
    }

    //Janudge Station Index
     protected void confirmStation(int iStationIndex) throws JposException{
        // Check the target station is mount or not
        if (getCapPresent(iStationIndex) == false) {
            // The specified station is not mounted
             throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
                                         "The specified station is not mounted.");
        }
        return;
    }

    //Set the font information of a station
    protected void setCharcterFontInfo(int iStationIndex){
        switch (iStationIndex) {
            case 0:     // receipt
                setRecCharcterFontInfo();
                break;
            case 1:     // slip
                setSlpCharcterFontInfo();
                break;
            case 2:     // journal
                setJrnCharcterFontInfo();
                break;
        }

        return;
    }
    //Set the font information of a journal station
    protected void setJrnCharcterFontInfo(){
        // do nothing at initialization.
        return;
    }

    //Set the font information of a receipt station
    protected void setRecCharcterFontInfo(){
        // do nothing at initialization.
        return;
    }

    //Set the font information of a slip station
    protected void setSlpCharcterFontInfo(){
        // do nothing at initialization.
        return;
    }

    //Deliver the station object to the print class
     protected void setPrinterSetting(int iStationIndex){

        // Set the each station setting object to printer setting
        m_objPrinterSetting.setStationSettingObject(iStationIndex,
                                             m_aobjStationSetting[iStationIndex]);
    }

    //Update RecLinesToPaperCut.
    protected void updateRecLinesToPaperCut(){
        int iRecLinesToPaperCut = -1;      //Calculation result
        /*
         * Calculate the Receipt station's RecLinesToPaperCut.
         * RecLinesToPaperCut = distance from head to cutter / line spacing, rounded up
         */
        //Set the receipt station as the target.
        int iStationIndex = 0;
        //Get line spacing
        int iLineSpacing = m_aobjStationSetting[iStationIndex].getLineSpacing();
        if (iLineSpacing == 0) {
                iLineSpacing = m_iXmlRecLineSpacing;
        }

        if (iLineSpacing != 0) {
            //Get the distance from head to the cutter
            int iDistanceHeadToCutter = m_objCapStruct.getDistanceHeadToCutter(iStationIndex);
            // Calculate RecLinesToPaperCut

            iRecLinesToPaperCut = iDistanceHeadToCutter/iLineSpacing;
            if ((iDistanceHeadToCutter%iLineSpacing) != 0) {
                iRecLinesToPaperCut++;
            }
            int iFontIndex = m_aobjStationSetting[iStationIndex].getFontIndex();
            CharacterInformationStruct cs = m_objCapStruct.getFontInfo(iFontIndex, iStationIndex);
            if (cs != null) {
                int iminPaperCut = iDistanceHeadToCutter/cs.getHeight();
                if ((iDistanceHeadToCutter % cs.getHeight()) != 0) {
                    iminPaperCut++;
                }
                if (iLineSpacing < cs.getHeight()) {
                    iRecLinesToPaperCut = iminPaperCut;
                }
            }
        }
        //Set to printer properties
        ((PrinterCommonProperties)m_objProperties).setRecLinesToPaperCut(iRecLinesToPaperCut);
    }

    //Get ‘SidewaysMaxChars’ value
    protected void updateSidewaysMaxChars(int iStationIndex){
        int iSidewaysMaxChars = 0;
        int iCharWidth = m_aobjStationSetting[iStationIndex].getCurrentCharWidth();
        iSidewaysMaxChars = getMaxPageHeight(iStationIndex, false) / iCharWidth;
        if (getCapLeft90(iStationIndex) == false) {
            iSidewaysMaxChars = 0;
        }
        //Change results in accordance with font type in a small font orientation.
        if ((getCapLeft90(iStationIndex) || getCapRight90(iStationIndex))
                && ((iStationIndex == 1) || (iStationIndex == 3))
                && m_bIsSlipRotateFontType) {
            int iUnit = 1;
            if (m_iSlipRotateFontType == 1) {            // Font Type B
                iCharWidth = m_objCapStruct.getFontInfo(1, iStationIndex).getWidth();
                iUnit = 2;
            } else {                                //Font Type A
                iCharWidth = m_objCapStruct.getFontInfo(0, iStationIndex).getWidth();
            }
            iSidewaysMaxChars = (getMaxPageHeight(iStationIndex, false) * iUnit) / iCharWidth;
        }
        ((PrinterCommonProperties)m_objProperties).setStnSidewaysMaxChars(iSidewaysMaxChars, iStationIndex);
    }

    //The maximum number of sideways lines
    protected void updateSidewaysMaxLines(int iStationIndex){
        int iBaseLineSpace = ((PrinterCommonProperties)m_objProperties).getStnLineSpacing(iStationIndex);
        int iSidewaysMaxLines = ((PrinterCommonProperties)m_objProperties).getStnLineWidth(iStationIndex);

        int iCharHeight = m_aobjStationSetting[iStationIndex].getCurrentCharHeight();
        int iBaseLineDot = m_objCapStruct.getBaseLineDots(iStationIndex);
        if (iBaseLineSpace < iCharHeight) {
            iBaseLineSpace = iCharHeight;
        }
        if (((iSidewaysMaxLines - iBaseLineDot) % iBaseLineSpace) != 0) {
            iSidewaysMaxLines = ((iSidewaysMaxLines - iBaseLineDot) / iBaseLineSpace) + 1;
        } else {
            iSidewaysMaxLines = ((iSidewaysMaxLines - iBaseLineDot) / iBaseLineSpace);
        }

        if (getCapLeft90(iStationIndex) == false) {
            iSidewaysMaxLines = 0;
        }
        ((PrinterCommonProperties)m_objProperties).setStnSidewaysMaxLines(iSidewaysMaxLines, iStationIndex);
    }

    // Internal character

    protected int getInternalCharConst(int iCharacterSet) {
        int iInternalConst = -1;
        if ((m_objInternalCharList != null) &&
                (m_objInternalCharList.containsKey( new Integer(iCharacterSet)))) {

            Integer objValue = (Integer)m_objInternalCharList.get( new Integer(iCharacterSet));
            return objValue.intValue();
        }
        return iInternalConst;
    }

    protected void addInternalCharList(int iCharacterSet, int iInternalConst) {
        if ( m_objInternalCharList == null) {
            m_objInternalCharList = new HashMap(0);
        }
        if (!m_objInternalCharList.containsKey(new Integer(iCharacterSet))) {
            m_objInternalCharList.put(new Integer(iCharacterSet), new Integer(iInternalConst));
        }
    }


    protected void setInternalCharList() {
        addInternalCharList(863, 1);
        addInternalCharList(865, 9);
        addInternalCharList(932, 8);
        addInternalCharList(936, 15);
        addInternalCharList(949, 13);
        return;
    }

    protected void clearInternalCharList() {
        if ( m_objInternalCharList != null ) {
            m_objInternalCharList.clear();
            m_objInternalCharList = null;
        }
    }

    // The method which initializes the property of common
    abstract protected void initializeCommonProperties();

    // The method which initializes the property of receipt
    abstract protected void initializeReceiptProperties();

    // The method which initializes the property of slip
    abstract protected void initializeSlipProperties();

    // The method which initializes the property of journal
    abstract protected void initializeJournalProperties();

    // The method which updates the property
    abstract protected void updateProperties();

    // The method which initializes using command
    abstract protected void initializeUsingCommand() throws JposException;

    // The method which updates using command
    abstract protected void updateUsingCommand() throws JposException;

    // Start up the class in case to use the firmware update
    protected void initializeFirmware() throws JposException{
        boolean bCapCompareFirmwareVersion;

        boolean bCapUpdateFirmware;

        bCapCompareFirmwareVersion = m_objProperties.getCapCompareFirmwareVersion();
        bCapUpdateFirmware = m_objProperties.getCapUpdateFirmware();

        if (bCapCompareFirmwareVersion || bCapUpdateFirmware) {

            // create object of FirmwareLogStruct class
            if (m_bXmlFirmRecordLog) {
                createFirmwareLogStruct(m_strXmlFirmLogFileName, m_iXmlFirmLogFileSize);
            }

            // create object of FirmwareInitStruct class
            createFirmwareInitStruct(m_objPort.getPortInitStruct(),
                                        this, this,
                                        m_bXmlFirmNotifyAllProgressEvents,
                                        m_iXmlFirmProgressRange);

            // initialize obuject of firmware
            initializeFirmwareInstance(m_strXmlFirmwareClass, m_strXmlFirmwareClassAssem);



        }
    }

    // Close the class in case to use the firmware update
    protected void deleteFirmware(){

        finalizeFirmwareInstance();
    }

    // Called back just before executing firmware process
    public void processStartOfFirm() throws JposException {

        TraceWriter.println("m_objPort@" + Integer.toHexString(m_objPort.hashCode()) + " - in", 2);
        synchronized (m_objPort) {

            if (m_objPort.getOpenCounter() > 1) {
                TraceWriter.println("m_objPort@" +
                        Integer.toHexString(m_objPort.hashCode()) + " - out", 2);
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005,
                        "The same communication port is using another.");
            }

            setGetDeviceDataFlag(false);

            try {
                m_objPort.closePort(this);
            } catch (CommControlException ex) {
                //Do nothing
            }
        }
        TraceWriter.println("m_objPort@" + Integer.toHexString(m_objPort.hashCode()) + " - out", 2);

        m_bFirstInitializeFirmwareRecovery = true;

        m_objConfirmState.startFirmwareProcess();

        m_objConfirmState.startFirmwareUpdate();

    }


    // Called back not only when firmware process will be completed, but also when firmware process will be aborted
    public void processEndOfFirm() throws JposException {
        m_objConfirmState.endFirmwareUpdate();

        TraceWriter.println("m_objPort@" + Integer.toHexString(m_objPort.hashCode()) + " - in", 2);
        synchronized (m_objPort) {

            if (m_objPort.getOpenCounter() == 0) {
                try {
                    m_objPort.openPort(this);
                } catch (CommControlException ex) {
                    TraceWriter.println("m_objPort@" +
                            Integer.toHexString(m_objPort.hashCode()) + " - out", 2);
                    throw new JposException(JposConst.JPOS_E_FAILURE, 0,
                            "The error occurred during recovery of firmware processing.", ex);
                }
            }
        }
        TraceWriter.println("m_objPort@" + Integer.toHexString(m_objPort.hashCode()) + " - out", 2);

        setGetDeviceDataFlag(true);


        if (m_bFirstInitializeFirmwareRecovery) {
            try {

                m_objConfirmState.endFirmwareProcess();

                TraceWriter.println("m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) + " - in", 2);

                m_objPrinterInit.startInitialization();
                TraceWriter.println("m_objPrinterInit@" +
                        Integer.toHexString(m_objPrinterInit.hashCode()) + " - out", 2);
                m_bFirstInitializeFirmwareRecovery = false;

                return;

            } catch (JposException ex) {

                TraceWriter.println("m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) + " - out", 2);

                try {
                    // Check the current priner status
                    m_objConfirmState.confirmCondition(-1);
                } catch (IllegalParameterException ex1) {
                    initializeErrorFromFirmwareRecover();
                    throw new JposException(-1, ex1.getMessage(), ex1);
                } catch (PrinterStateException ex1) {
                    if (ex1.getErrorCode() != -2 &&
                            ex1.getErrorCode() != 2004) {
                        initializeErrorFromFirmwareRecover();
                        throw m_objUPOSExceptionCreator.createJposException(ex1, false);
                    }
                }

                int iLastASB = m_objPrinterInit.getLastASB();
                int iLastInkASB = m_objPrinterInit.getLastInkASB();

                if (iLastASB != Integer.MIN_VALUE) {
                    try {
                        m_objConfirmState.checkDetailsOfASB(iLastASB, iLastInkASB);
                    } catch (PrinterStateException ex1) {
                        // Set the still occurring error to controller
                        initializeErrorFromFirmwareRecover();
                        throw m_objUPOSExceptionCreator.createJposException(ex1, false);
                    }
                }

                // Set the previous initialze error to controller
                initializeErrorFromFirmwareRecover();

                // Issue JposException
                throw ex;
            }
        }
    }

    // set the occurring initialize error to controller
    protected void initializeErrorFromFirmwareRecover() {
        m_objConfirmState.startFirmwareProcess();
        m_bFirstInitializeFirmwareRecovery = false;
        m_objResponseAnalyzer.firePowerEvent(this);
        m_objConfirmState.endFirmwareProcess();
    }

    // Called back when progress notification comes
    public void firmProgressEventOccurred(FirmProgressEvent objEvent) {

        int iStatus = 0;
        int iNotifyEventType = 0;
        JposEvent objNotifyEventType = null;

        iStatus = objEvent.getProgress();
        iNotifyEventType = 3;
        objNotifyEventType = new StatusUpdateEvent(getEventSource(), iStatus);

        queueEvent(iNotifyEventType, objNotifyEventType);
    }

    // Called back when finished
    public void firmProcessEndEventOccurred(FirmProcessEndEvent objEvent) {

        int iStatus = 0;
        int iNotifyEventType = 0;
        JposEvent objNotifyEventType = null;

        iStatus = objEvent.getResult();
        iNotifyEventType = 3;
        objNotifyEventType = new StatusUpdateEvent(getEventSource(), iStatus);

        queueEvent(iNotifyEventType, objNotifyEventType);
    }

    // Called back when it occurs
    public void firmProcessErrorEventOccurred(FirmProcessErrorEvent objEvent) {
    }

    //The method which judges Printer Status
    public void checkDeviceCondition() throws JposException{
        try {
            if (m_bOfflineCommandExecute) {
                m_objConfirmState.confirmCondition(-1, true);
            } else {
                m_objConfirmState.confirmCondition(-1);
            }
        } catch (IllegalParameterException ex) {

            throw new JposException(-1, "checkDeviceCondition", ex);
        } catch (PrinterStateException ex) {
            throw m_objUPOSExceptionCreator.createJposException(ex, false);
        }

        if (m_objProperties.getState() == JposConst.JPOS_S_BUSY) {
            throw new JposException(JposConst.JPOS_E_BUSY,
                    "Under asynchronous output.");
        }
    }

    // Initialize the Unicode control class
    protected void initializeUnicodeControl() {
        m_objUnicodeCharacterControl = new UnicodeCharacterControl();
        try {
            m_objUnicodeCharacterControl.initializeInstance(m_objEntry);
        } catch (IllegalParameterException ex) {
            ;
        }
    }

    // Close the Unicode control class
    protected void deleteUnicodeControl() {
            m_objUnicodeCharacterControl.deleteInstance();
            m_objUnicodeCharacterControl = null;
    }

    // The method which judges whether PH is initialized or not.
    protected void checkInitialized() throws JposException{
        int iLastASB = 0;

        //If not initilize or re-initialized is needed, check the ASB and check the printer status.
        if (m_bInitialized == false || m_objPort.isPHInitialized() == false) {

            iLastASB    = m_objPrinterInit.getLastASB();
            int iLastInkASB    = m_objPrinterInit.getLastInkASB();

            if ((iLastASB != 0) || (iLastInkASB != 0)) {
                //If there is ASB, check the status.
                try {
                    //Check the status
                    m_objConfirmState.checkDetailsOfASB(iLastASB,iLastInkASB);
                } catch (PrinterStateException ex) {
                    throw m_objUPOSExceptionCreator.createJposException(ex, false);
                }

                //there is no error status
                throw new JposException(JposConst.JPOS_E_FAILURE,
                                                                "It is not initialized.");
            }
        }

        return;
    }

    public String getConnectedPortName() throws JposException {
        try {
            return m_objPort.getConnectedPortName();
        } catch (CommControlException ex) {
            throw m_objUPOSExceptionCreator.createJposException(ex);
        }
    }

    /**
     * <p>指定された時間ブザーを鳴らします。</p>
     *
     * @param aiData 鳴動時間を1要素で持つ配列
     * @throws JposException JPOSエラー要因が発生した場合
     */
    protected void ringBuzzerWithTime(int[] aiData) throws JposException {
        // 現在のプリンタはサポートされていない
        if (!m_bSupportBuzzer) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
        }

        // 引数のチェック
        if (aiData == null || aiData.length != 1) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        } else {
            // 引数１個目の正規化
            if (aiData[0] < 0) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
            } else {
                int iTime = aiData[0];
                // The time is capped at 510 and halved, so each time byte stays at 255 or less.
                // For example, 300 becomes 150 and 1000 becomes 255.
                if (iTime > 510) {
                    iTime = 510;
                }
                iTime = iTime / 2;

                // The same halved value fills both time bytes.
                byte[] abyRingBuzzer = {27, 0x70, 1, (byte)(iTime), (byte)(iTime)};
                try {
                    m_objConfirmState.setBuzzer(true);
                    // ブザー鳴動コマンドを送信
                    sendOutputCommand(m_objPrinterSetting.getStation(), abyRingBuzzer, 2, true, false);
                    // The wait is twice the halved value: 301 sleeps 300 ms, and anything above
                    // 510 sleeps 510 ms.
                    Thread.sleep(iTime * 2);
                } catch (JposException e) {
                    throw e;
                } catch (InterruptedException ex) {
                    // 何もしない
                } finally {
                    // The buzzer flag set before sending is always cleared, even when the send
                    // throws.
                    m_objConfirmState.setBuzzer(false);
                }
            }
        }
    }

    /**
     * <p>デフォルトに設定するべきステーションを自動的に設定します。</p>
     */
    protected void resetDefaultStation() {
        // The preference order is station 0, then 2, then 1. Station 0 is used when none is
        // present.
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

    /**
     * 各ステーションのロックを解除します（既定では何もしません）。
     */
    protected void clearAllPrinterLocks(){
    }

    protected void initializePropertiesByExtentionFont() {
    }
    protected void initializeCommonPropertiesByExtentionFont() {
    }


    protected void setBitmapPrintingType(int iPrintingType) throws JposException {
        switch (iPrintingType) {
            case 0 :
            case 1 :
                // Only 0 and 1 are accepted. An invalid value leaves the current type unchanged.
                m_iGradationType = iPrintingType;
                break;
            default:
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        }
    }

    protected void soundMeldy(int[] aiData, Object objParam) throws JposException {
        // aiData must be non-null and hold at least one element, because it is read before any
        // check.
        int iPattern = aiData[0];
        int iStationIndex = 0;
        int[] iaParam = new int[2];
        long lTimeout = 0;
        int iMelodyPattern = 0;
        byte[] abyCommand = new byte[0];

        // サポートしているかどうか
        if (m_iMelodyParameter == null) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
                    "Function is not supported.");
        }

        // 存在パターンか
        for (int i = 0; i < m_iMelodyParameter.length; i++) {
            if (m_iMelodyParameter[i][0] == iPattern) {
                break;
            }
            // Reaching the last row without a match means the pattern is not listed.
            if (i == (m_iMelodyParameter.length - 1)) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                        "The 2nd parameter is illegal.");
            }
        }

        // メロディ文字列分解
        if (objParam instanceof String) {
            String strTemp = (String)objParam;
            iaParam = melodyParameterAnalyze(strTemp);
        } else {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 3rd parameter is illegal.");
        }

        // パターンリストからコマンドとタイムアウト時間を設定。
        for (int i = 0; i < m_iMelodyParameter.length; i++) {
            if (m_iMelodyParameter[i][0] == iPattern) {
                // コマンドの決定
                iMelodyPattern = m_iMelodyParameter[i][1];

                // 必要なタイムアウトの設定.
                lTimeout = m_iMelodyParameter[i][2] * iaParam[0];
                // マージンの設定
                long lMargin = lTimeout / 10;
                if (lMargin < 1000) {
                    lMargin = 1000;
                }
                lTimeout = lTimeout + lMargin;
                break;
            }
        }

        // コマンドを設定。
        abyCommand = m_aobjCommandSetter[iStationIndex]
                .getSoundMelodyCommand(iMelodyPattern, iaParam[0], iaParam[1]);

        // 非同期か否か
        boolean blAsync = ((PrinterCommonProperties) m_objProperties)
                .getAsyncMode();
        // Asynchronous mode is rejected, because this method waits for the melody to end.
        if (blAsync) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005,
                    "Under asynchronous output.");
        }

        // コマンドを発行
        OutputDataStruct objPacket = new OutputDataStruct();

        BasePrinterSetting objPrinterSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
        // The end setting starts as a copy of the current one.
        BasePrinterSetting objEndSetting = (BasePrinterSetting) objPrinterSetting.clone();

        objPacket.setDataInformation(abyCommand, objPrinterSetting, objEndSetting, true);
        // The flag is cleared before the send, so a stop event raised by this melody is not
        // overwritten after it arrives.
        m_bMelodyStop = false;

        sendOutputData(objPacket, 1, false, true, false);

        // メロディの停止を待つ
        this.waitMelodyStopEvent(lTimeout);

        try {
            // The printer state is confirmed once the melody has ended. Parameter errors map to
            // code -1, and state errors go through the exception creator.
            m_objConfirmState.confirmCondition(-1);
        } catch (IllegalParameterException ex) {
            throw new JposException(-1,
                    "checkDeviceCondition", ex);
        } catch (PrinterStateException ex) {
            throw m_objUPOSExceptionCreator.createJposException(ex, false);
        }
    }

    /**
     * <p>メロディのパラメータを分解します。</p>
     *
     * @param strParam メロディ演奏のパラメータ文字列
     * @return 各パラメータを分解したメロディパラメータ
     * @throws JposException JPOSエラー要因が発生した場合
     */
    protected int[] melodyParameterAnalyze(String strParam) throws JposException {
        // split drops trailing empty strings, so "5," gives one element and is rejected. "5,100,"
        // still gives two and passes this check.
        String[] astrParam = strParam.split(",");
        if (astrParam.length != 2) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
            "The 3rd parameter is illegal.");
        } else {
            // With a limit of 2, "5,100," becomes "5" and "100,". The second part then fails
            // parseInt and is rejected through NumberFormatException, as is any value with spaces.
            astrParam = strParam.split(",", 2);
            int[] aiParam = new int[astrParam.length];

            // 数値に直す場合エラーはトラップ
            try {
                for (int iCount = 0; iCount < aiParam.length; iCount++) {
                    aiParam[iCount] = Integer.parseInt(astrParam[iCount]);
                }
                // 1番目のパラメータの範囲チェック
                if (aiParam[0] < 1 || aiParam[0] > 255) {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 3rd parameter is illegal.");
                }

                // 時間の範囲チェック
                // 100ms単位に切り捨て
                if (aiParam[1] < 100 || aiParam[1] > 60000) {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 3rd parameter is illegal.");
                } else {
                    // The time is truncated to whole 100 ms, so 1250 becomes 1200.
                    if (aiParam[1] % 100 != 0) {
                        aiParam[1] = aiParam[1] - (aiParam[1] % 100);
                    }
                }
            } catch (NumberFormatException ex) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                "The 3rd parameter is illegal.", ex);
            }
            return aiParam;
        }
    }

    /**
     * <p>メロディの演奏終了を待ちます。</p>
     *
     * @param lTimeout 最大タイムアウト時間
     * @throws JposException JPOSエラー要因が発生した場合
     */
    protected void waitMelodyStopEvent(long lTimeout) throws JposException {
        // 開始時刻を記録します。
        long lStartTime = System.currentTimeMillis();

        // タイムアウトが発生した場合は処理を終了する。
        Object objWaitMelody = new Object();
        // The lock object is local, so no other thread can notify it; wait(50) is only a 50 ms
        // poll of the volatile m_bMelodyStop flag, and the timeout is measured from entry. A
        // timeout of zero or less throws on the first pass unless the flag is already set.
        synchronized (objWaitMelody) {
            // メロディ停止を待つ。
            while (!m_bMelodyStop) {
                // タイムアウトチェック
                if (lStartTime + lTimeout <= System.currentTimeMillis()) {
                    //タイムアウトが発生した場合は、処理を終了。
                    throw new JposException(
                            JposConst.JPOS_E_FAILURE,
                            1007,
                            "Could not complete processing within the specified period.");
                }

                try {
                    // ステータスチェック
                    m_objConfirmState.confirmOffline();
                } catch (PrinterStateException e) {
                    // Only 2002 and 5010 abort the poll. Other state errors are ignored and
                    // polling continues.
                    if (e.getErrorCode() == 2002) {
                        JposException ex = m_objUPOSExceptionCreator.createJposException(e, true);
                        throw ex;
                    }
                    else if (e.getErrorCode() == 5010) {
                        // A 5010 status is reported as error 111 with extended code 5009.
                        JposException ex = m_objUPOSExceptionCreator.createJposException(111,
                                5009,
                                "The printer power was restored.", null);
                        throw ex;
                    }
                }

                // メロディ終了を待つ
                try {
                    objWaitMelody.wait(50);
                } catch (InterruptedException ex) {
                    // 何もしない
                }
            }   // while end
        }   // synchronized end

        // メロディ停止後、ステートの確認を短時間繰り返す
        lStartTime = System.currentTimeMillis();
        long lElapseTime = 0;
        while (true) {
            // 2000 is kept when the power status cannot be read, so the state is still checked.
            int iCurretPowerStatus = 2000;
            try {
                iCurretPowerStatus = CommHelper.getPowerStatus(
                        m_objPort.getPowerStatus(),
                        m_objPort.getCapPowerStatus(), m_objPortInitStruct);
            } catch (CommControlException ex) {
                // 何もしない
            }

            // When the power status is 2001, the method returns without checking the state.
            if (iCurretPowerStatus == JposConst.JPOS_PS_ONLINE) {
                return;
            }

            try {
                m_objConfirmState.confirmCondition(-1);
            } catch (IllegalParameterException ex) {
                //何もしない
            } catch (PrinterStateException ex) {
                // 特定のエラーコードの場合は一定時間内で再確認する
                if (ex.getErrorCode() == JposConst.JPOS_SUCCESS
                        || ex.getErrorCode() == 2004) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException ex1) {
                        //何もしない
                    }
                    lElapseTime = (System.currentTimeMillis() - lStartTime);
                    // 500ms以内なら再確認
                    if (lElapseTime >= 0 && lElapseTime <= 500L) {
                        continue;
                    }
                }
            }
            return;
        }
    }

    /**
     * <p>プリンタ登録のデバイスファイルを取得します。</p>
     * <p>登録されている文字コードに対応したデバイスファイルを取得します。</p>
     *
     * @return 登録されている文字コードに対応したデバイスファイル名
     */
    protected String getDeviceInfoFileName() {
        String strDeviceInfoFileName = null;

        int iLanguageType = 1;

        if( m_objPrinterInit != null ){
            iLanguageType = ( Integer ) m_objPrinterInit
                .getDeviceSetting( 2 );
        }else{
            // When no initializer exists, the XML setting is mapped to the same flag values the
            // initializer returns.
            switch ( m_iXmlTwoByteCharacter ){
                case 1:
                    iLanguageType = 2;
                    break;
                case 2:
                    iLanguageType = 8;
                    break;
                case 3:
                    iLanguageType = 4;
                    break;
                case 4:
                    iLanguageType = 16;
                    break;
                case 0:
                default:
                    iLanguageType = 1;
                    break;
            }
        }

        // 文字コードにより対応するデバイス情報ファイルを選択
        strDeviceInfoFileName = m_strPhysicalDeviceName;
        // For example, setting 3 maps to 4 and gives the physical device name followed by
        // "_tc.txt". Unknown values fall back to "_ank".
        switch ( iLanguageType ){
	        case 1:
	            strDeviceInfoFileName += "_ank";
	            break;
	        case 2:
	            strDeviceInfoFileName += "_jpn";
	            break;
	        case 8:
            case 16:
	            strDeviceInfoFileName += "_sc";
	            break;
	        case 4:
	            strDeviceInfoFileName += "_tc";
	            break;
	        default:
	            strDeviceInfoFileName += "_ank";
	            break;
        }

        // 型名 → 型名_言語 → 型名_言語.txt
        strDeviceInfoFileName += ".txt";

        return strDeviceInfoFileName;
    }

    /**
     * <p>スリップ回転印字時のフォントタイプを設定します。</p>
     *
     * @param iFontType 対象フォントタイプ
     * @throws JposException JPOSエラー要因が発生した場合
     */
    protected void setSlipRotateFontType(int iFontType) throws JposException {
        if( m_bIsSlipRotateFontType == false ){
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
        }

        // 回転印字中の場合エラー
        if( m_aobjRotatePrint[1] != null ){
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Under rotation printing.");
        }

        // スリップステーションの選択
        int iStationIndex = 1;
        if( m_objPrinterSetting.getSlipSelection() != -1 ){
            iStationIndex = m_objPrinterSetting.getSlipSelection();
        }

        // An invalid type throws before any width or field is changed.
        switch( iFontType ){
            case 0:
                m_aobjStationSetting[iStationIndex].setCurrentCharWidth( 6 );
                break;
            case 1:
                m_aobjStationSetting[iStationIndex].setCurrentCharWidth( 9 );
                break;
            default:
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        }

        m_iSlipRotateFontType = iFontType;

        // 横方向の最大文字数を更新
        updateSidewaysMaxChars(iStationIndex);
    }

    public void setBarCodeSymbology(int iSymbology) {
        m_iBarCodeSymbology = iSymbology;
    }

    /**
    * バーコードシンボルに対するバーコードシンボルタイプを取得します。
    * @param iSymbology バーコードシンボル定数
    * @return バーコードシンボルタイプ（1：一次元、2：二次元、4：上位16ビットが201のシンボル、99：不明）
    */
    protected int getBarCodeType(int iSymbology) {
        int iType = 0;

        // The upper 16 bits are tested first, so (201 << 16) + 1 = 13172737 gives 4. Plain 201
        // shifts to 0 and falls through to the switch as type 2. Negative values shift to negative
        // and never match.
        if(iSymbology>>16==201) {
            iType =4;
            return iType ;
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
                // 不明なバーコードタイプ
                iType = 99;
                break;
        }
        return iType;
    }

    public void cancelError() {
        // エラー解除フラグON
        m_bClearError = true;
    }


    protected void selectSlipPaperType(int iType) throws JposException {
        // サポートしていない場合はエラー
        if (m_bSelectSlipPaperFunc == false) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
        }

        // The paper type may change only while SlpPrintSide is 0. The support check and the state
        // check both run before the parameter check.
        if ( ((PrinterCommonProperties)m_objProperties).getSlpPrintSide() != 0) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "The printer state is illegal.");
        }

        switch( iType ){
            case 1:
            case 2:
                m_iSlipPaperType = iType;
                break;
            default:
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        }
    }

    /**
     * <キーコード関連XML機能>
     * 引数のビットマップ番号がキーコード出力機能に該当しているかチェックします。
     * @param iBMPNumber 調べるビットマップ番号
     * @return 該当する場合true / 該当しない場合false
     */
    protected boolean checkNVBMPImageNumber(int iBMPNumber) {
        // 事前登録画像が使えない場合は即false
        if (!m_bXmlUsedNVRAM) {
            return false;
        }

        if (m_aiXMLRelationKeycodeBitmapNumber == null ||
                m_aiXMLRelationKeycodeBitmapNumber.length == 0) {
            return false;
        } else {
            // Records are 5 ints long, and only the first int of each record is compared. A short
            // final record still has its first element checked.
            for (int i = 0; i < m_aiXMLRelationKeycodeBitmapNumber.length; i+=5) {
                if (m_aiXMLRelationKeycodeBitmapNumber[i] == iBMPNumber) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * <キーコード関連XML機能>
     * 引数のビットマップ番号に該当する情報の位置を取得します。
     * @param iBMPNumber 調べるビットマップ番号
     * @return 該当する場合はその位置 / 該当しない場合-1
     */
    protected int getNVImageIndex(int iBMPNumber) {
        // 事前登録画像が使えない場合は即-1
        if (!m_bXmlUsedNVRAM) {
            return -1;
        }

        if (m_aiXMLRelationKeycodeBitmapNumber == null ||
                m_aiXMLRelationKeycodeBitmapNumber.length == 0) {
            return -1;
        } else {
            for (int i = 0; i < m_aiXMLRelationKeycodeBitmapNumber.length; i+=5) {
                if (m_aiXMLRelationKeycodeBitmapNumber[i] == iBMPNumber) {
                    // The returned index is a record start, a multiple of 5: the second record
                    // returns 5.
                    return i;
                }
            }
            return -1;
        }
    }

    public int getCapRecRuledLine() throws JposException {
        checkOpen();
        return getCapRuledLine(0);
    }

    public int getCapSlpRuledLine() throws JposException {
        checkOpen();
        // The current slip selection decides which station is reported.
        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        return getCapRuledLine(iSlipSelection);
    }

    /**
     * <p>対象ステーションでの罫線描画が可能かどうか返します。</p>
     *
     * @param iStationIndex ステーションインデックス
     * @return ステーションが存在しない場合は0を、それ以外は対象ステーションの設定値を返します。
     */
    protected int getCapRuledLine(int iStationIndex) {
        int iResult = ((PrinterCommonProperties)m_objProperties).getCapStnRuledLine(iStationIndex);
        // An absent station always reports 0, whatever its stored value.
        if (!((PrinterCommonProperties)m_objProperties).getCapStnPresent(iStationIndex)) {
            iResult = 0;
        }
        return iResult;
    }

    public void drawRuledLine(int iStation, String strPositionList, int iLineDirection, int iLineWidth, int iLineStyle, int iLineColor) throws JposException {
        checkOpenClaimEnable();

        // The returned index is not used here.
        getStationIndex(iStation);
        // Station 1 fails as a bad parameter. Every other station ends in the not-supported error
        // below.
        if ( iStation == POSPrinterConst.PTR_S_JOURNAL ) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"station\" parameter is illegal.");
        }

        throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
    }

}
