/*
 * Drives printer start-up over a port control object. It attaches to the port, then runs a fixed
 * sequence of status, identity, memory-switch and setting exchanges with the device, and keeps
 * what it learns for the getters and for registered initialization listeners. Every exchange uses
 * one handshake under m_lockResponse: setWaitResponceMode names the awaited response type,
 * outputData sends the command, and waitResponse sleeps until the byte parser stores a matching
 * frame in m_abyResponseData or the time runs out. The parser is reached from commDataOccurred or
 * from the synchronous reader. setPortControl must run first, because it stores the port, lets the
 * subclass build its objects through initializeObject and starts the InitializationThread object;
 * initializeDevice then runs the sequence, and close releases waiters and stops the thread.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.pos.comm.v4_0001.CommDataEvent;
import jp.co.calvanor.pos.comm.v4_0001.CommDataListener;
import jp.co.calvanor.pos.comm.CommPowerEvent;
import jp.co.calvanor.pos.comm.CommPowerListener;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerIOStruct;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerInitStruct;
import jp.co.calvanor.pos.comm.v4_0001.PortInitStruct;
import jp.co.calvanor.pos.comm.v4_0001.SerialInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.BaseGetConfirmState;
import jp.co.calvanor.upos.core.v1_14_0001m.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.io.DisplayPortControl;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.nv.CheckNVImage;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.BaseConfirmState;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001m.util.GetPHInfomation;

import jpos.JposConst;
import jpos.JposException;

/**
 * Implements the data and power listener interfaces so the port control can push received bytes
 * into commDataOccurred and power changes into commPowerOccurred. initialize() registers this
 * object only for the length of one run and removes it again in its finally block.
 */
public abstract class AbstractPrinterInitialization implements BasePrinterInitialization, BaseInitializationCallback, CommDataListener, CommPowerListener {
	/**
	 * Set once by setPortControl and cleared by close. outputData and the other exchange methods
	 * use it without a null check, so setPortControl must have run before any initialization
	 * starts.
	 */
	protected BasePortControl		     	m_objPortControl = null;
///<	フィールド定義 (状態)
	protected volatile  int					m_iCurrentASB = Integer.MIN_VALUE;		///< 装置から取得したASBの値
	/**
	 * The three m_iCurrent* values hold the last complete ASB, extended and ink frames.
	 * Integer.MIN_VALUE means nothing was received since the last reset, and initialize() masks
	 * the sign bit, so a value never received turns into 0 (Integer.MIN_VALUE & 0x7fffffff == 0).
	 * They are volatile because commDataOccurred writes them while getters read them from other
	 * threads.
	 */
	protected volatile  int					m_iCurrentExtASB = Integer.MIN_VALUE;	///< 装置から取得したExtendedSatusの値
	protected volatile  int					m_iCurrentInkASB = Integer.MIN_VALUE;	///< 装置から取得したRemainingInkの値

///<	フィールド定義 (機能種別)
	protected int							m_iSlipFunction = Integer.MIN_VALUE;		///< スリップ印刷対応フラグ

///<	フィールド定義 (本体設定)
	protected int							m_iColorSetting = -1;						///< 印字色設定(Set)
	/**
	 * Settings come in pairs: the setter stores the requested value in the field without Device,
	 * and the getter returns the m_iDevice* field, so a requested value is not what the getter
	 * reports. In this class only m_iDeviceLanguageType is ever written, by checkTypeID,
	 * checkTypeInfo and analyzeLanguage, and initialize() masks its sign bit so an undetermined
	 * type reads 0.
	 */
	protected int							m_iDeviceColorSetting = Integer.MIN_VALUE;	///< 印字色設定(本体/Get)
	protected int							m_iLanguageType = -1;						///< 言語種別(Set)
	protected int							m_iDeviceLanguageType = Integer.MIN_VALUE;	///< 言語種別(本体/Get)
	protected int							m_iReceiptPaperSize = -1;					///< 用紙サイズ(Set)
	protected int							m_iDeviceRecPaperSize = Integer.MIN_VALUE;	///< 用紙サイズ(本体/Get)
	protected int							m_iAutoPowerOff = -1;						///< 自動電源OFF(Set)
	protected int							m_iDeviceAutoPowerOff = Integer.MIN_VALUE;	///< 自動電源OFF(本体/Get)
	protected int							m_iSharpnessWith = -1;						///< 印字濃度(Set)
	protected int							m_iDeviceSharpnessWith = Integer.MIN_VALUE;	///< 印字濃度(本体/Get)
	protected int							m_iImageCommType = -1;						///< 印字転送方法(Set)
	protected int							m_iDeviceImageCommType = Integer.MIN_VALUE;	///< 印字転送方法(本体/Get)

///<	フィールド定義 (状態)
	protected int							m_iOtherFunction = Integer.MIN_VALUE;		// その他機能
	/**
	 * 0 while running, 1 once initializeCommon has finished, and 2 when the whole run has
	 * finished. A failure ORs in 0x80000000, so a failure inside initializePOSPrinter leaves
	 * 0x80000001 and one inside initializeCommon leaves 0x80000000.
	 */
	protected int							m_iInitProgress = 0;						///< 初期化進捗状態

///<	フィールド定義 (状態:制御用)
	protected int							m_iResetCounter = 0;				///< リセットカウンタ
	/**
	 * Last power-reset counter accepted by initializeDevice(int, boolean). It is compared and
	 * updated under m_lockResetCounter together with m_iResetCounter, and m_iResetCounter is the
	 * value the actual gate checks.
	 */
	protected volatile int							m_iPowerCounter = 0;				///< 電源リセット時のカウンタ

///<	フィールド定義 (内部設定)
	protected boolean						m_bCheckEPSONDevice = false;		///< PortControlが使用される場合のEPSONチェック要否
	protected boolean						m_bIsDeviceReset = false;			///< デバイスリセット有無

	protected String                        m_strLogicalName = null;			// NVImageのLogicalName
	/**
	 * Default output level handed to CheckNVImage.getNVImageSetting when setNVImageSetting has not
	 * been called.
	 */
	protected int                           m_iNVLevel = 2;						// NVImageの出力レベル

	protected byte[]						m_abyPrinterSetting = null;			///< 設定コマンド
	/**
	 * Requested memory-switch bits. Row n-1 is memory switch n, and each byte is 0x30 or 0x31 for
	 * a wanted value or 0x32 for leave as is. Switch 8 comes first in a row and switch 1 last, so
	 * setMemorySwitch(2, 1, true) writes 0x31 to [1][7].
	 */
	protected byte[][]						m_abyMemorySwitch = {{0x32,0x32,0x32,0x32,0x32,0x32,0x32,0x32},		// Setting用メモリスイッチ
														{0x32,0x32,0x32,0x32,0x32,0x32,0x32,0x32},
														{0x32,0x32,0x32,0x32,0x32,0x32,0x32,0x32},
														{0x32,0x32,0x32,0x32,0x32,0x32,0x32,0x32},
														{0x32,0x32,0x32,0x32,0x32,0x32,0x32,0x32},
														{0x32,0x32,0x32,0x32,0x32,0x32,0x32,0x32},
														{0x32,0x32,0x32,0x32,0x32,0x32,0x32,0x32},
														{0x32,0x32,0x32,0x32,0x32,0x32,0x32,0x32}};
	/**
	 * Bits last read from the device, in the same layout. A row whose first byte is still 0x32 has
	 * not been read: checkMemorySwitch reads only such rows, and createMemorySwitchCommand and
	 * updateUserSetting ignore them. Nothing in this class sets a row back to 0x32, so values read
	 * once are kept across re-initializations.
	 */
	protected byte[][]						m_abyCurrentMemorySwitch = {{0x32,0x32,0x32,0x32,0x32,0x32,0x32,0x32},	// 現在のメモリスイッチの値
														{0x32,0x32,0x32,0x32,0x32,0x32,0x32,0x32},
														{0x32,0x32,0x32,0x32,0x32,0x32,0x32,0x32},
														{0x32,0x32,0x32,0x32,0x32,0x32,0x32,0x32},
														{0x32,0x32,0x32,0x32,0x32,0x32,0x32,0x32},
														{0x32,0x32,0x32,0x32,0x32,0x32,0x32,0x32},
														{0x32,0x32,0x32,0x32,0x32,0x32,0x32,0x32},
														{0x32,0x32,0x32,0x32,0x32,0x32,0x32,0x32}};

	/**
	 * Milliseconds allowed for each response after a command; waitResponse measures it against
	 * System.currentTimeMillis.
	 */
	protected long							m_lTimeout = 1000;                 ///< 制御コマンド送信後のタイムアウト
	protected long							m_lThreadSleepTime = 1000;         ///< 初期化処理のスレッドSleep時間

///<	フィールド定義 (デバイス情報)
	protected int							m_iFirmID = Integer.MIN_VALUE;		///< ファームID
	protected String						m_strFirmVersion = null;			///< ファームバージョン
	protected String						m_strSerialNo = null;				///< シリアル番号
	protected boolean				        m_bFirstInitialize = true;			///< 初期化実行有無

	/**
	 * Created and started by setPortControl. initializeDevice(int) checks isSuspend to decide
	 * whether to run now, and resumes the thread with the counter when a direct run throws.
	 */
	protected InitializationThread		    m_InitThread = null;

///<	フィールド定義 (取得ID)
	protected int							m_iASB = Integer.MIN_VALUE;			///< ASBの値
	/**
	 * m_iASB, m_iExtASB and m_iInkASB are working values that the parser builds byte by byte. They
	 * are copied into the m_iCurrent* fields only when a frame completes or getRealtimeStatus
	 * finishes.
	 */
	protected int							m_iExtASB = Integer.MIN_VALUE;		///< ExtendedSatusの値
	protected int							m_iInkASB = Integer.MIN_VALUE;		///< InkASBの値
	protected int							m_iDeviceID = Integer.MIN_VALUE;	///< デバイスID
	protected int							m_iTypeID = Integer.MIN_VALUE;		///< TypeID
	protected int							m_iCustomID = Integer.MIN_VALUE;	///< カスタムID
	/**
	 * Starts as Integer.MIN_VALUE widened to long; analyzePrinterFunction resets it to 0 and
	 * rebuilds it when function 33 is answered.
	 */
	protected long							m_lTypeInfo = Integer.MIN_VALUE;	///< 種別ID
	protected String						m_strBootVersion = null;			///< ブートバージョン
	protected String						m_strManufacturerName = null;		///< 製造者名
	protected String						m_strDeviceName = null;				///< デバイス名

///<	フィールド定義（内部処理）
	protected int							m_iPortType = 0;		///< ポートタイプ

	/**
	 * Prepended by outputData whenever bAddSelect is true, which covers every two-argument
	 * outputData call. Real-time requests and ACKs are sent without it.
	 */
	protected byte[]						m_abySelectDeviceCommand = {0x1b, 0x3d, 0x01};	// 装置選択コマンド
	/**
	 * Sent only by resetPrinter, and only while m_bFirstInitialize is true and the display flag is
	 * false.
	 */
	protected byte[]						m_abyInitCommand = {0x10, 0x05, 0x01, 0x1b, 0x40};		// 印字バッファクリアコマンド
	protected byte[]						m_abyASBCommand = {0x1d, 0x61, (byte)0xff};				// ASBコマンド
	/**
	 * An empty command switches its step off. getPrinterStatus skips the extended and ink requests
	 * while these stay empty, and the same length test guards the other empty tables below.
	 */
	protected byte[]						m_abyExtASBCommand = {};							// Extended Statusコマンド
	protected byte[]						m_abyInkASBCommand = {};							// InkASBコマンド
	/**
	 * Shared template. Byte 2 is overwritten with each function number before sending, so after a
	 * run it holds the last number used.
	 */
	protected byte[]						m_abyGSICommand = {0x1d, 0x49, 0x00};				// GSIコマンド
	protected byte[]						m_abyCustmizeValueCommand = {};						// Custmize Valueコマンド
	/**
	 * Function numbers queried through m_abyGSICommand. checkPrinterFuncResType must map each one
	 * to a response type, or that number is skipped.
	 */
	protected byte[]						m_abyGSISupportFunction = {0x01, 0x02, 0x03};		// GSIコマンドでサポートされている機能
	protected byte[]						m_abyCustmizeValueSupportFunction = {};				// Custmize Valueコマンドでサポートされている機能
	protected byte[]						m_abyDLEEOTCommand = {0x10, 0x04, 0x00};		// リアルタイムステイタスコマンド
	/**
	 * For two-byte entries of m_abyDLEEOTSupportFunction, byte 2 receives the function and byte 3
	 * the option; m_abyDLEEOTCommand gets only byte 2.
	 */
	protected byte[]						m_abyDLEEOT2BytesCommand = {0x10, 0x04, 0x00, 0x00};// リアルタイムステイタスコマンド(2バイト指定用)
	/**
	 * Each row is {function} or {function, option}, and rows of any other length are skipped. With
	 * the default empty table, getRealtimeStatus sends nothing, zeroes the ASB values and goes
	 * straight to its offline exception.
	 */
	protected byte[][]                      m_abyDLEEOTSupportFunction = new byte[0][0];  // リアルタイムステイタスコマンドでサポートされている機能

	/**
	 * When non-empty, this command must be at least seven bytes long, because checkMemorySwitch
	 * writes the switch number to byte 6. The same holds for m_abyCustmizeValueCommand, whose byte
	 * 6 receives the function number.
	 */
	protected byte[]						m_abyGetMemSWCommand = {};						// メモリスイッチ取得コマンド
	/**
	 * Memory switch numbers to read and compare. Each must be 1 to 8, since it selects a row of
	 * the two 8x8 arrays after subtracting 1.
	 */
	protected byte[]						m_abyMemSWSupportNo = {};						// サポートされたメモリスイッチ番号
	protected byte[]						m_abyOfflineResponseSetting = {};				// オフラインコマンド実行時の設定
	protected byte[]						m_abyGetKeyCodeCommand = {};					// キーコード取得コマンド
	protected byte[][]						m_abySettingCommand = null;						// 設定コマンド

	protected byte[]						m_abyDLEDC4Command = {0x10, 0x14, 0x12, 0x12, 0x00};		// リアルタイム機器情報取得コマンド

	/**
	 * Response type currently awaited, or -1 for none. setWaitResponceMode sets it, and the parser
	 * stores a frame in m_abyResponseData only when the frame's decoded type equals this value.
	 * waitResponse sets it back to -1 afterwards, so a late frame is not kept.
	 */
	protected int							m_iRequestDataType = -1;							// データ受信コマンド
	/**
	 * Parser state. It is Integer.MIN_VALUE between frames; 1, 2 and 3 inside an ASB, extended ASB
	 * or ink frame; and a value from m_aiResponseConstant inside a header frame.
	 */
	protected int							m_iResponseDataType = Integer.MIN_VALUE;			// 解析中のレスポンスデータ
	/**
	 * Null until a matching frame arrives. setWaitResponceMode clears it before each request, and
	 * callers treat null after waitResponse as a timeout.
	 */
	protected byte[]						m_abyResponseData = null;							// レスポンスデータ
	/**
	 * Used only for batched requests: the key is the function number as a Byte and the value is
	 * its response type. While the map is non-empty, single identity bytes and header frames that
	 * answer no single request are appended to m_vResponseData.
	 */
	protected HashMap                       m_mapResponseInfo = new HashMap(0);					// GSIコマンド時: レスポンスされるコマンド情報（key:機能番号, value:レスポンスタイプ）
	/**
	 * Collects batched replies in arrival order. checkPrinterFunction pairs entry i with the i-th
	 * smallest function number, so the pairing holds only when the device answers in ascending
	 * function order.
	 */
	protected Vector                        m_vResponseData = new Vector(0);					// GSIコマンド時: レスポンス受信データ
	/**
	 * Monitor for the request/response handshake. Callers hold it across send and wait, and
	 * Object.wait releases it, which lets the parser's synchronized blocks store the frame and
	 * call notify. close and commPowerOccurred also notify on it.
	 */
	protected Object						m_lockResponse = new Object();

	protected byte[]						m_abyResponseHeader = {0x3b, 0x37, 0x3d, 0x5f, 0x5b, 0x7b};
	/**
	 * Parallel to m_abyResponseHeader: a frame whose first byte is the header at index i gets the
	 * type at index i. A frame starting with 0x37 is type 7, and one starting with 0x3d is type 6.
	 */
	protected int[]							m_aiResponseConstant = {4, 7, 6, 8, 9, 10};
	/**
	 * True while a header frame is being collected, until its 0x00 terminator arrives or
	 * analyzeDefineHeader aborts the frame.
	 */
	protected boolean						m_bDataFlag = false;
	/**
	 * Set when analyzeASB rejects a byte, so that analyzeResponseData steps back and feeds the
	 * same byte again from the idle state.
	 */
	protected boolean						m_bReAnalyze = false;
	/**
	 * Position within the current ASB, extended or ink frame. The three recognizers share it, and
	 * each one resets it to 0 on a mismatch or when its frame ends.
	 */
	protected int							m_iDataCount = 0;
	/**
	 * Bytes of the frame being assembled. addTempData replaces it with a copy one byte longer, and
	 * clearTempData swaps in a new empty array, so an array obtained earlier from getTempData
	 * keeps its bytes.
	 */
	protected byte[]						m_abyTempData = new byte[0];
	/**
	 * True: writes go through writePort and replies come through commDataOccurred. False: writes
	 * use writePortSync, and waitResponseSync polls readPortSync.
	 */
	protected boolean						m_bAsync = true;
	/**
	 * Set just before the settings are written; cleared by a power-online event or by
	 * notifyPowerResponse.
	 */
	protected volatile boolean						m_bWaitingOnline = false;
	/**
	 * True from setPortControl until close; waitDeviceReset keeps polling only while it holds.
	 */
	protected boolean						m_bOpen = false;

	protected PrinterStateCapStruct			m_PrinterStateCapStruct = null;

	protected boolean						m_bCheckDetailInfo = true;

	/**
	 * Milliseconds per byte, used to stretch timeouts after long writes (see getBaseTime). At 0.2,
	 * a 5000-byte setting adds 1000 ms on top of a fixed 10000 ms.
	 */
	protected float							m_fBaseTime = 0.0f;					///< 1バイトあたりの基準時間

	protected Vector                        m_objInitListener = new Vector(0);

	/**
	 * Number of zero bytes placed once in front of the next command that carries the device-select
	 * prefix. outputData resets it to 0 after using it, and initialize() also zeroes it in its
	 * finally block.
	 */
	protected int                           m_iNullDataSize = 0;
	protected volatile long							m_lOfflineTime = 0;
	protected volatile int							m_iPowerState = 0;
	/**
	 * When a subclass sets this to 1, updateUserSetting throws JPOS_E_FAILURE after the settings
	 * have been written and the device is back online.
	 */
	protected int                           m_iDefaultMemSwitch = 0;
	/**
	 * Passed to writePort as the buffer size; setDeviceSetting ID 13 changes it.
	 */
	protected int                           m_iOutputBufferSize = 10;

	/**
	 * When false, initializeCommon tries getRealtimeDeviceInformation after getDeviceInformation;
	 * no method in this class changes it from true.
	 */
	protected boolean						m_bSuccessDeviceInformatino = true;

	/**
	 * Set by close and cleared by addPrinterInitializeListener. While it is true,
	 * checkPortHandlerInitialized returns without throwing.
	 */
	protected boolean						m_bInitSuspend = false;

	/**
	 * Filled from Custmize Value function 12: a reply of 0x31 sets it, 0x30 clears it, and any
	 * other byte leaves it unchanged.
	 */
	protected boolean						m_bOfflineCommandExecuteFunction = false;

	/**
	 * True only while the one registered listener is a DisplayPortControl; in that case
	 * resetPrinter sends nothing.
	 */
	protected boolean						m_bForDisplayInstance = false;

	/**
	 * When true at the end of initialize(int), the capability struct is handed to
	 * m_objConfirmState, and this flag is then cleared.
	 */
	protected boolean						m_bUseEJ = false;

	protected BaseConfirmState                    m_objConfirmState = null;

	/**
	 * Serializes the compare-and-update of the reset counters in both initializeDevice overloads.
	 * The initialization itself runs outside this lock.
	 */
	protected Object m_lockResetCounter = new Object();

///<	メソット定義 (基本)
	public AbstractPrinterInitialization() {
	}

	/**** ポート制御 ****/
	/**
	 * <p>ポート制御オブジェクトの格納</p>
	 * <p>ポート制御で使用するオブジェクトを格納する。</p>
	 */
	public synchronized void setPortControl(jp.co.calvanor.pos.comm.v4_0001.BasePortControl port) {
		// Only the first non-null port is taken; later calls are ignored until close clears
		// m_objPortControl. The port type is read before initializeObject so the subclass can
		// build objects for that type, and m_fBaseTime is derived from the same init struct.
		if (port != null && m_objPortControl == null) {
			m_objPortControl = port;
			PortInitStruct initStruct = m_objPortControl.getPortInitStruct();
			if (initStruct != null) {
				m_iPortType = initStruct.getPortType();
				initializeObject(m_iPortType);
				m_fBaseTime = getBaseTime(initStruct);
			}
			// Needs m_objPortControl already stored, because it asks the port for its
			// power-reporting capability. It runs even when the init struct is null.
			initializeASBInformation();

			if (m_InitThread == null) {
				// objInit is a local monitor that no other code can see, so wait(50) acts as a 50
				// ms sleep between isSuspend polls. setPortControl returns only after the new
				// thread has reached its suspended state, and an interrupt does not end the wait.
				Object objInit = new Object();
				m_InitThread = new InitializationThread();
				m_InitThread.setSleepTime(m_lThreadSleepTime);
				m_InitThread.start(this);

				// 初期化スレッドがSuspendになるまで待つ
				synchronized (objInit) {
					while (m_InitThread.isSuspend() == false) {
						try {
							objInit.wait(50);
						} catch (InterruptedException e) {
						}
					}
					objInit = null;
				}
			}

			m_bOpen = true;
		}
	}

	/**
	 * <p>ベースクラスのオブジェクト初期化メソット</p>
	 * <p>各オブジェクトのインスタンス化を行う。</p>
	 * @param iPortType		PortControlのポートタイプ。
	 */
	protected abstract void initializeObject(int iPortType);

	/**
	 * <p>クローズ処理</p>
	 * <p>クローズ処理を行う。</p>
	 */
    public void close() {
		// オープン中オブジェクトのクリア
    	m_bInitSuspend = true;
		// m_bOpen is cleared under the response lock, and notify wakes one waiter; this lets
		// waitDeviceReset leave its while (m_bOpen) loop. The suspend flag, set just before, stops
		// checkPortHandlerInitialized from throwing.
		synchronized (m_lockResponse) {
			m_bOpen = false;
			m_lockResponse.notify();
		}
		// Listeners are dropped before the thread is stopped, so a run that finishes later
		// notifies nobody.
		m_objInitListener.removeAllElements();

		// スレッドの終了
		if (m_InitThread != null) {
			m_InitThread.stopThread();
			m_InitThread = null;
		}
		// 各種オブジェクトのクリア
		m_PrinterStateCapStruct = null;
		// Clearing the port, together with the thread reference above, lets a later setPortControl
		// attach a new port and start a new thread.
		m_objPortControl = null;
		m_objConfirmState = null;
	}

	/**
	 * <p>初期化処理</p>
	 * <p>ファームバージョン/シリアル番号を取得、各種機能の状態を取得し、設定を行う。</p>
	 * @exception JposException
	 *      初期化に失敗した場合に出力。<br>
	 */
	public synchronized void initializeDevice() throws JposException {
		// Runs the sequence directly on the calling thread. It skips the reset-counter gate, the
		// removeData call and the listener notification that initialize(int) adds, and first sets
		// the current status values back to unknown.
		m_iCurrentASB = Integer.MIN_VALUE;
		m_iCurrentExtASB = Integer.MIN_VALUE;
		m_iCurrentInkASB = Integer.MIN_VALUE;

		initialize();
	}

	public void initializeDevice(int iResetCounter, boolean bPowerReset) {
		synchronized (m_lockResetCounter) {
			if (bPowerReset) {
				if (m_iPowerCounter >= iResetCounter) {
					return;
				}
				// Power-reset counters are translated into reset counters. With m_iResetCounter 5,
				// m_iPowerCounter 2 and iResetCounter 3, the new counter is 5 + 3 - 2 = 6. That
				// exceeds 5, so initialization runs, and m_iPowerCounter becomes 3. A power-reset
				// counter not above m_iPowerCounter is ignored.
				int iPowerCounter = iResetCounter;
				iResetCounter = m_iResetCounter + iResetCounter - m_iPowerCounter;
				m_iPowerCounter = iPowerCounter;
			}
		}
		// The translated counter then passes the same gate as a normal reset: it is used only if
		// it exceeds m_iResetCounter.
		initializeDevice(iResetCounter);
	}

	public int getResetCounter() {
		return m_iResetCounter;
	}

	/**
	 * Accepts only a counter larger than the last one, so repeated or stale resets are ignored.
	 * With m_iResetCounter at 4, a call with 4 returns at once and a call with 5 goes ahead.
	 */
	public void initializeDevice(int iResetCounter) {
		synchronized (m_lockResetCounter) {
			if (m_iResetCounter >= iResetCounter) {
				return;
			}
			if (iResetCounter == 0) {
				m_bFirstInitialize = true;
			}
			m_iResetCounter = iResetCounter;
		}
		// m_InitThread must already exist, so setPortControl has to come first. The run happens
		// here only while the thread is suspended; otherwise the new counter is recorded, but this
		// call starts no initialization.
		if (m_InitThread.isSuspend() == true) {
			m_iInitProgress = 0;

			m_iCurrentASB = Integer.MIN_VALUE;
			m_iCurrentExtASB = Integer.MIN_VALUE;
			m_iCurrentInkASB = Integer.MIN_VALUE;

			// Clearing these makes getFirmVersion and getSerialNo return null until the identity
			// requests are answered again.
			if (m_bCheckDetailInfo == true) {
				m_strFirmVersion = null;
				m_strSerialNo = null;
			}

			// 初期化処理を実行
			try {
				// Any exception hands the retry to the background thread with the same counter, so
				// callers of this overload never see the failure.
				initialize(m_iResetCounter);
			} catch (Exception ex) {
				// 初期化処理が失敗の場合は、初期化スレッドで初期化処理を行う。
				if (m_InitThread != null) {
					m_InitThread.resumeThread(m_iResetCounter);
				}
			}
		}
	}

	/**
	 * <p>Timeout設定</p>
	 * <p>タイムアウト制御を行う。 </p>
	 * @param lTimeout	制御コードを送信してからの待ちタイム。
	 */
	public void setInitializeTimeout(long lTimeout) {
		m_lTimeout = lTimeout;
	}

	/**
	 * <p>初期化スレッドSleep時間</p>
	 * <p>初期化スレッドのSleep時間を設定する。</p>
	 * @param lTime	Sleep制御を行う時間。
	 */
	public void setInitializeThreadTime(long lTime) {
		m_lThreadSleepTime = lTime;
	}


	/**
	 * <p>詳細情報の再取得指定</p>
	 * <p>初期化時にファームバージョン/シリアル番号を再取得するかを指定する。</p>
	 * @param bFlag	再取得指定
	 */
	public void checkDetailInformation(boolean bFlag) {
		m_bCheckDetailInfo = bFlag;
	}

	/**
	 * <p>スリップ機能指定</p>
	 * <p>スリップ機能が指定されているかを返す。</p>
	 * @return スリップ機種フラグを返す。(ビット指定)
	 */
	public int getSlipFunction() {
		return m_iSlipFunction;
	}

	/**
	 * <p>本体設定の設定</p>
	 * <p>機能ID別に本体設定を行う。</p>
	 * @param iID			本体設定機能のID。
	 * @param objSetting	ID別の設定値。
	 */
	public void setDeviceSetting(int iID, Object objSetting) {
		// IDs without a case are ignored. For every listed ID objSetting must be an Integer: any
		// other type fails with ClassCastException, and null fails with NullPointerException. ID 7
		// is passed to the subclass's setMemorySwitchSetting.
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
		}
	}

	/**
	 * <p>本体設定の取得</p>
	 * <p>機能ID別に本体設定を取得する。</p>
	 * @param iID	本体設定機能のID。
	 * @return 設定値を返す。
	 */
	public Object getDeviceSetting(int iID) {

		// Returns null for an ID without a case. IDs 1, 2, 3, 6, 8 and 9 report the m_iDevice*
		// fields, not what setDeviceSetting stored, while ID 13 returns the stored buffer size.
		Object objRet = null;
		switch (iID) {
			case 1:
				objRet = new Integer(getColorSetting());
				break;
			case 2:
				objRet = new Integer(getLanguageType());
				break;
			case 3:
				objRet = new Integer(getReceiptPaperSize());
				break;
			case 6:
				objRet = new Integer(getAutoPowerOff());
				break;
			case 7:
				// Returns the live array of memory-switch bits read from the device, not a copy,
				// so a caller that changes it also changes what the next comparison sees.
				objRet = getMemorySwitch();
				break;
			case 8:
				objRet = new Integer(getSharpness());
				break;
			case 9:
				objRet = new Integer(getImageCommType());
				break;
			case 13:
				objRet = new Integer(getOutputBufferSize());
				break;
		}
		return objRet;
	}

	/**
	 * <p>印字色の設定</p>
	 * <p>通常印字色の設定。</p>
	 * @param iColorSetting	設定値。
	 */
	public void setColorSetting(int iColorSetting) {
		m_iColorSetting = iColorSetting;
	}

	protected int getColorSetting() {
		return m_iDeviceColorSetting;
	}

	/**
	 * <p>言語処理指定の設定</p>
	 * <p>言語処理指定の設定。</p>
	 * @param iLanguageType	設定値。<br>
	 *		0x00000001: 英語<br>
	 *		0x00000002: 日本語<br>
	 *		0x00000004: 中国語(Big5)<br>
	 *		0x00000008: 中国語(GB2312)<br>
	 *		0x00000010: 中国語(GB18030)<br>
	 */
	public void setLanguageType(int iLanguageType) {
		m_iLanguageType = iLanguageType;
	}

	/**
	 * <p>言語処理指定の取得</p>
	 * <p>言語処理指定の取得。</p>
	 * @return 本体の言語種別
	 */
	public int getLanguageType() {
		return m_iDeviceLanguageType;
	}

	/**
	 * <p>用紙サイズ(初期値)の設定</p>
	 * <p>用紙サイズ(初期値)の設定。</p>
	 * @param iReceiptPaperSize	用紙サイズ
	 */
	public void setReceiptPaperSize(int iReceiptPaperSize) {
		m_iReceiptPaperSize = iReceiptPaperSize;
	}

	/**
	 * <p>用紙サイズ(初期値)の取得関数</p>
	 * <p>本体の用紙サイズを返す。</p>
	 * @return 用紙サイズを返す。
	 */
	public int getReceiptPaperSize() {

		return m_iDeviceRecPaperSize;
	}

	/**
	 * <p>自動電源OFF指定の設定</p>
	 * <p>自動電源OFF指定を行う。</p>
	 * @param iPowerOff 自動電源OFFの設定値
	 */
	public void setAutoPowerOff(int iPowerOff) {
		m_iAutoPowerOff = iPowerOff;
	}

	/**
	 * <p>自動電源OFF指定の取得</p>
	 * <p>自動電源OFF指定の取得。</p>
	 * @return 本体の自動電源OFFの設定値
	 */
	protected int getAutoPowerOff() {
		return m_iDeviceAutoPowerOff;
	}

	/**
	 * <p>印字濃度の設定</p>
	 * <p>印字濃度の設定を行う。</p>
	 * @param iSharpnessWith 濃度設定値
	 */
	protected void setSharpness(int iSharpnessWith) {
		m_iSharpnessWith = iSharpnessWith;
	}

	/**
	 * <p>印字濃度の取得</p>
	 * <p>印字濃度の取得を行う。</p>
	 * @return 濃度設定値
	 */
	protected int getSharpness() {
		return m_iDeviceSharpnessWith;
	}

	/**
	 * <p>画像転送方式の設定</p>
	 * <p>画像転送方式の設定を行う。</p>
	 * @param iImageCommType	画像転送方式
	 */
	protected void setImageCommType(int iImageCommType) {
		m_iImageCommType = iImageCommType;
	}

	/**
	 * <p>画像転送方式の取得</p>
	 * <p>画像転送方式の取得を行う。</p>
	 * @return 画像転送方式
	 */
	protected int getImageCommType() {
		return m_iDeviceImageCommType;
	}

	/**
	 * <p>メモリSWの設定</p>
	 * <p>メモリSWの設定を行う。</p>
	 * @param iMemoryNo			メモリスイッチの設定対象No
	 * @param abySetting		設定値('0'/'1'以外は未設定扱い)
	 */
	public void setMemorySwitch(int iMemoryNo, byte[] abySetting) {
		if (iMemoryNo < 1 || iMemoryNo > 8) {

			return;
		}
		// An array that is not exactly eight bytes long is ignored as a whole.
		if (abySetting == null || abySetting.length != 8) {

			return;
		}

		for (int i = 0; i < 8; i++) {
			m_abyMemorySwitch[iMemoryNo - 1][i] = abySetting[i];
			// Any byte other than 0x30 or 0x31 becomes 0x32; for {0x31, 0x41, ...} the first
			// position stores 0x31 and the second 0x32.
			if ((m_abyMemorySwitch[iMemoryNo - 1][i] != 0x30) &&
				(m_abyMemorySwitch[iMemoryNo - 1][i] != 0x31)) {
				m_abyMemorySwitch[iMemoryNo - 1][i] = 0x32;
			}
		}

	}

	/**
	 * <p>メモリSWの設定</p>
	 * <p>メモリSWの設定を行う。</p>
	 * @param iMemoryNo			メモリスイッチの設定対象No
	 * @param iSwitchNo			設定する対象のスイッチ番号
	 * @param bOn				設定するメモリスイッチの値
	 */
	public void setMemorySwitch(int iMemoryNo, int iSwitchNo, boolean bOn )
	{
		if (iMemoryNo < 1 || iMemoryNo > 8) {

			return;
		}
		if ((iSwitchNo < 1) || (iSwitchNo > 8)) {

			return;
		}

		// Switch 1 is the last byte of the row and switch 8 the first, so iSwitchNo 3 writes index
		// 5.
		m_abyMemorySwitch[iMemoryNo - 1][8 - iSwitchNo] = (byte)( bOn ? 0x31 : 0x30 );
	}


	/**
	 * <p>メモリSWの設定</p>
	 * <p>メモリSWの設定を行う。</p>
	 * @param iMemorySwitchSetting		メモリスイッチ設定
	 */
	protected abstract void setMemorySwitchSetting(int iMemorySwitchSetting);

	protected byte[][] getMemorySwitch() {
		return m_abyCurrentMemorySwitch;
	}

	/**
	 * <p>出力バッファサイズの設定</p>
	 * <p>出力バッファサイズの設定を行う。</p>
	 * @param iBufferSize			出力バッファサイズ
	 */
	protected void setOutputBufferSize(int iBufferSize) {
		m_iOutputBufferSize = iBufferSize;
	}

	/**
	 * <p>出力バッファサイズの取得</p>
	 * <p>出力バッファサイズの取得を行う。</p>
	 * @return 出力バッファサイズ
	 */
	protected int getOutputBufferSize() {
		return m_iOutputBufferSize;
	}

	/**
	 * <p>ファームID取得関数</p>
	 * <p>取得したファームIDを返す。</p>
	 * @return ファームID
	 */
	public int getFirmID() {
		return m_iFirmID;
	}

	/**
	 * <p>ファームバージョン取得関数</p>
	 * <p>取得したファームバージョンを返す。</p>
	 * @return ファームバージョン
	 */
	public String getFirmVersion() {
		return m_strFirmVersion;
	}

	/**
	 * <p>デバイス名取得関数</p>
	 * <p>取得したデバイス名を返す。</p>
	 * @return デバイス名
	 */
	public String getDeviceName() {
		return m_strDeviceName;
	}

	/**
	 * <p>シリアル番号取得関数</p>
	 * <p>取得したシリアル番号を返す。</p>
	 * @return シリアル番号
	 */
	public String getSerialNo() {
		return m_strSerialNo;
	}

	/**
	 * <p>その他の機能情報の取得</p>
	 * <p>その他の機能情報の取得を行う。</p>
	 * @return 機種情報のフラグを返す。(ビット指定)
	 */
	public int getOtherFunction() {
		return m_iOtherFunction;
	}

	/**
	 * <p>初期化の進捗状態を確認</p>
	 * <p>初期化の進捗状態を返す。</p>
	 * @param iResetCounter		リセットカウンタ
	 * @return	0:未完了、1:共通の初期化完了、2:初期化完了。失敗時は最上位ビットが立つ。
	 */
	public int  checkInitializeProgress(int iResetCounter) {
		// The counter argument is not used; the result is whatever the latest run has reached.
		return m_iInitProgress;
	}

	/**
	 * <p>印字設定コマンドの設定</p>
	 * <p>印字設定コマンドの設定する。</p>
	 */
	public void setPrinterSetting(byte[] abyCommand) {
		// Stored as a copy, so later changes to the caller's array have no effect.
		// initializePOSPrinter sends it and clears it after a successful status read.
		if (abyCommand == null) {
			m_abyPrinterSetting = null;
			return;
		}
		m_abyPrinterSetting = new byte[abyCommand.length];
		System.arraycopy (abyCommand, 0, m_abyPrinterSetting, 0, abyCommand.length);
	}

	/**
	 * <p>BaseGetConfirmStateクラスを受け取る</p>
	 * <p>BaseGetConfirmStateクラスから状態確認オブジェクトを取得。</p>
	 */
	public void set_service(BaseGetConfirmState service) {
		if (service != null) {
			// Only the common confirm-state object is kept; initialize(int) uses it for at most
			// one completed run and then drops it.
			m_objConfirmState = service.getConfirmStateCommon();
		}
	}


	/**
	 * <p>Null Dataの指定</p>
	 * <p>Null Dataのサイズを設定する。クレイムしていない場合、ポートタイプ0ではサイズを0とする。</p>
	 * @param iDataSize   Null Dataのサイズ
	 * @param bClaim   クレイムの有無。(クレイムの場合true)
	 */
	public void setNullDataSize(int iDataSize, boolean bClaim) {
		// Port type 0 without a claim always gets 0, whatever iDataSize is.
		m_iNullDataSize = iDataSize;
		if (bClaim == false) {
			if (m_iPortType == 0) {
				m_iNullDataSize = 0;
			}
		}
	}

	/**
	 * <p>Null Dataの取得</p>
	 * <p>Null Dataを返す。</p>
	 */
	public int getNullDataSize() {
		return m_iNullDataSize;
	}

	/**
	 * <p>NVImageコマンドLogicalName設定</p>
	 * <p>NVImageコマンドのLogicalNameを設定する。</p>
	 * @param strLogicalName   LogicalName
	 * @param iLevel   出力レベル
	 */
	public void setNVImageSetting(String strLogicalName, int iLevel) {
		m_strLogicalName = strLogicalName;
		m_iNVLevel = iLevel;
	}

	public void setAsyncMode(boolean bAsync) {
		m_bAsync = bAsync;
	}

	/**
	 * Synchronized on this object, like the initialize methods, so a call made while another
	 * thread is inside one of them waits until that run ends. getLastInkASB is not synchronized
	 * and reads the volatile field directly.
	 */
	public synchronized int getLastASB() {
		return m_iCurrentASB;
	}

	public synchronized int getLastExtASB() {
		return m_iCurrentExtASB;
	}

	public int getLastInkASB() {
		return m_iCurrentInkASB;
	}

////<	メソット定義 (固有)
	/**
	 * <p>初期化</p>
	 * <p>初期化を行い、初期化完了イベントを発行。</p>
	 * @param iResetCounter		リセットカウンタ
	 * @throws JposException	初期化に失敗した場合
	 */
	public synchronized void initialize(int iResetCounter) throws JposException {
		int iType = 3;
		try {
			// Calls removeData on the port for this listener before the run; a
			// CommControlException there does not stop the initialization.
			m_objPortControl.removeData(iType, -1, this);
		} catch (CommControlException ex) {
		}

		// An exception from the run propagates from here, so listeners are notified only after a
		// successful run.
		initialize();

		// リスナーに通知
		synchronized (m_objInitListener) {
			// Holding the Vector's own lock keeps add and remove, which are synchronized Vector
			// methods, from changing the list while it is walked. Each listener receives the same
			// event carrying m_iResetCounter.
			if (m_objInitListener.isEmpty() == false) {
				int iLoopCounter = m_objInitListener.size();
				PrinterInitializeEvent event = new PrinterInitializeEvent();
				event.setResetCount(m_iResetCounter);
				for (int i = 0; i < iLoopCounter; i++) {
					((PrinterInitializeListener)m_objInitListener.elementAt(i)).notifyInitComplete(event);
				}
			}
		}

		// バージョン情報の確認
		String ver_info = CommonProperties.getUposVersion();

		// 状態確認オブジェクトに取得した情報を設定
		if (m_objConfirmState != null) {
			// In all three branches m_objConfirmState ends up null, so the object from one
			// set_service call serves at most one completed run. The capability struct is handed
			// over only when m_bUseEJ is true or CommonProperties.getUposVersion returns "false".
			if (m_bUseEJ == true) { // EJ使用の場合
				try {
					m_objConfirmState.setPrinterCapStruct( m_PrinterStateCapStruct );
				} catch( IllegalParameterException ex ) {
				}
				m_bUseEJ = false;
				m_objConfirmState = null;
			} else if( ver_info.equals("false")) {    // バージョン情報なし
				try {
					m_objConfirmState.setPrinterCapStruct( m_PrinterStateCapStruct );
				} catch( IllegalParameterException ex ) {
				}
				m_objConfirmState = null;
			} else { // バージョン情報あり
				m_objConfirmState = null;
			}
		}
	}

	/**
	 * Async mode and listener registration last only for this run. The finally block always sets
	 * async mode back to true, whatever m_bAsync holds, removes both listeners and clears the
	 * batch collections.
	 */
	protected synchronized void initialize() throws JposException {
		m_iInitProgress = 0;

		try {
			m_objPortControl.addCommDataListener(this);
			m_objPortControl.addCommPowerListener(this);
			m_objPortControl.setAsyncMode(m_bAsync);
		} catch (CommControlException ex) {
		}

		try {
			m_vResponseData.clear();
			m_mapResponseInfo.clear();

			// 共通の初期化処理
			initializeCommon();
			// 機種種類フラグ
			m_iSlipFunction &= 0x7fffffff;
			// Masking the sign bit turns a flag still at Integer.MIN_VALUE into 0 but keeps the
			// bits set during the run; a slip value of 0x80000008 becomes 0x00000008.
			m_iDeviceLanguageType &= 0x7fffffff;

			// 状態フラグ
			m_iOtherFunction &= 0x7fffffff;

			// 共通の初期化処理完了

			m_iInitProgress = 1;
			// Progress 1 is published before the printer-specific part, so a failure there can be
			// told apart from a failure in the common part.
			initializePOSPrinter();

			m_iCurrentASB &= 0x7fffffff;
			m_iCurrentExtASB &= 0x7fffffff;
			m_iCurrentInkASB &= 0x7fffffff;

			m_iInitProgress = 2;

			// From here on, resetPrinter stops sending its clear command until the last listener
			// is removed.
			m_bFirstInitialize = false;

		} catch (JposException ex) {
			// For every error except JPOS_E_NOHARDWARE, the status values are made readable,
			// reading 0 if they were never set; with no hardware they stay at Integer.MIN_VALUE.
			// The exception is rethrown after the finally block has run.
			m_iInitProgress |= 0x80000000;
			if (ex.getErrorCode() != JposConst.JPOS_E_NOHARDWARE) {
				m_iCurrentASB &= 0x7fffffff;
				m_iCurrentExtASB &= 0x7fffffff;
				m_iCurrentInkASB &= 0x7fffffff;
			}
			throw ex;
		} finally {
			m_iNullDataSize = 0;
			m_vResponseData.clear();
			m_mapResponseInfo.clear();
			try {
				m_objPortControl.setAsyncMode(true);
				m_objPortControl.removeCommDataListener(this);
				m_objPortControl.removeCommPowerListener(this);
			} catch (CommControlException ex) {
			}
		}

		return;
	}

	protected void initializeCommon() throws JposException {

		// The order matters. Memory switches are read before updatePrinterSetting, because
		// createMemorySwitchCommand compares the requested bits with the values read. The final
		// full status read then shows the device after any setting write and reset.
		getDeviceInformation();

		// デバイス情報が取得できなかった場合は、リアルタイム情報からデバイス情報を取得
		if( m_bSuccessDeviceInformatino == false) {
			try {
				getRealtimeDeviceInformation();
			} catch (Exception ex) {
			}
		}

		// リセット命令を先行して送信
		resetPrinter();

		// プリンタステータスを取得
		getPrinterStatus(false);

		// EPSON Deviceの判定
		checkEPSONDeviceForPCS();

		// プリンタファンクションを取得
		checkPrinterFunction();

		// プリンタの設定状態取得
		checkPrinterSetting();

		// プリンタの設定の反映
		updatePrinterSetting();

		// プリンタ設定の決定
		decidePrinterSetting();
		// This second read is a full one, so extended and ink status are requested as well.
		getPrinterStatus(true);

		return;
	}

	protected void getDeviceInformation() {
	}

	protected void resetPrinter() {
		// Skipped on any re-initialization after a successful run and when the only listener is a
		// display; a failed send is ignored.
		if (m_bFirstInitialize == false) {
			return;
		}

		if(m_bForDisplayInstance == true){
			return;
		}

		try {
			outputData(m_abyInitCommand, false);
		} catch (Exception ex) {
			// 送信失敗は無視する
		}
	}



	protected void getPrinterStatus(boolean bFullCheck) throws JposException {
		getPrinterStatus(bFullCheck, 0);
	}
	/**
	 * <p>プリンタステータスの取得</p>
	 * <p>ASBなどのステータスを取得する。取得できない場合はリアルタイムステイタスを取得する。</p>
	 * @param bFullCheck	false: ASBのみの取得<br>
	 *						true :ExtendedStatusやInkASBも取得。
	 * @param lTimeout		ASB取得時に追加する待ち時間
	 * @exception JposException
	 *             ステータスが取得できない場合
	 */
	protected void getPrinterStatus(boolean bFullCheck, long lTimeout) throws JposException {
		// bError is shared by the three stages. Any stage that sets it ends in getRealtimeStatus,
		// which always throws, so a later stage never sees a value set by an earlier one.
		boolean bError = false;

		// ASBの取得
		if (m_abyASBCommand != null && m_abyASBCommand.length != 0) {
			// Mode 1 is the parser state that an ASB frame puts the parser in, so the fourth ASB
			// byte fills m_abyResponseData. The extra lTimeout lets initializePOSPrinter wait
			// longer after a large setting write.
			synchronized (m_lockResponse) {
				try {
					// イベント待ちモードに設定
					setWaitResponceMode(1);
					// ASB要求コマンドの送信
					outputData(m_abyASBCommand, true);
					// タイムアウトとデータ受信を待つ
					waitResponse(1, m_lTimeout + lTimeout);
				} catch (JposException ex) {
					resetWaitResponceMode();
					bError = true;
				}
				// A failed send or a silent device falls back to real-time status, which ends by
				// throwing, so no later stage runs in that case.
				if ((bError == true) || (m_abyResponseData == null)) {
					getRealtimeStatus();
				}
			}
		}

		if (bFullCheck == false) {
			return;
		}

		// Extended Statusの取得
		if (m_abyExtASBCommand != null && m_abyExtASBCommand.length != 0) {
			synchronized (m_lockResponse) {
				try {
					// イベント待ちモードに設定
					setWaitResponceMode(2);
					// Extended Status要求コマンドの送信
					outputData(m_abyExtASBCommand, true);
					// タイムアウトとデータ受信を待つ
					waitResponse(2, m_lTimeout);
				} catch (JposException ex) {
					resetWaitResponceMode();
					bError = true;
				}

				if ((bError == true) || (m_abyResponseData == null)) {
					getRealtimeStatus();
				}
			}
		}

		// Remaining Inkの取得
		if (m_abyInkASBCommand != null && m_abyInkASBCommand.length != 0) {
			synchronized (m_lockResponse) {

				try {
					// イベント待ちモードに設定
					setWaitResponceMode(3);
					// Remaining InkのASB要求コマンドの送信
					outputData(m_abyInkASBCommand, true);
					// タイムアウトとデータ受信を待つ
					waitResponse(3, m_lTimeout);
				} catch (JposException ex) {
					resetWaitResponceMode();
					bError = true;
				}

				if ((bError == true) || (m_abyResponseData == null)) {
					getRealtimeStatus();
				}
			}
		}
	}


	// リアルタイムステイタスからASBを作成し、オフラインとして例外を通知する
	protected void getRealtimeStatus() throws JposException {
		// Skipped when the real-time command is empty; the ASB values are then published
		// unchanged, and the method still throws offline.
		if( m_abyDLEEOTCommand != null && m_abyDLEEOTCommand.length != 0 ) {

			// The values are rebuilt from scratch from the real-time replies, so any bit not
			// covered by a reply or by the slip flags stays 0.
			m_iASB = 0;
			m_iExtASB = 0;
			m_iInkASB = 0;

			// 8192 is the request type that analyzeResponseData checks for when a single byte
			// passes analyzeDLEEOT.
			int iResponseType = 8192;
			int iOptionCommand = 0x00;
			synchronized (m_lockResponse) {
				byte[] abyDLEEOTCommand = null;

				for (int i = 0; i < m_abyDLEEOTSupportFunction.length; i++) {
					if (m_abyDLEEOTSupportFunction[i].length == 1) {
						abyDLEEOTCommand = m_abyDLEEOTCommand;
						iOptionCommand = 0x00;
					} else if (m_abyDLEEOTSupportFunction[i].length == 2) {
						abyDLEEOTCommand = m_abyDLEEOT2BytesCommand;
						// The option byte is written into the shared two-byte template, and the
						// function byte follows below, so the template always holds the last pair
						// sent.
						abyDLEEOTCommand[3] = m_abyDLEEOTSupportFunction[i][1];
						iOptionCommand = m_abyDLEEOTSupportFunction[i][1];
					} else {
						continue;
					}
					abyDLEEOTCommand[2] = m_abyDLEEOTSupportFunction[i][0];
					// Real-time requests go out without the device-select prefix and without flow
					// control. A missing reply ends the loop with JPOS_E_NOHARDWARE instead of
					// offline.
					try {
						// イベント待ちモードに設定
						setWaitResponceMode(iResponseType);
						// リアルタイムステイタス要求コマンドの送信
						outputData(abyDLEEOTCommand, false, -1, false);
						// タイムアウトとデータ受信を待つ
						waitResponse(iResponseType, m_lTimeout);

						if( m_abyResponseData == null )
						{
							throw new JposException(JposConst.JPOS_E_NOHARDWARE, 5008, "The power supply of the device is off.");
						}
						else
						{
							convRealtimeStatusToASB(m_abyDLEEOTSupportFunction[i][0], iOptionCommand, m_abyResponseData[0]);
						}
					} catch (JposException jex) {
						resetWaitResponceMode();
						throw jex;
					}
				}
			}
			// スリップ機能情報はデバイス情報から取得した値をASBに設定
			if ((m_iSlipFunction & 0x01) != 0) {
				m_iASB |= 0x02;
			}
			if ((m_iSlipFunction & 0x02) != 0) {
				m_iASB |= 0x08;
			}
		}

		// Only the ASB and ink values are published; m_iCurrentExtASB keeps its old value.
		m_iCurrentASB = m_iASB;
		m_iCurrentInkASB = m_iInkASB;

		// Reached on every path that gets past the loop, so callers always get an exception:
		// JPOS_E_OFFLINE here, or the one rethrown from inside the loop.
		throw new JposException(JposConst.JPOS_E_OFFLINE, 0, "The device is offline.");
	}

	protected void getRealtimeDeviceInformation() throws JposException {
		// Waits for a type-7 frame, the type given to frames starting 0x37. The reply is parsed
		// for paper width before the final offline exception, which is thrown on success too.
		if( m_abyDLEDC4Command != null && m_abyDLEDC4Command.length != 0 ) {

			int iResponseType = 7;
			synchronized (m_lockResponse) {
				byte[] abyDLEDE4Command = null;

				abyDLEDE4Command = m_abyDLEDC4Command;

				try {
					// イベント待ちモードに設定
					setWaitResponceMode(iResponseType);
					// リアルタイム機器情報要求コマンドの送信
					outputData(abyDLEDE4Command, false, -1, false);
					// タイムアウトとデータ受信を待つ
					waitResponse(iResponseType, m_lTimeout);
					if( m_abyResponseData == null )
					{
						throw new JposException(JposConst.JPOS_E_NOHARDWARE, 5008, "The power supply of the device is off.");
					}
					else
					{
						convRealtimeDeviceInformation(m_abyResponseData);
					}
				} catch (JposException jex) {
					resetWaitResponceMode();
					throw jex;
				}
			}
		}
		throw new JposException(JposConst.JPOS_E_OFFLINE, 0, "The device is offline.");
	}

	//	リアルタイム情報からASBを作成する
	protected void convRealtimeStatusToASB(int iFunctionType, int iOptionCommand, byte bData){

		// Each function copies selected bits of the reply byte into fixed ASB bits, setting or
		// clearing them so each bit always matches the reply. For function 0x01, a reply of 0x44
		// sets 0x04000000 and 0x00020000 and clears 0x08000000. Unknown functions leave the values
		// untouched.
		switch(iFunctionType){
		case 0x01:
			if((bData & 0x04) != 0x00){
				m_iASB |= 0x04000000;
			}else{
				m_iASB &= ~0x04000000;
			}
			if((bData & 0x08) != 0x00){
				m_iASB |= 0x08000000;
			}else{
				m_iASB &= ~0x08000000;
			}

			if((bData & 0x40) != 0x00){
				m_iASB |= 0x00020000;
			}else{
				m_iASB &= ~0x00020000;
			}
			break;
		case 0x02:
			if((bData & 0x04) != 0x00){
				m_iASB |= 0x20000000;
			}else{
				m_iASB &= ~0x20000000;
			}
			if((bData & 0x08) != 0x00){
				m_iASB |= 0x40000000;
			}else{
				m_iASB &= ~0x40000000;
			}
			break;
		case 0x03:
			if((bData & 0x04) != 0x00){
				m_iASB |= 0x00040000;
			}else{
				m_iASB &= ~0x00040000;
			}
			if((bData & 0x08) != 0x00){
				m_iASB |= 0x00080000;
			}else{
				m_iASB &= ~0x00080000;
			}
			if((bData & 0x20) != 0x00){
				m_iASB |= 0x00200000;
			}else{
				m_iASB &= ~0x00200000;
			}
			if((bData & 0x40) != 0x00){
				m_iASB |= 0x00400000;
			}else{
				m_iASB &= ~0x00400000;
			}
			break;
		case 0x04:
			if((bData & 0x04) != 0x00){
				m_iASB |= 0x00000100;
			}else{
				m_iASB &= ~0x00000100;
			}
			if((bData & 0x08) != 0x00){
				m_iASB |= 0x00000200;
			}else{
				m_iASB &= ~0x00000200;
			}
			if((bData & 0x20) != 0x00){
				m_iASB |= 0x00000400;
			}else{
				m_iASB &= ~0x00000400;
			}
			if((bData & 0x40) != 0x00){
				m_iASB |= 0x00000800;
			}else{
				m_iASB &= ~0x00000800;
			}
			break;
		case 0x05:
			if((bData & 0x04) != 0x00){
				m_iASB |= 0x00000001;
			}else{
				m_iASB &= ~0x00000001;
			}
			if((bData & 0x20) != 0x00){
				m_iASB |= 0x00002000;
			}else{
				m_iASB &= ~0x00002000;
			}
			if((bData & 0x40) != 0x00){
				m_iASB |= 0x00004000;
			}else{
				m_iASB &= ~0x00004000;
			}
			break;
		case 0x06:
			if((bData & 0x04) != 0x00){
				m_iASB |= 0x00000004;
			}else{
				m_iASB &= ~0x00000004;
			}
			if((bData & 0x40) != 0x00){
				m_iASB |= 0x00000040;
			}else{
				m_iASB &= ~0x00000040;
			}
			break;
		case 0x07:
			// Function 0x07 writes the ink value, with separate bit mappings for options 0x01 and
			// 0x02; any other option changes nothing.
			if(iOptionCommand == 0x01){
				if((bData & 0x04) != 0x00){
					m_iInkASB |= 0x00000100;
				}else{
					m_iInkASB &= ~0x00000100;
				}
				if((bData & 0x08) != 0x00){
					m_iInkASB |= 0x00000200;
				}else{
					m_iInkASB &= ~0x00000200;
				}
				if((bData & 0x20) != 0x00){
					m_iInkASB |= 0x00000400;
				}else{
					m_iInkASB &= ~0x00000400;
				}
				if((bData & 0x40) != 0x00){
					m_iInkASB |= 0x00002000;
				}else{
					m_iInkASB &= ~0x00002000;
				}
			}else if(iOptionCommand == 0x02){
				if((bData & 0x04) != 0x00){
					m_iInkASB |= 0x00000001;
				}else{
					m_iInkASB &= ~0x00000001;
				}
				if((bData & 0x08) != 0x00){
					m_iInkASB |= 0x00000002;
				}else{
					m_iInkASB &= ~0x00000002;
				}
				if((bData & 0x20) != 0x00){
					m_iInkASB |= 0x00000800;
				}else{
					m_iInkASB &= ~0x00000800;
				}

			}
			break;
		}
	}

	protected void convRealtimeDeviceInformation(byte[] abyData){
		ByteArray objArray = null;
		byte[] abyInformation = null;
		int iIndex = 0;

		// Replies shorter than two bytes, or not starting with 0x37 0x55, are ignored.
		if( ( abyData != null ) && ( abyData.length > 1 ) ){
			if( (abyData[ iIndex ] != 0x37) || (abyData[ iIndex + 1 ] != 0x55) ){
				return;
			}

			iIndex = 2;
			while ( abyData.length > iIndex ){
				// A field starting with 0x00 ends the scan. Otherwise each field runs up to the
				// next 0x1D or 0x00, and the separator itself is skipped.
				if( abyData[ iIndex ] == 0x00 ){
					break;
				}

				// 0x1D または 0x00 で区切られた情報を取り出す
				objArray = new ByteArray();
				for( ; iIndex < abyData.length; iIndex++ ){
					if( (abyData[ iIndex ] == 0x1D) || (abyData[ iIndex ] == 0x00) ){
						iIndex++;
						break;
					}
					objArray.append( abyData[ iIndex ] );
				}

				abyInformation = objArray.getBytes();
				objArray = null;

				// Only fields starting 0x30 0x30 are used, and the bytes after those two go to
				// setRealtimePaperWidth. With 37 55 30 30 41 42 1D 00, the hook receives the two
				// characters 0x41 and 0x42; shorter or different fields are skipped.
				if((abyInformation.length < 2) || (abyInformation[ 0 ] != 0x30) || (abyInformation[ 1 ] != 0x30)){
					continue;
				}
				String strPaperWidth = ByteArrayToString(abyInformation, 2);
				setRealtimePaperWidth( strPaperWidth );

			}

		}
	}

	// 用紙幅情報は機種ごとに保持するため実装を分ける
	protected void setRealtimePaperWidth(String strPaperWidth){
	}

	protected String ByteArrayToString(byte[] abyData, int iStartIndex){
		return ByteArrayToString(abyData, iStartIndex, -1);
	}

    /**
     * An iLength of -1 means up to the end. The result is an empty string for arrays of one byte
     * or less, a negative start or length, or a range that runs past the end. Each byte is cast
     * straight to char, with no charset decoding.
     */
    protected String ByteArrayToString(byte[] abyData, int iStartIndex, int iLength){
    	String strResult = "";
    	if( iLength == -1 ){
    		iLength = abyData.length - iStartIndex;
    	}

        if( ( abyData == null ) || ( abyData.length <= 1 ) ){
            return strResult;
        }else if( ( iStartIndex < 0 ) || ( iLength < 0 ) ){
            return strResult;
        }else if( ( iStartIndex + iLength ) > abyData.length ){
            return strResult;
        }

        for( int i=0 ; i<iLength ; i++ ){
        	strResult += (char)abyData[ iStartIndex + i ];
        }

        return strResult;
    }
	/**
	 * <p>EPSON Deviceの判定</p>
	 * <p>接続しているデバイスがEPSON純正品/互換品かの判定。</p>
	 * @exception JposException
	 */
	protected void checkEPSONDevice() throws JposException {
		// The reply is awaited as type 5, a single byte that passes analyzeGSI. Only 0 is accepted
		// and stored as m_iCustomID; any other byte throws JPOS_E_ILLEGAL, and no reply throws
		// JPOS_E_FAILURE.
		byte[] abyCheckEPSONDeviceCommand = {0x1D, (byte)'I', 0x04};

		// Once m_iCustomID holds a value, set here or by function 4, the check is not repeated.
		if (m_iCustomID != Integer.MIN_VALUE) {      		// 既に実行済みの場合
			return;
		}

		synchronized (m_lockResponse) {
			try {
				// イベント待ちモードに設定
				setWaitResponceMode(5);
				// 判定コマンドの送信
				outputData(abyCheckEPSONDeviceCommand, true);
				// タイムアウトとデータ受信を待つ
				waitResponse(5, m_lTimeout);
			} catch (JposException jex) {
				resetWaitResponceMode();
				throw jex;
			}

			if (m_abyResponseData == null) {
				throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.");
			}

			// 先頭データが0の場合に成功
			if ((m_abyResponseData[0] == 0)) {
				m_iCustomID = (int)m_abyResponseData[0] & 0x000000ff;
			} else {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1001, "The port name is illegal. or couldn't be connected to the device.");
			}
		}
	}

	/**
	 * Returns at once unless its enabling flag field is true.
	 */
	protected void checkEPSONDeviceForPCS() throws JposException {
		if (m_bCheckEPSONDevice == false) {
			return;
		}

        int iRetValue = 0;
        PortHandlerIOStruct phis = GetPHInfomation.getDeviceInformation("",1074003970,m_objPortControl);
        int iRecvDataLen =phis.getRecvByte();
        byte[] abyRecvBuffer = phis.getRecvData();
        // The query result counts only when exactly four bytes come back, read little-endian: 02
        // 00 00 00 gives 2. Any other length is treated as 0 and returns without checking.
        if(iRecvDataLen == 4){
        	byte[] baOffset =  new byte[iRecvDataLen];
            System.arraycopy(abyRecvBuffer,0,  baOffset, 0,iRecvDataLen);
            ByteBuffer bb = ByteBuffer.allocate(baOffset.length);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            bb.put(baOffset);
            iRetValue = bb.getInt(0);
        }else{
        	iRetValue = 0;
        }

        // 0 returns, 1 throws JPOS_E_ILLEGAL, and 2 or 3 run the check and write its outcome back.
        // Any other value falls through and does nothing.
        switch(iRetValue){
        case 0:
 			return;

 		case 1:
 			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1001, "The port name is illegal. or couldn't be connected to the device.");

        case 2:
        case 3:
            byte[] baresult=null;
            try{
            	  checkEPSONDevice();
            	  baresult= new byte[]{0x00,0x00,0x00,0x00};
            }catch(JposException ex){
            	  // The outcome written back in the finally block is 00 00 00 00 on success. On
            	  // failure it is 03 00 00 00 when m_iCustomID is not 0 and there was no reply or
            	  // a reply of 20 bytes or more, and 01 00 00 00 otherwise; the exception is
            	  // rethrown in both failure cases.
            	  if((m_iCustomID != 0) && ((m_abyResponseData == null) || ( m_abyResponseData.length >= 20))){
            		  baresult = new byte[]{0x03,0x00,0x00,0x00};
            		  throw ex;
            	  }
            	  baresult = new byte[]{0x01,0x00,0x00,0x00};
            	  throw ex;
            }finally{
            	   GetPHInfomation.setDeviceInformation("",baresult,1610874882,m_objPortControl);
            }
        }
	}

	/**
	 * Sends one identity request per function and waits for each reply in turn, whereas
	 * checkPrinterFunction batches them into one write. A missing reply throws JPOS_E_TIMEOUT, and
	 * a function without a response type is skipped.
	 */
	protected void checkPrinterFunctionDivided() throws JposException{
		System.currentTimeMillis();
		if (m_abyGSICommand != null && m_abyGSICommand.length != 0) {
			int iResponseType = 5; 										// レスポンス種別・・・とりあえず初期値を入れておく
			int iFunctionType = 0;										// 機能種別
			synchronized (m_lockResponse) {
				for (int i = 0; i < m_abyGSISupportFunction.length; i++) {
					m_abyGSICommand[2] = m_abyGSISupportFunction[i];
					iFunctionType = m_abyGSISupportFunction[i];

					iResponseType = checkPrinterFuncResType(iFunctionType);
					if (iResponseType == -1) {
						continue;
					}

					try {
						// イベント待ちモードに設定
						setWaitResponceMode(iResponseType);
						// GSIコマンドの送信
						outputData(m_abyGSICommand, true);
						// タイムアウトとデータ受信を待つ
						waitResponse(iResponseType, m_lTimeout);
					} catch (JposException jex) {
						resetWaitResponceMode();
						throw jex;
					}
					if (m_abyResponseData == null) {
						throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
					}
					// 解析処理へ
					analyzePrinterFunction(iFunctionType, m_abyResponseData);
				}
			}
		}

		// Custmize Value情報取得
		if(m_abyCustmizeValueCommand != null && m_abyCustmizeValueCommand.length != 0){
		    int iResponseType = 5; 										// レスポンス種別・・・とりあえず初期値を入れておく
			int iFunctionType = 0;										// 機能種別
			synchronized (m_lockResponse) {
				for (int i = 0; i < m_abyCustmizeValueSupportFunction.length; i++) {

					m_abyCustmizeValueCommand[6] = m_abyCustmizeValueSupportFunction[i];
					iFunctionType = m_abyCustmizeValueSupportFunction[i];
					iResponseType = checkPrinterFuncResTypeForCustmizeValue(iFunctionType);
					if (iResponseType == -1) {
						continue;
					}
					try {
						// イベント待ちモードに設定
						setWaitResponceMode(iResponseType);
						// Custmize Valueコマンドの送信
						outputData(m_abyCustmizeValueCommand, true);
						// タイムアウトとデータ受信を待つ
						waitResponse(iResponseType, m_lTimeout);
					} catch (JposException jex) {
						resetWaitResponceMode();
						throw jex;
					}

					if (m_abyResponseData == null) {
						throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
					}

					// 解析処理へ
					analyzePrinterFunctionForCustmizeValue(iFunctionType, m_abyResponseData);
				}
			}
		}
	}
	/**
	 * <p>プリンタ機能の取得</p>
	 * <p>GSIコマンドとCustmize Valueコマンドをまとめて送信し、プリンタ機能を取得する。</p>
	 * @exception JposException
	 *             レスポンスが揃わない場合、またはコマンド送信に失敗した場合
	 */
	protected void checkPrinterFunction() throws JposException{
		// All supported requests are written as one buffer, with the device-select prefix once at
		// its front. ByteArrayOutputStream copies the bytes on each write, so patching byte 2 of
		// the shared template for the next function does not change earlier entries.
		System.currentTimeMillis();
		
		if (m_abyGSICommand != null && m_abyGSICommand.length != 0) {
			int iResponseType = 5; 										// レスポンス種別・・・とりあえず初期値を入れておく
			int iFunctionType = 0;										// 機能種別
			synchronized (m_lockResponse) {
				ByteArrayOutputStream baosCommans = new ByteArrayOutputStream();

				// A non-empty m_mapResponseInfo is what makes the parser collect replies into
				// m_vResponseData. The map is therefore filled first, then the vector is cleared,
				// and then the request goes out.
				m_mapResponseInfo.clear();
				for (int i = 0; i < m_abyGSISupportFunction.length; i++) {
					m_abyGSICommand[2] = m_abyGSISupportFunction[i];
					iFunctionType = m_abyGSISupportFunction[i];
					iResponseType = checkPrinterFuncResType(iFunctionType);

					if (iResponseType == -1) {
						continue;
					}
					try {
						baosCommans.write(m_abyGSICommand);
						m_mapResponseInfo.put(new Byte( m_abyGSISupportFunction[i]), new Integer(iResponseType));
					} catch (IOException ioEx) {
						// ここでは例外処理なし
					}
				}
				m_vResponseData.clear();
				// リクエストコマンド送信
				outputData(baosCommans.toByteArray(), true);

				// レスポンス待ち
				waitResponse(m_mapResponseInfo, m_lTimeout);

				// A short count after the wait means that some replies did not arrive in time.
				if (m_vResponseData.size() != m_mapResponseInfo.size()) {
					throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
				}

				// Byte keys sort numerically. With functions 1, 2, 3 and 65, the first collected
				// reply is analyzed as function 1 and the fourth as function 65.
				Object[] aobjCommands = m_mapResponseInfo.keySet().toArray();
				Arrays.sort(aobjCommands);

				for (int i = 0; i < m_vResponseData.size(); i++ ) {
					analyzePrinterFunction(((Byte)aobjCommands[i]).intValue(), (byte[])m_vResponseData.elementAt(i));
				}
				m_mapResponseInfo.clear();
				m_vResponseData.clear();
			}
		}

		// Custmize Value情報取得
		if(m_abyCustmizeValueCommand != null && m_abyCustmizeValueCommand.length != 0){
			// The Custmize Value batch works the same way: byte 6 of its template is patched, and
			// each function's response type comes from checkPrinterFuncResTypeForCustmizeValue.
			int iResponseType = 5; 										// レスポンス種別・・・とりあえず初期値を入れておく
			int iFunctionType = 0;										// 機能種別
			synchronized (m_lockResponse) {
				ByteArrayOutputStream baosCommans = new ByteArrayOutputStream();

				m_mapResponseInfo.clear();
				for (int i = 0; i < m_abyCustmizeValueSupportFunction.length; i++) {
					m_abyCustmizeValueCommand[6] = m_abyCustmizeValueSupportFunction[i];
					iFunctionType = m_abyCustmizeValueSupportFunction[i];
					iResponseType = checkPrinterFuncResTypeForCustmizeValue( iFunctionType );

					if( iResponseType == -1 ){
						continue;
					}
					try {
						baosCommans.write(m_abyCustmizeValueCommand);
						//iFunctionTypeを判別する為に設定
						m_mapResponseInfo.put(new Byte( m_abyCustmizeValueSupportFunction[i]), new Integer(iResponseType));
					} catch (IOException ioEx) {
						// ここでは例外処理なし
					}
				}
				m_vResponseData.clear();
				// リクエストコマンド送信
				outputData(baosCommans.toByteArray(), true);
				// レスポンス待ち
				waitResponse(m_mapResponseInfo, m_lTimeout);

				if (m_vResponseData.size() != m_mapResponseInfo.size()) {
					throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
				}

				Object[] aobjCommands = m_mapResponseInfo.keySet().toArray();
				Arrays.sort(aobjCommands);

				for (int i = 0; i < m_vResponseData.size(); i++ ) {
					analyzePrinterFunctionForCustmizeValue(((Byte)aobjCommands[i]).intValue() , (byte[])m_vResponseData.elementAt(i));
				}
				m_mapResponseInfo.clear();
				m_vResponseData.clear();
			}
		}
	}
	protected int checkPrinterFuncResType(int iFunctionType) {
		// 機能種別からレスポンス種別を返す
		int iResponseType = -1;

		// Functions 1 to 4 answer with one byte (type 5), 33 with type 6 (header 0x3d in the
		// table), and 65 and 67 to 69 with type 8. Anything else, 66 included, returns -1 and is
		// not requested unless a subclass overrides this.
		switch (iFunctionType) {
		case 1:
			iResponseType = 5;
			break;
		case 2:
			iResponseType = 5;
			break;
		case 3:
			iResponseType = 5;
			break;
		case 4:
			iResponseType = 5;
			break;
		case 33:
			iResponseType = 6;
			break;
		case 65:
			iResponseType = 8;
			break;
		case 67:
			iResponseType = 8;
			break;
		case 68:
			iResponseType = 8;
			break;
		case 69:
			iResponseType = 8;
			break;
		}

		return iResponseType;
	}

	/**
	 * Every function maps to 7, so no Custmize Value function is skipped unless a subclass
	 * overrides this.
	 */
	protected int checkPrinterFuncResTypeForCustmizeValue(int iFunctionType) {

		int iResponseType = 7;
		return iResponseType;

	}

	protected void analyzePrinterFunction(int iFunctionType, byte[] abyData) throws JposException {
		try {
			switch (iFunctionType) {
			case 1:							// デバイスID
				// Single-byte replies are read as unsigned values. Any exception during parsing,
				// such as an index past the end of a short reply, becomes JPOS_E_FAILURE.
				m_iDeviceID = (int)abyData[0] & 0x000000ff;
				break;
			case 2:							// TypeID
				m_iTypeID = (int)abyData[0] & 0x000000ff;
				checkTypeID(m_iTypeID);

				GetPHInfomation.setDeviceInformation("TM.PrinterID.2",new Integer(abyData[0]),1611071502,m_objPortControl);
				break;
			case 3:							// ファームID
				m_iFirmID = (int)abyData[0] & 0x000000ff;
				analyzeFirmwareVersionByID();
				break;
			case 4:							// カスタムID
				m_iCustomID = (int)abyData[0] & 0x000000ff;
				break;
			case 33:						// 機種情報
				m_lTypeInfo = 0;
				// Bytes from index 2 up to the last but one are combined little-endian. In a
				// 5-byte reply whose bytes 2 and 3 are 0x01 and 0x20, m_lTypeInfo becomes 0x2001.
				for (int i = 2; i < abyData.length - 1; i++) {
					m_lTypeInfo |= (long) (((int)abyData[i] & 0x000000ff) << 8 * (i - 2));
				}
				checkTypeInfo(m_lTypeInfo);

				GetPHInfomation.setDeviceInformation("TM.PrinterID.33",new Integer((int)m_lTypeInfo),1611071501,m_objPortControl);
				break;
			case 65:						// ファームバージョン
				// String replies drop their first and last byte and are decoded with the platform
				// default charset.
				m_strFirmVersion = new String(abyData, 1, abyData.length - 2);
				analyzeFirmwareVersionByString();
				GetPHInfomation.setDeviceInformation("TM.PrinterID.65",m_strFirmVersion,1611071503,m_objPortControl);
				break;
			case 66:						// 製造者名
				m_strManufacturerName = new String(abyData, 1, abyData.length - 2);
				GetPHInfomation.setDeviceInformation("TM.PrinterID.66",m_strManufacturerName,1611071503,m_objPortControl);
				break;
			case 67:						// デバイス名
				m_strDeviceName = new String(abyData, 1, abyData.length - 2);
				GetPHInfomation.setDeviceInformation("TM.PrinterID.67",m_strDeviceName,1611071503,m_objPortControl);
				break;
			case 68:						// シリアル番号
				m_strSerialNo = new String(abyData, 1, abyData.length - 2);
				GetPHInfomation.setDeviceInformation("TM.PrinterID.68",m_strSerialNo,1611071503,m_objPortControl);
				break;
			case 69:						// 言語
				analyzeLanguage(new String(abyData, 1, abyData.length - 2));
				GetPHInfomation.setDeviceInformation("TM.PrinterID.69",new String(abyData, 1, abyData.length - 2),1611071503,m_objPortControl);
				break;
			}
		} catch (Exception ex) {
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.", ex);
		}
	}

	protected void analyzePrinterFunctionForCustmizeValue(int iFunctionType, byte[] abyData) throws JposException {
		try {
			switch (iFunctionType) {
			case 12:						// オフライン時のコマンド実行機能
				byte byOfflineCommandFunctionValue = abyData[5];
				if (abyData[5] == 0x31) {
					m_bOfflineCommandExecuteFunction = true;
				} else if (abyData[5] == 0x30) {
					m_bOfflineCommandExecuteFunction = false;
				}
				GetPHInfomation.setDeviceInformation("TM.CustomValue.12",new Integer(abyData[5]),1611071502,m_objPortControl);
				break;
			}
		} catch (Exception ex) {
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.", ex);
		}
	}




	/**
	 * <p>機種フラグ判定関数</p>
	 * <p>機器IDより、機種情報を判定する。</p>
	 * @param iTypeID	機種フラグ
	 */
	protected void checkTypeID(int iTypeID) {

		// ベースフラグ
		if ((iTypeID & 0x01) == 0x00) {
			// Bits are only ORed in here, never cleared. For type ID 0x4A: bit 0 is clear, so the
			// language becomes 1; bit 1 adds 0x1000 to the other functions; and bits 3 and 6 add
			// 0x08 and 0x04 to the slip flags.
			m_iDeviceLanguageType = 1;
		}
		if ((iTypeID & 0x02) != 0) {
			m_iOtherFunction |= 0x1000;
		}

		// Paper Handling
		if ((iTypeID & 0x08) != 0) {
			m_iSlipFunction |= 0x08;
		}
		if ((iTypeID & 0x40) != 0) {
			m_iSlipFunction |= 0x04;
		}
	}

	/**
	 * <p>機種フラグ判定関数</p>
	 * <p>機種情報より、機種情報を判定する。</p>
	 * @param lTypeInfo	機種フラグ
	 */
	protected void checkTypeInfo(long lTypeInfo) {

		// ベースフラグ
		if ((lTypeInfo & 0x01) == 0x00) {
			// Same idea for the wider type information. Continuing the 0x2001 example, bit 0 is
			// set so the language type is left alone, and 0x2000 adds slip flag 0x02.
			m_iDeviceLanguageType = 1;
		}
		if ((lTypeInfo & 0x02) != 0) {
			m_iOtherFunction |= 0x1000;
		}

		// Paper Handling
		if ((lTypeInfo & 0x08) != 0) {
			m_iSlipFunction |= 0x08;
		}
		if ((lTypeInfo & 0x10) != 0) {
			m_iSlipFunction |= 0x10;
		}
		if ((lTypeInfo & 0x20) != 0) {
			m_iSlipFunction |= 0x04;
		}
		if ((lTypeInfo & 0x100) != 0) {
			m_iOtherFunction |= 0x01;
		}
		if ((lTypeInfo & 0x200) != 0) {
			m_iOtherFunction |= 0x02;
		}
		if ((lTypeInfo & 0x400) != 0) {
			m_iSlipFunction |= 0x20;
		}
		if ((lTypeInfo & 0x2000) != 0) {
			m_iSlipFunction |= 0x02;
		}
	}

	protected void analyzeLanguage(String strLanguage) {
		String strCheckChars = strLanguage.toUpperCase();

		// The checks run in this order on the upper-cased text, and the first match wins; text
		// containing none of the names gives 1.
		if (strCheckChars.indexOf("JAPANESE") != -1) {
			m_iDeviceLanguageType = 2;			// 言語処理指定(Get)
		} else if (strCheckChars.indexOf("GB2312") != -1) {
			m_iDeviceLanguageType = 8;			// 言語処理指定(Get)
		} else if (strCheckChars.indexOf("GB18030") != -1) {
			m_iDeviceLanguageType = 16;			// 言語処理指定(Get)
		} else if (strCheckChars.indexOf("BIG-5") != -1) {
			m_iDeviceLanguageType = 4;			// 言語処理指定(Get)
		} else {
			m_iDeviceLanguageType = 1;			// 言語処理指定(Get)
		}

	}


	protected void analyzeFirmwareVersionByID() {
	}

	protected void analyzeFirmwareVersionByString() {
	}

	/**
	 * <p>プリンタの設定状況を確認処理</p>
	 * <p>メモリスイッチや設定スイッチなどの情報を取得する。</p>
	 * @exception JposException
	 *             設定の取得に失敗した場合
	 */
	protected void checkPrinterSetting() throws JposException {
		//MemorySwitch値取得
		checkMemorySwitch();
		//ユーザ設定値取得
		checkUserSetting();
		//工場設定値取得
		checkFactorySetting();
	}

	protected void checkMemorySwitch() throws JposException {
		// Skipped entirely when no memory-switch command is defined, including the port-type
		// adjustment below.
		if (m_abyGetMemSWCommand != null && m_abyGetMemSWCommand.length != 0) {
			int iResponseType = 7;
			synchronized (m_lockResponse) {
				int iMemSW = 0;
				for ( int i = 0; i < m_abyMemSWSupportNo.length; i++) {
					iMemSW = m_abyMemSWSupportNo[i] - 1;
					// 取得済みのメモリスイッチは再取得しない
					if (m_abyCurrentMemorySwitch[iMemSW][0] != 0x32) {
						continue;
					}
					// A reply must be exactly 11 bytes long; bytes 2 to 9 become the row, in the
					// same order as the requested layout.
					m_abyGetMemSWCommand[6] = m_abyMemSWSupportNo[i];
					try {
						// イベント待ちモードに設定
						setWaitResponceMode( iResponseType );
						// メモリスイッチ取得コマンドの送信
						outputData( m_abyGetMemSWCommand, true );
						// タイムアウトとデータ受信を待つ
						waitResponse( iResponseType, m_lTimeout );
					} catch (JposException jex) {
						resetWaitResponceMode();
						throw jex;
					}
					if ((m_abyResponseData == null) || (m_abyResponseData.length != 11)) {
						throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
					}
					for (int j = 0; j < 8; j++) {
						m_abyCurrentMemorySwitch[iMemSW][j] = m_abyResponseData[j + 2];
					}


					// Only memory switches 1 and 8 are reported through GetPHInfomation.
					if( iMemSW == 0 ){
						GetPHInfomation.setDeviceInformation("TM.MemorySwitch.1",new String( m_abyCurrentMemorySwitch[iMemSW] ),1611071503,m_objPortControl);
					}else if( iMemSW == 7 ){
						GetPHInfomation.setDeviceInformation("TM.MemorySwitch.8",new String( m_abyCurrentMemorySwitch[iMemSW] ),1611071503,m_objPortControl);
					}



				}

			}
			// For port types 2, 3 and 5, switch 1 of memory switch 1 is mirrored into
			// other-function bit 0x400000. Its requested value is forced to 0x32, so it never
			// counts as a change in createMemorySwitchCommand.
			if((m_iPortType == 2) || (m_iPortType == 5) || (m_iPortType == 3)){
				if(m_abyCurrentMemorySwitch[0][7] == 0x30){
					m_iOtherFunction &= ~0x400000;
				}
				else if(m_abyCurrentMemorySwitch[0][7] == 0x31){
					m_iOtherFunction |= 0x400000;
				}
				m_abyMemorySwitch[0][7] = 0x32;
			}
		}
	}

	protected void checkUserSetting() throws JposException {
	}

	protected void checkFactorySetting() throws JposException {
	}

	/**
	 * <p>プリンタ設定処理</p>
	 * <p>メモリスイッチや設定スイッチなどの情報を変更する。</p>
	 * @exception JposException
	 *             設定の変更に失敗した場合
	 */
	protected void updatePrinterSetting() throws JposException {
		// ユーザ設定値更新
		updateUserSetting();
		// 工場出荷設定値更新
		updateFactorySetting();
	}

	protected void updateUserSetting() throws JposException {
		synchronized (m_lockResponse) {

			byte[] abyEnterUserSettingCommand = null;
			byte[] abyExitUserSettingCommand = null;
			byte[] abyMemorySwitchCommand = createMemorySwitchCommand();
			byte[] abyOtherUserSettingCommand = createOtherUserSettingCommand();

			// Nothing is sent, not even the enter command, when neither the memory switches nor
			// the other settings differ.
			if(abyMemorySwitchCommand.length == 0 && abyOtherUserSettingCommand.length == 0){
				return;
			}
			abyEnterUserSettingCommand = new byte[] { 0x1D, 0x28, 0x45, 0x03, 0x00, 0x01, 0x49, 0x4E };
			abyExitUserSettingCommand = new byte[] { 0x1D, 0x28, 0x45, 0x04, 0x00, 0x02, 0x4F, 0x55, 0x54 };

			try {
				// USER SETTING MODEへ
				setWaitResponceMode(7);
				// ユーザ設定モード移行コマンドの送信
				outputData(abyEnterUserSettingCommand, true);
				// タイムアウトとデータ受信を待つ
				waitResponse(7, m_lTimeout);
			} catch (JposException jex) {
				resetWaitResponceMode();
				throw jex;
			}

			// The enter reply, awaited as type 7, must be exactly three bytes long; anything else
			// is reported as a timeout.
			if ((m_abyResponseData == null) || (m_abyResponseData.length != 3)) {
				throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
			}

			// Switch changes, other settings and the exit sequence go out in one write, so the
			// device receives them back to back.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try {
				baos.write(abyMemorySwitchCommand);

				baos.write(abyOtherUserSettingCommand);
				baos.write(abyExitUserSettingCommand);
			} catch (IOException ioEx) {

			}

			// The waiting flag is raised before the write, so a power event during the write
			// already clears it.
			m_lOfflineTime = 0;
			m_bWaitingOnline = true;

			// USERSettingの書き込み
			outputData(baos.toByteArray(), true);

			// ポートがオンラインになるのを待つ
			waitDeviceReset();

			// Once the device is back, the requested bits are copied into the rows already read,
			// so the next comparison finds no difference. Unread rows and 0x32 positions stay as
			// they were.
			if (abyMemorySwitchCommand.length != 0) {
				int iMemSW = 0;
				for (int i = 0; i < m_abyMemSWSupportNo.length; i++) {
					iMemSW = m_abyMemSWSupportNo[i] - 1;
					if (m_abyCurrentMemorySwitch[iMemSW][0] == 0x32) {

						continue;
					}
					for (int j = 0; j < 8; j++) {
						if (m_abyMemorySwitch[iMemSW][j] == 0x32) {
							continue;
						}
						if (m_abyMemorySwitch[iMemSW][j] != m_abyCurrentMemorySwitch[iMemSW][j]) {

							m_abyCurrentMemorySwitch[iMemSW][j] = m_abyMemorySwitch[iMemSW][j];
						}
					}
				}
			}
			if( m_iDefaultMemSwitch == 1){
				throw new JposException(JposConst.JPOS_E_FAILURE, 0, "The setting is not supported.");
			}
		}
	}

	protected byte[] createMemorySwitchCommand() throws JposException {
		int[] aiChangeMemSW = new int[8];
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] abyChangeUserSettingCommand = new byte[] {};

		Arrays.fill( aiChangeMemSW, 0 );

		int iCounter = 0, iDataLength = 0;
		int iMemSW = 0;
		// 変更のあるメモリスイッチ番号を抽出
		for (int i = 0; i < m_abyMemSWSupportNo.length; i++) {
			// A row counts as changed when any requested position other than 0x32 differs from the
			// read value. Each supported row is listed at most once, on its first differing
			// position.
			iMemSW = m_abyMemSWSupportNo[i] - 1;
			if (m_abyCurrentMemorySwitch[iMemSW][0] == 0x32) {

				continue;
			}
			for (int j = 0; j < 8; j++) {
				if (m_abyMemorySwitch[iMemSW][j] == 0x32) {
					continue;
				}
				if (m_abyMemorySwitch[iMemSW][j] != m_abyCurrentMemorySwitch[iMemSW][j]) {

					aiChangeMemSW[iCounter++] = m_abyMemSWSupportNo[i];
					break;
				}
			}
		}
		if( iCounter != 0 ){
			// The length byte is 9 per changed switch (the number plus eight bytes) plus 1, so two
			// changed switches give 19. Eight switches, the array's capacity, give 73, which fits
			// in the byte.
			iDataLength = iCounter * 9 + 1;
			abyChangeUserSettingCommand = new byte[] { 0x1D, 0x28, 0x45, (byte)iDataLength, 0x00, 0x03 };
			try {
				baos.write(abyChangeUserSettingCommand);
				for (int i = 0; i < iCounter; i++) {
					baos.write(aiChangeMemSW[i]);
					// The switch number is followed by the whole requested row exactly as stored,
					// eight bytes.
					baos.write(m_abyMemorySwitch[(aiChangeMemSW[i] - 1)]);
				}
			} catch (IOException ioEx) {
				;
			}
		}

		return baos.toByteArray();
	}

	protected byte[] createOtherUserSettingCommand() throws JposException {
		// 本体設定をサポートする場合はサブクラスで設定コマンドを返す
		return new byte[]{};
	}

	protected void updateFactorySetting() throws JposException {
	}

	protected void decidePrinterSetting() throws JposException {
	}

	/**
	 * <p>プリンタ初期化</p>
	 * <p>NVImageの設定やプリンタ設定コマンドの送信を行い、プリンタの状態を確認する。</p>
	 * @exception JposException
	 *             初期化に失敗した場合
	 */
	protected void initializePOSPrinter() throws JposException {

		// NVImageの設定
		checkNVImageSetting();


		// プリンタ設定コマンドの送信
		setPrinterSetting();

		long lTimeout = 0;
		if (m_abyPrinterSetting != null) {
			// Extra wait for the status read after the settings write: a 2000-byte setting at 0.2
			// ms per byte adds 400 + 10000 ms to m_lTimeout.
			lTimeout = (int)(m_abyPrinterSetting.length * m_fBaseTime) + 10000;
		}

		getPrinterStatus(false, lTimeout);

		// Cleared only after a successful status read, since an exception leaves the method before
		// this line.
		m_abyPrinterSetting = null;
	}

	protected void checkNVImageSetting() throws JposException {

		// Runs only when both a logical name and a key-code command are present.
		if( ( m_strLogicalName == null ) || ( m_strLogicalName.length() == 0 ) ||
            ( m_abyGetKeyCodeCommand == null ) || ( m_abyGetKeyCodeCommand.length == 0 ) ){
            return;
		}

		byte[] abyACK = new byte[] { 0x06 };
		byte[] abySettingCommand = null;
		int iCount = 0;//ループカウンタ

		long lTimeout = 0;//2回目の待ち時間
		// At most two rounds. If the first round sent a setting, the second fetches the key codes
		// again, with the wait extended by that setting's length.
		do{
		    ByteArrayOutputStream baos = new ByteArrayOutputStream();

			synchronized (m_lockResponse) {
				boolean bFinish = false;
				try {
					// キーコード取得コマンド送信
					setWaitResponceMode(7);
					// The key-code request carries the device-select prefix; the ACKs below do
					// not.
					outputData(m_abyGetKeyCodeCommand, true);
				} catch (JposException jex) {
					resetWaitResponceMode();
					throw jex;
				}
				do{
					waitResponse(7, m_lTimeout + lTimeout);
					// Each block must be at least four bytes long, with an even count beyond those
					// four. Bytes from index 3 up to the last but one are kept, so a 10-byte block
					// contributes six bytes.
					if ((m_abyResponseData == null) || (m_abyResponseData.length < 4) ||
						((m_abyResponseData.length - 4 ) % 2) != 0) {
						throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
					}


					baos.write(m_abyResponseData, 3, m_abyResponseData.length - 4);

					// 0x40 in byte 2 marks the last block, and every block, the last one included,
					// is answered with an ACK.
					if(m_abyResponseData[2] == 0x40){
						bFinish = true;
					}
					try {
						// ACKコマンド送信
						setWaitResponceMode(7);
						// Setting mode 7 again clears m_abyResponseData, so the next waitResponse
						// waits for the next block instead of seeing this one.
						outputData(abyACK, false, -1, true);
					} catch (JposException jex) {
						resetWaitResponceMode();
						throw jex;
					}
				}while(!bFinish);
			}
			CheckNVImage nvImage = new CheckNVImage();
			// A null or empty result means nothing has to be written and ends the method.
			abySettingCommand = nvImage.getNVImageSetting(m_strLogicalName, baos.toByteArray(), m_iNVLevel);
			if (abySettingCommand == null || abySettingCommand.length == 0) {
				return;
			}
			// The setting is written with 10000 as its write timeout instead of the default -1.
			outputData(abySettingCommand, true, 10000, true);
			lTimeout = (int)(abySettingCommand.length * m_fBaseTime) + 10000;
		}while( (++iCount) < 2 );//最大2回
	}


	protected void setOfflineResponse() throws JposException {
		if (m_abyOfflineResponseSetting == null || m_abyOfflineResponseSetting.length == 0) {
			return;
		}
		// Offline時の通信処理設定コマンド送信
		outputData(m_abyOfflineResponseSetting, true);
	}

	protected void setPrinterSetting() throws JposException {

		// The offline response setting, each non-empty setting command and then the printer
		// setting are joined into one write with a single device-select prefix; nothing is sent
		// when all of them are empty.
		ByteArrayOutputStream baosData = new ByteArrayOutputStream();
		try {
			if (m_abyOfflineResponseSetting != null && m_abyOfflineResponseSetting.length != 0) {
				// Offline時の通信処理設定コマンド
				baosData.write(m_abyOfflineResponseSetting);

			}
			if (m_abySettingCommand != null && m_abySettingCommand.length != 0) {
				int iCount = m_abySettingCommand.length;

				for(int i = 0; i < iCount; i++){
					if (m_abySettingCommand[i] == null || m_abySettingCommand[i].length == 0) {
						continue;
					}
					baosData.write(m_abySettingCommand[i]);
				}
			}
			if (m_abyPrinterSetting != null && m_abyPrinterSetting.length != 0) {
				// プリンタ設定コマンド
				baosData.write(m_abyPrinterSetting);

			}
		} catch (IOException ioEx) {
			;
		}
		if (baosData.size() > 0) {
			outputData(baosData.toByteArray(), true);
		}
	}

	// 装置選択コマンドを付加してデータを送信する
	protected void outputData(byte[] abyData, boolean bFlow) throws JposException {
		outputData(abyData, true, -1, bFlow);
	}

	protected void outputData(byte[] abyData, boolean bAddSelect, long lTimeout,boolean bFlow) throws JposException {
		byte[] abyOutputData = new byte[abyData.length];
		int iOffset = 0;
		if (bAddSelect == true) {
			if (getNullDataSize() > 0) {
				iOffset += getNullDataSize();
				m_iNullDataSize = 0;
			}
			// The layout is the null-data zeros, then the select command, then the data. With a
			// null size of 3, a 3-byte select and 5 data bytes, the buffer is 11 bytes and starts
			// with three zeros. The null size is used up here, so only the first prefixed command
			// gets it.
			abyOutputData = new byte[abyData.length + iOffset + m_abySelectDeviceCommand.length];
			Arrays.fill(abyOutputData, (byte)0x0);
			System.arraycopy(m_abySelectDeviceCommand, 0, abyOutputData, iOffset, m_abySelectDeviceCommand.length);
			iOffset += m_abySelectDeviceCommand.length;
		}
		System.arraycopy(abyData, 0, abyOutputData, iOffset, abyData.length);

		// Synchronous mode does not use the output buffer size and treats the timeout as a
		// deadline.
		if (m_bAsync == false) {
			outputDataSync(abyOutputData, lTimeout, bFlow);
			return;
		}

		int iFlow = 1;
		if(bFlow == false){
			iFlow = 0;
		}
		try {
			// A timeout of -1 is passed to writePort unchanged, and any CommControlException is
			// reported as JPOS_E_OFFLINE.
			if (lTimeout == -1) {
				m_objPortControl.writePort(abyOutputData, abyOutputData.length, getOutputBufferSize(), 0, iFlow, -1, this);
			} else {
				m_objPortControl.writePort(abyOutputData, abyOutputData.length, getOutputBufferSize(), 0, iFlow, (int)lTimeout, this);
			}
		} catch (CommControlException ex) {
			throw new JposException(JposConst.JPOS_E_OFFLINE, 0, "The device is offline.");
		}
	}

	protected void outputDataSync(byte[] abyData, long lTimeout,boolean bFlow) throws JposException {
		int iFlow = 1;
		if(bFlow == false){
			iFlow = 0;
		}
		// The clock is read again only after a write that moved no bytes, so partial writes keep
		// looping whatever the time. With lTimeout -1 the deadline is the start time, and the
		// first zero-byte write in a later millisecond ends the loop with JPOS_E_OFFLINE.
		long lCurrentTime = System.currentTimeMillis();
		long lEndTime = lCurrentTime + lTimeout;
		if (lTimeout == -1) {
			lEndTime = lCurrentTime;
		}
		int iOutputDataLength = 0;
		int iOffset = 0;

		do {
			try {
				iOutputDataLength = m_objPortControl.writePortSync(abyData, iOffset, abyData.length - iOffset, iFlow, this);
				iOffset += iOutputDataLength;

				if (iOffset == abyData.length) {
					break;
				}
			} catch (CommControlException ex) {
				throw new JposException(JposConst.JPOS_E_OFFLINE, 0, "The device is offline.");
			}
			if (iOutputDataLength == 0) {
				lCurrentTime = System.currentTimeMillis();
			}
		} while((lEndTime >= lCurrentTime));

		if (iOffset != abyData.length) {
			throw new JposException(JposConst.JPOS_E_OFFLINE, 0, "The device is offline.");
		}
	}

	// コマンド発行時のレスポンス待ち
	//GSIコマンド時
	protected void waitResponse(HashMap mapRequestType, long lTimeout) {
		Object[] aobjCommands = m_mapResponseInfo.keySet().toArray();
		Arrays.sort(aobjCommands);

		int iResponseCount = mapRequestType.size();

		// An empty request map returns at once. Otherwise the wait ends when the vector holds one
		// reply per requested function or when time is up, and the caller checks the count.
		if (iResponseCount == 0) {
			return;
		}
		synchronized (m_lockResponse) {

			long lEndTime = System.currentTimeMillis() + lTimeout;
			long lWaitTime = lTimeout;

			// The remaining time is recomputed after each wake, so notifications for partial
			// progress and spurious wake-ups do not extend the total wait.
			while (m_vResponseData.size() != iResponseCount) {
				try {
					m_lockResponse.wait(lWaitTime);
				} catch (InterruptedException ex) {
				}
				lWaitTime = lEndTime - System.currentTimeMillis();
				if (lWaitTime <= 0) {
					break;
				}
			}
		}
    }

    //GSIコマンド以外
	protected void waitResponse(int iRequestType, long lTimeout) {
		if (m_bAsync == false) {
			waitResponseSync(iRequestType, lTimeout);
			return;
		}
		synchronized (m_lockResponse) {
			long lEndTime = System.currentTimeMillis() + lTimeout;
			long lWaitTime = lTimeout;

			// Ends as soon as a matching frame is stored, or when the remaining time reaches 0.
			while (m_abyResponseData == null) {
				try {
					m_lockResponse.wait(lWaitTime);
				} catch (InterruptedException ex) {
				}
				lWaitTime = lEndTime - System.currentTimeMillis();
				if (lWaitTime <= 0) {
					break;
				}
			}
			// Clearing the request type stops a frame that arrives after the timeout from being
			// stored as the answer.
			m_iRequestDataType = -1;
		}
	}

	protected void waitResponseSync(int iRequestType, long lTimeout) {
		long lEndTime = System.currentTimeMillis() + lTimeout;
		// Reads at most 86 bytes per call, each call with the full timeout, and feeds them to the
		// same parser on this thread. A read failure ends the wait just like a timeout.
		byte[] abyData = new byte[86];
		long lWaitTime = lTimeout;
		int iLength = 0;

		while (m_abyResponseData == null) {
			try {
				iLength = m_objPortControl.readPortSync(abyData, 86, (int) lTimeout, this);
				if (iLength > 0) {
					byte[] abyResponse = new byte[iLength];
					System.arraycopy(abyData, 0, abyResponse, 0, iLength);
					analyzeResponseData(abyResponse);
				}
			} catch (CommControlException ex) {
				// 読み込みに失敗した場合は待ちを終了
				break;
			}
			lWaitTime = lEndTime - System.currentTimeMillis();
			if (lWaitTime <= 0) {
				break;
			}
		}
		m_iRequestDataType = -1;
	}

	// 設定書き込み後、デバイスがオンラインになるまで待つ
	protected void waitDeviceReset() {
		// Polls until the device is online again after the settings write. When
		// CommonProperties.getUposVersion returns "true", an online reading counts only after at
		// least one non-online reading, so the wait spans the reset. Otherwise the first online
		// reading after a pause ends it, and port type 2 also gives up one lWaitTime after entry.
		// close ends the loop by clearing m_bOpen.
		m_bIsDeviceReset = true;
		boolean bSuccess = false;
		int iPowerStatus = 0;
		long lCurrentTime = 0;
		long lCurrentTime1 = 0;
		long lWaitTime = 1000;

		switch (m_iPortType) {
			case 0:
			case 1:
			case 3:
			case 5:
			case 6:
				lWaitTime = 1000;
				break;
		}

		bSuccess = false;
		iPowerStatus = 3;



		int iPowerStatusFromStatusProcessThread = 3;
		lCurrentTime1 = System.currentTimeMillis() + lWaitTime;

		// バージョン情報の確認
		boolean bInitialized = false;// 一度オフラインを検出したか
		boolean bVerInfo = false; // UPOSVersion情報有りか無しか
		String ver_info = CommonProperties.getUposVersion();
		if( ver_info.equals("true"))  bVerInfo = true;


		synchronized (m_lockResponse) {
			m_bWaitingOnline = true;
			while (m_bOpen == true) {
				// Port type 2 without version information does not pause between polls, apart from
				// the 50 ms wait after a non-online reading.
				if ((m_iPortType == 2) && (bVerInfo == false) ) {//バージョン情報無しの場合（タイムアウトで終了）
					if ((m_iPortType == 2) && (lCurrentTime1 < System.currentTimeMillis())) {
						return;
					}
				} else { // バージョン情報有りの場合
					// Pauses lWaitTime in 50 ms waits on the response lock; each wait releases the
					// lock, so power events and close can get through.
					lCurrentTime = System.currentTimeMillis() + lWaitTime;
					while (lCurrentTime >= System.currentTimeMillis()) {
						try {
							m_lockResponse.wait(50);
						} catch (InterruptedException ex) {
						}
					}
				}

				try {
					iPowerStatus = m_objPortControl.getPowerStatus();
				} catch (Exception ex) {
					iPowerStatus = 3;
				}

                // The port's reading is converted, while the status-thread reading is compared as
                // returned; both must be 0.
                iPowerStatus = convertPowerStatus(iPowerStatus);
				iPowerStatusFromStatusProcessThread=m_objPortControl.getPowerStatusFromStatusProcessThread();
				if (iPowerStatus == 0 && iPowerStatusFromStatusProcessThread  == 0) {
					if((bVerInfo == true) && (bInitialized == false)){ // バージョン情報有りの場合、一度オフラインを検出するまでは完了としない
						continue;
					}
					bSuccess = true;
				} else {
					bInitialized = true;
					try {
						m_lockResponse.wait(50);
					} catch (InterruptedException ex) {
					}
					if (bSuccess == true) {
						break;
					} else {
						continue;
					}
				}

				// Reached only right after bSuccess has been set, which ends the wait.
				break;
			}
		}

   }

	/**
	 * <p>電源状態イベント</p>
	 * <p>電源状態の変化を受信し、オンラインになった場合は待ちを解除する。</p>
	 * @param e	電源状態イベント
	 */
	public void commPowerOccurred(CommPowerEvent e) {
		synchronized (m_lockResponse) {
			int iPower = convertPowerStatus(e.getPower());
			m_iPowerState = iPower;

			// Only an online state (0 after conversion) releases a waiter; notify wakes one thread
			// waiting on the lock.
			if (iPower == 0) {
				m_bWaitingOnline = false;
				m_lockResponse.notify();
			}
		}
	}

	//ConvertPowerStatus
	protected int convertPowerStatus(int iStatus) {
		// Codes 0 and 2, and any code not listed, map to 0, which callers treat as online.
		int iPowerStatus = 0;

		//PortControlから送られてくるステータスを変換
		switch (iStatus) {
			case 0:
		    case 2:
		    	iPowerStatus = 0;
		        break;
		    case 1:
		    case 3:
		        iPowerStatus = 3;
		        break;
		    case 4:
		        iPowerStatus = 4;
		        break;
		}
		return iPowerStatus;
	}

	/**
	 * <p>受信イベント</p>
	 * <p>各種レスポンス受信時の処理である。</p>
	 * @param e	受信データイベント
	 */
	public void commDataOccurred(CommDataEvent e) {
		// Called by the port control while this object is registered, which happens only during
		// initialize().
		byte[] abyData = e.getData();
		analyzeResponseData(abyData);
	}

	/**
	 * <p>取得データの解析</p>
	 * <p>取得データを解析しリクエストと一致するか確認する。</p>
	 */
	protected void analyzeResponseData(byte[] abyData) {

		// 受信データを解析
		for (int iCount = 0; iCount <abyData.length; iCount++) {

			m_bReAnalyze = false;

			// Between frames, each byte is offered to the recognizers in this order, and the first
			// one to accept it decides the frame kind; a byte that none accepts is dropped. The
			// ASB, extended and ink recognizers share m_iDataCount.
			switch (m_iResponseDataType) {
				case Integer.MIN_VALUE:
					m_iDataCount = 0;
					if (analyzeASB(abyData[iCount]) == true) {
						m_iResponseDataType = 1;
						continue;
					} else if (analyzeExtASB(abyData[iCount]) == true) {
						m_iResponseDataType = 2;
						continue;
					} else if (analyzeInkASB(abyData[iCount]) == true) {
						m_iResponseDataType = 3;
						continue;
					} else if (analyzeDefineHeader(abyData[iCount]) == true) {
						m_iResponseDataType = getDataType(abyData[iCount]);
						continue;
					} else if (analyzeDLEEOT(abyData[iCount]) == true) {

						// A single real-time status byte is kept only while type 8192 is awaited;
						// otherwise it is consumed and lost.
						if (m_iRequestDataType == 8192) {
							synchronized (m_lockResponse) {
								m_abyResponseData = new byte[]{abyData[iCount]};
								m_lockResponse.notify();
							}
						}
						m_iResponseDataType = Integer.MIN_VALUE;
						continue;
					} else if ( analyzeGSI(abyData[iCount]) == true ) {
						// A single identity byte answers a lone request of type 5, or is appended
						// to the reply list during a batch.
						if (m_iRequestDataType == 5) {
							synchronized (m_lockResponse) {
								m_abyResponseData = new byte[]{abyData[iCount]};
								m_lockResponse.notify();
							}
						} else if( m_mapResponseInfo.size() != 0 ) {
							//複数GSI送信
						    synchronized (m_lockResponse) {
								m_vResponseData.add( new byte[]{abyData[iCount]} );

								//機能分のレスポンスが届いているか確認
								if( m_mapResponseInfo.size() == m_vResponseData.size() ) {
									m_lockResponse.notify();
								}
							}
						}
						m_iResponseDataType = Integer.MIN_VALUE;
						continue;
					}
					break;

				case 1:
					if (analyzeASB(abyData[iCount]) == false) {
						m_iResponseDataType = Integer.MIN_VALUE;
						if (m_bReAnalyze == true) {
							// The rejected byte is parsed again from the idle state by stepping
							// the index back, so a broken ASB does not swallow the start of the
							// next frame. The fourth byte that completes a frame returns false
							// without setting m_bReAnalyze, so it is not fed in again.
							iCount--;
						}
						continue;
					}
					break;

				// In extended and ink frames a rejected byte is not fed in again.
				case 2:
					if (analyzeExtASB(abyData[iCount]) == false) {
						m_iResponseDataType = Integer.MIN_VALUE;
					}
					break;

				case 3:
					if (analyzeInkASB(abyData[iCount]) == false) {
						m_iResponseDataType = Integer.MIN_VALUE;
					}
					break;

				// All header-frame types land here; a false return ends the frame, either at its
				// terminator or on an abort.
				default:
					if (analyzeDefineHeader(abyData[iCount]) == false) {
						m_iResponseDataType = Integer.MIN_VALUE;
					}
					continue;
			}
		}
	}

	/**
	 * <p>レスポンス解析処理</p>
	 * <p>ASBレスポンスの解析処理を行う。</p>
	 * @param byData	レスポンスデータ
	 * @return	解析を継続する場合true
	 */
	protected boolean analyzeASB(byte byData) {
		boolean bRet = false;

		switch(m_iDataCount) {
			case 0:

				// ~0x6c keeps bits 0, 1, 4 and 7, so the first byte must have bit 4 set and bits
				// 0, 1 and 7 clear; 0x14 passes because 0x14 & 0x93 is 0x10.
				bRet = ((byData & ~0x6c) == 0x10) ? true : false;
				if (bRet == true) {
					m_iASB = 0;
					clearTempData();
				}
				break;
			case 1:
			case 2:
			case 3:
				// The later bytes need bits 4 and 7 clear. Since bit 7 is always clear, ORing a
				// byte in cannot sign-extend into the higher bits.
				bRet = ((byData & ~0x6f) == 0x00) ? true : false;

				break;
		}

		if (bRet == true) {
			// Bytes are assembled with the first byte highest, so 14 00 00 00 gives 0x14000000.
			m_iASB <<= 8;
			m_iASB |= byData;
			m_iDataCount++;
			addTempData(byData);
		} else {
			m_bReAnalyze = true;
			m_iDataCount = 0;
		}

		// The frame is handed to a waiter only when an ASB was requested, but m_iCurrentASB is
		// updated for every complete frame, requested or not.
		if (m_iDataCount == 4) {

			// ASB　受信待ち
			if (m_iRequestDataType == m_iResponseDataType) {
				synchronized (m_lockResponse) {
					byte[] abyData = getTempData();
					m_abyResponseData = new byte[abyData.length];
					System.arraycopy(abyData, 0, m_abyResponseData, 0, abyData.length);
					m_iRequestDataType = -1;
					m_lockResponse.notify();
				}
			}
			m_iCurrentASB = m_iASB;

			m_iDataCount = 0;
			clearTempData();
			bRet = false;
		}

		return bRet;
	}

	/**
	 * <p>レスポンス解析処理</p>
	 * <p>EXT-ASBレスポンスの解析処理を行う。</p>
	 * @param byData	レスポンスデータ
	 * @return	解析を継続する場合true
	 */
	protected boolean analyzeExtASB(byte byData) {
		// An extended frame is 0x39, then a byte with bit 6 set that becomes the value, then 0x40,
		// then 0x00. A wrong byte at any step resets the count and clears the buffer.
		if (m_iDataCount == 0 && byData == 0x39) {
			m_iExtASB = 0;
			m_iDataCount++;
			clearTempData();
			addTempData(byData);
			return true;
		} else if (m_iDataCount == 1 && (byData & 0x40) == 0x40) {
			m_iExtASB = byData;
			m_iDataCount++;
			addTempData(byData);
			return true;
		} else if (m_iDataCount == 2 && byData == 0x40) {
			m_iDataCount++;
			addTempData(byData);
			return true;
		} else if (m_iDataCount == 3 && byData == 0x00) {
			addTempData(byData);

			// ExtendedStatus　受信待ち
			if (m_iRequestDataType == m_iResponseDataType) {
				synchronized (m_lockResponse) {
					byte[] abyData = getTempData();
					m_abyResponseData = new byte[abyData.length];
					System.arraycopy(abyData, 0, m_abyResponseData, 0, abyData.length);
					m_iRequestDataType = -1;
					m_lockResponse.notify();
				}
			}
			m_iCurrentExtASB = m_iExtASB;

			m_iDataCount = 0;
			clearTempData();
			return false;
		}

		clearTempData();
		m_bReAnalyze = true;
		m_iDataCount = 0;
		return false;
	}

	/**
	 * <p>レスポンス解析処理</p>
	 * <p>InkASBレスポンスの解析処理を行う。</p>
	 * @param byData	レスポンスデータ
	 * @return	解析を継続する場合true
	 */
	protected boolean analyzeInkASB(byte byData) {
		// An ink frame is 0x35, two bytes with bit 6 set, then 0x00. The value is the first byte
		// shifted left by 8 and ORed with the second, so 0x41 0x42 gives 0x4142.
		if (m_iDataCount == 0 && byData == 0x35) {
			m_iInkASB = 0;
			m_iDataCount++;
			clearTempData();
			addTempData(byData);
			return true;
		} else if (m_iDataCount == 1 && (byData & 0x40) == 0x40) {
			m_iInkASB = byData;
			m_iDataCount++;
			addTempData(byData);
			return true;
		} else if (m_iDataCount == 2 && (byData & 0x40) == 0x40) {
			m_iInkASB <<= 8;
			m_iInkASB |= byData;
			m_iDataCount++;
			addTempData(byData);
			return true;
		} else if (m_iDataCount == 3 && byData == 0x00) {
			addTempData(byData);

			// InkStatus　受信待ち
			if (m_iRequestDataType == m_iResponseDataType) {
				synchronized (m_lockResponse) {
					byte[] abyData = getTempData();
					m_abyResponseData = new byte[abyData.length];
					System.arraycopy(abyData, 0, m_abyResponseData, 0, abyData.length);
					m_iRequestDataType = -1;
					m_lockResponse.notify();
				}
			}
			m_iCurrentInkASB = m_iInkASB;

			m_iDataCount = 0;
			clearTempData();
			return false;
		}

		clearTempData();
		m_bReAnalyze = true;
		m_iDataCount = 0;
		return false;
	}

	/**
	 * <p>レスポンス解析処理</p>
	 * <p>ヘッダ付きレスポンスの解析処理を行う。</p>
	 * @param byData	レスポンスデータ
	 * @return	解析を継続する場合true
	 */
	protected boolean analyzeDefineHeader(byte byData) {
		// The first byte must be a known header; bytes then accumulate until 0x00, which ends the
		// frame and is kept in the data.
		if (m_bDataFlag == false) {
			if (confirmHeaderType(byData) == false) {
				return false;
			}
			clearTempData();
			addTempData(byData);
			m_bDataFlag = true;
			return true;
		} else if (m_bDataFlag == true && byData == 0x00) {
			addTempData(byData);
			byte[] abyData = getTempData();
			int iType = decodeData(abyData);

			// A type-7 frame whose second byte is 0x45 is retyped to 12, which keeps it out of the
			// batch list below.
			if (iType == 7) {
				int iLength = getTempDataSize();
				if (iLength >= 2 && m_abyTempData[1] == 0x45) {
					iType = 12;
				}
			}

			// レスポンス受信待ち
			if (m_iRequestDataType == iType) {
				// For a lone request the whole frame, header and terminator included, is stored.
				// Unlike the ASB path, this leaves the request type for waitResponse to clear.
				synchronized (m_lockResponse) {
					m_abyResponseData = new byte[abyData.length];
					System.arraycopy(abyData, 0, m_abyResponseData, 0, abyData.length);
					m_lockResponse.notify();
				}
			} else if( m_mapResponseInfo.size() != 0 ) {
				//複数GSI送信時

				if( iType != 12 ) {
					// During a batch any other frame is appended, and the waiter is woken once the
					// count reaches the number of requested functions.
					synchronized (m_lockResponse) {
						byte[] abyResponseData = new byte[abyData.length];
						System.arraycopy(abyData, 0, abyResponseData, 0, abyData.length);
						//コレクションにレスポンスデータを追加する。
						m_vResponseData.add(abyResponseData);

						//機能分のレスポンスが届いているか確認
						if( m_mapResponseInfo.size() == m_vResponseData.size() ) {
							m_lockResponse.notify();
						}
					}
				}
			}
			m_bDataFlag = false;
			clearTempData();
			return false;
		} else if (m_bDataFlag == true) {
			// In type 7 and 8 frames, a byte with bit 7 set aborts the frame when it is the second
			// byte, or when it is the third byte of a frame that decodes as type 8. The aborting
			// byte is neither kept nor parsed again.
			if( m_iResponseDataType == 7 || m_iResponseDataType == 8) {
				int iLength = getTempDataSize();
				if( byData < 0 && iLength == 1 ){
					m_bDataFlag = false;
					clearTempData();
					return false;
				}else if( byData < 0 && iLength == 2){
					int iType = decodeData(getTempData());
					if(iType == 8){
						m_bDataFlag = false;
						clearTempData();
						return false;
					}
				}
			}
			addTempData(byData);
			return true;
		}
		return false;
	}


	protected void notifyPowerResponse(byte[] abyData) {
		// Treated as a power reply only for port types 0 and 1, and only in the exact three-byte
		// form starting 0x3b 0x31.
		if ((m_iPortType == 0 || m_iPortType == 1) && abyData.length == 3 && abyData[0] == 0x3b && abyData[1] == 0x31) {
			synchronized (m_lockResponse) {
				m_bWaitingOnline = false;
				m_lockResponse.notify();
			}
		}
	}

	protected boolean analyzeDLEEOT(byte byData) {
		//BIT0,1,4,7チェックでOK
		if ((byData & 0x93) == 0x12) {
			// Bits 1 and 4 must be set and bits 0 and 7 clear: 0x16 passes, while 0x17 fails
			// because 0x17 & 0x93 is 0x13.
			return true;
		}
		return false;
	}

	protected boolean analyzeGSI(byte byData) {
		// Bits 4 and 7 must be clear, so 0x20 passes and 0x10 fails. This recognizer is tried
		// last, after all the others have refused the byte.
		if ((byData & 0x90) == 0) {
			return true;
		}
		return false;
	}

	/**
	 * <p>レスポンス種別判定処理</p>
	 * <p>バッファ内のデータから受信データの種別を特定する。</p>
	 * @param	abyData	レスポンスデータ
	 * @return	レスポンス種別(該当しない場合は8)
	 */
	protected int decodeData(byte[] abyData) {
		int iType = 8;
		// Frames shorter than two bytes, or with a first byte not in the header table, default to
		// type 8.
		if (abyData.length < 2) {
			return iType;
		}

		for (int i = 0; i  < m_abyResponseHeader.length; i++) {
			if (abyData[0] == m_abyResponseHeader[i]) {
				iType = m_aiResponseConstant[i];
				break;
			}
		}
		return iType;
	}

	/**
	 * <p>レスポンス判断処理</p>
	 * <p>レスポンスヘッダに該当するかを判定する。</p>
	 * @param	byData	レスポンスヘッダ
	 * @return	該当する場合true
	 */
	protected boolean confirmHeaderType(byte byData) {
		boolean bRet = false;

		int iLength = m_abyResponseHeader.length;
		for (int iCount = 0; iCount < iLength; iCount++) {
			if (m_abyResponseHeader[iCount] == byData) {
				bRet = true;
				break;
			}
		}
		return bRet;
	}

	protected int getDataType(byte byData) {
		// Returns -1 when the byte is not a header; analyzeResponseData calls it only after
		// analyzeDefineHeader has accepted the byte through confirmHeaderType.
		int iType = -1;
		int iLength = m_abyResponseHeader.length;
		for (int iCount = 0; iCount < iLength; iCount++) {
			if (m_abyResponseHeader[iCount] == byData) {
				iType = m_aiResponseConstant[iCount];
				break;
			}
		}

		return iType;
	}

	protected void addTempData(byte byData) {
		int arrayLen = m_abyTempData.length;

		byte[] newArray = new byte[arrayLen + 1];
		System.arraycopy(m_abyTempData, 0, newArray, 0, arrayLen);
		newArray[arrayLen] = byData;

		m_abyTempData = newArray;
	}

	protected void addTempData(byte[] abyData) {
		int arrayLen = m_abyTempData.length;
		int dataLen = abyData.length;

		byte[] newArray = new byte[arrayLen + dataLen];
		System.arraycopy(m_abyTempData, 0, newArray, 0, arrayLen);
		System.arraycopy(abyData, 0, newArray, arrayLen, dataLen);

		m_abyTempData = newArray;

	}

	/**
	 * Returns the buffer itself, not a copy. clearTempData swaps in a new array instead of
	 * emptying this one, so a reference taken here keeps its bytes.
	 */
	protected byte[] getTempData() {
		return m_abyTempData;
	}

	protected int getTempDataSize() {
		return m_abyTempData.length;
	}

	protected void clearTempData() {
		m_abyTempData = null;
		m_abyTempData = new byte[0];

	}

	public PrinterStateCapStruct getPrinterStateCapStruct() {
		return m_PrinterStateCapStruct;
	}

	/**
	 * A fresh struct replaces any earlier one. Power-reporting capability 1 or 2 is copied, any
	 * other value sets 0, and an exception from the port leaves the struct's default.
	 */
	protected void initializeASBInformation() {
		if (m_PrinterStateCapStruct != null) {
			m_PrinterStateCapStruct = null;
		}
		m_PrinterStateCapStruct = new PrinterStateCapStruct();

		try {
			int iCapPower = m_objPortControl.getCapPowerStatus();
			switch (iCapPower) {
				case 1:
					m_PrinterStateCapStruct.setCapPowerReporting(1);
					break;
				case 2:
					m_PrinterStateCapStruct.setCapPowerReporting(2);
					break;
				default:
					m_PrinterStateCapStruct.setCapPowerReporting(0);
					break;
			}
		} catch (Exception ex) {
			// 例外発生時は、初期値のままとする
		}
	}

	public void addPrinterInitializeListener(PrinterInitializeListener objListener) {
		// Adding any listener re-enables the no-hardware error in checkPortHandlerInitialized. The
		// display flag is recomputed on every call: it is true only when the listener just added
		// is a DisplayPortControl and is the only one, and adding any other listener, or null,
		// sets it false.
		m_bInitSuspend = false;
		if (objListener != null && m_objInitListener.contains(objListener) == false) {
			m_objInitListener.add(objListener);
		}
		if(objListener instanceof DisplayPortControl) {
			if(m_objInitListener.size() == 1) m_bForDisplayInstance = true;
			else m_bForDisplayInstance = false;
		}
		else m_bForDisplayInstance = false;
	}

	public void removePrinterInitializeListener(PrinterInitializeListener objListener) {
		if (objListener != null) {
			m_objInitListener.remove(objListener);
			// Removing the last listener makes the next run count as the first again, so
			// resetPrinter sends its clear command. It also resets the counter, so a later counter
			// of 1 is accepted.
			if (m_objInitListener.size() == 0) {
				m_bFirstInitialize = true;
				m_iResetCounter = 0;
			}
		}
	}

	protected float getBaseTime(PortInitStruct initStruct){
		//　ベースタイムを計算
		float fBaseTime = 0;
		// Port types other than 0 and port-handler structs use 0.2 ms per byte. A serial port uses
		// 10000 / baud, about 1.04 ms at 9600 baud or 0.52 ms at 19200.
		if (initStruct.getPortType() != 0) {
			fBaseTime = 0.2f;
		}else if(initStruct instanceof PortHandlerInitStruct){
			fBaseTime = 0.2f;
		}else {
			// Port type 0 without a port-handler struct is cast to SerialInitStruct; any other
			// class fails here with ClassCastException.
			int iBaudRate = ((SerialInitStruct)initStruct).getBaudRate();
			fBaseTime = ((float)10000 / iBaudRate);
		}
		return fBaseTime;
	}

	protected void checkPortHandlerInitialized() throws JposException{
		try {
			// An initialized port, a check that throws, or the suspended state all return quietly;
			// only an uninitialized port while not suspended throws JPOS_E_NOHARDWARE.
			if (m_objPortControl.checkPortInitialize() == true) {
				return;
			}
		} catch (CommControlException ex) {
			// 例外の場合は処理を継続する
			return;
		}

		if (m_bInitSuspend == true) {
			return;
		}
		throw new JposException(JposConst.JPOS_E_NOHARDWARE, 5008, "The power supply of the device is off.");
	}

	protected void setWaitResponceMode(int iRequestType) {
		synchronized (m_lockResponse) {
			m_iRequestDataType = iRequestType;
			// Clearing the old reply makes a later null test mean that nothing new arrived. It has
			// to happen before the command goes out, so the reply is matched against the new type.
			m_abyResponseData = null;
		}
	}

	protected void resetWaitResponceMode() {
		synchronized (m_lockResponse) {
			// Leaves m_abyResponseData as it is and only stops further frames from being stored.
			m_iRequestDataType = -1;
		}
	}
}
