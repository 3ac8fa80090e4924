/*
 * Implements a JavaPOS check scanner service on top of CommonService. The service drives a
 * slip-based scanner through a port object, a check-state object and a scanning control whose
 * classes are named in configuration. open reads the entry and XML settings and builds the port,
 * exception creator, image converter, scan stations, crop container and storage memory. claim
 * opens the port, creates the state, initialization and response objects, and may initialize the
 * device; depending on CommonProperties.getUposVersion, initialization happens either there or on
 * enable, and finishing it builds the scanning control. The insertion and removal methods poll the
 * check state value, and endInsertion blocks on m_objScanning until the scanComplete or scanError
 * callbacks end the scan. retrieveImage and retrieveMemory put an image item into
 * m_vImageDataQueue together with a queued DataEvent, and fireDataEvent takes that item out when
 * the event is delivered.
 */
package jp.co.calvanor.upos.core.v1_14_0001.check;

import java.awt.Frame;
import java.awt.Rectangle;
import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.pos.comm.v4_0001.PortControlFactory;
import jp.co.calvanor.pos.comm.v4_0001.PortInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.BaseCheckHealth;
import jp.co.calvanor.upos.core.v1_14_0001.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001.check.image.ContrastConfigStruct;
import jp.co.calvanor.upos.core.v1_14_0001.check.image.ImageComponentFactory;
import jp.co.calvanor.upos.check.image.ImageConfigStruct;
import jp.co.calvanor.upos.check.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001.check.image.ImageException;
import jp.co.calvanor.upos.core.v1_14_0001.check.image.ScanImageConverter;
import jp.co.calvanor.upos.check.image.SharpnessConfigStruct;
import jp.co.calvanor.upos.check.image.TrimConfigStruct;
import jp.co.calvanor.upos.core.v1_14_0001.check.scan.BaseScanningControl;
import jp.co.calvanor.upos.check.scan.ScanCapStruct;
import jp.co.calvanor.upos.check.scan.ScanCompleteEvent;
import jp.co.calvanor.upos.core.v1_14_0001.check.scan.ScanErrorEvent;
import jp.co.calvanor.upos.core.v1_14_0001.check.scan.ScanException;
import jp.co.calvanor.upos.check.scan.ScanImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001.check.scan.ScanListener;
import jp.co.calvanor.upos.core.v1_14_0001.check.scan.ScanSettingStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.BaseUPOSExceptionCreator;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.BasePrinterInitialization;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeEvent;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeFactory;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BasePrinterResponseAnalyzer;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.ResponseAnalyzerFactory;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.BaseCheckState;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.BaseStateAnalyzer;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.PrinterStateFactory;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateEvent;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateListener;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommHelper;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;
import jp.co.calvanor.uposcommon.util.UPOSEntryException;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;
import jp.co.calvanor.uposcommon.util.XML.XMLParser;
import jp.co.calvanor.uposcommon.util.XML.XMLParserException;

import jpos.CheckScannerConst;
import jpos.JposConst;
import jpos.JposException;
import jpos.events.DataEvent;
import jpos.events.ErrorEvent;
import jpos.events.StatusUpdateEvent;
import jpos.services.CheckScannerService114;
import jpos.services.EventCallbacks;
import jp.co.calvanor.upos.check.CropAreaContainer;
import jp.co.calvanor.upos.check.DataEventItemStruct;

/**
 * 電子チェックスキャナUPOS共通サービスクラス
 * 本クラスを必要な機種は継承して機種ごとに実装する
 */
public class CommonCheckScannerService extends CommonService 
	implements CheckScannerService114, StateListener, PrinterInitializeListener, ScanListener {

	// -----------------------------------------------------------------
	// フィールド
	// -----------------------------------------------------------------
	protected boolean m_bInitialized = false;
	protected boolean m_bDuringDeviceEnabled = false;
	/**
	 * Filled by createPortControl from the entry data. deletePortControl treats null here as
	 * "already released", and getStorageDirectory, initializeStatistics and the scan configuration
	 * methods read the port name and port type from it.
	 */
	protected PortInitStruct m_objPortStruct = null;
	/**
	 * Port object shared by the initialization, response-analyzer and scanning-control objects
	 * created at claim. PortControlFactory and the two printer factories key their deleteInstance
	 * calls on it, so it must stay set until deletePrinterInstance has run.
	 */
	protected BasePortControl m_objPort = null;
	protected BasePrinterResponseAnalyzer m_objPrinterResponse = null;
	/**
	 * Created at claim by PrinterInitializeFactory. Besides running initialization, it supplies
	 * the state cap structure, the function bit sets, the serial number and the last ASB values
	 * that other methods of this class read.
	 */
	protected BasePrinterInitialization m_objPrinterInit = null;
	/**
	 * Turns CommControlException and PrinterStateException into JposException. It is created in
	 * open right after readDeviceConfig, and it must exist before any createUPOSException overload
	 * that delegates to it is called.
	 */
	protected BaseUPOSExceptionCreator m_objExceptionCreator = null;
	protected int m_iPrinterInitializeCount = 0;
	/**
	 * This default is replaced from InitializeResponseTimeout in initializePrinterSetting and
	 * passed to setInitializeTimeout at claim. m_iPrinterInitializeInterval below takes the same
	 * path through InitializeThreadTime and setInitializeThreadTime.
	 */
	protected int m_iPrinterInitializeTimeout = 1000;
	protected int m_iPrinterInitializeInterval = 25;
	/**
	 * Read from the MemorySwitch key and sent to the initialization object as device setting 7 in
	 * initializePrinter.
	 */
	protected int m_iPrinterMemorySwitch = 0;
	/**
	 * Holds the slip state value that getCheckSelect returns. Insertion, removal, prescan and scan
	 * steps read and set that value, and the feasibility checks lock on this object while they
	 * change its form control mode and confirm the condition.
	 */
	protected BaseCheckState m_objCheckState = null;
	protected String m_strAnalyzerClassName = null;
	protected String m_strAnalyzerAssemblyName = null;
	protected String m_strInitClassName = null;
	protected String m_strInitAssemblyName = null;
	protected String m_strDeviceName = null;
	protected String m_strStatisticsClassName = null;
	protected String m_strStatisticsAssemblyName = null;
	protected String m_strExceptionClassName = null;
	protected String m_strExceptionAssemblyName = null;
	/**
	 * Comes from the SupportStatistics key. It is copied into both statistics capability
	 * properties, passed to checkDetailInformation, and it gates the statistics rebuild in
	 * completeRecovery.
	 */
	protected boolean m_bSupportStatistics = false;
	/**
	 * Incremented when openPort or initializePrinter fails at claim. initializeStatistics later
	 * reports it as counter 1012 and resets it to zero.
	 */
	protected int m_iClaimErrorCount = 0;
	/**
	 * Created only when initialization completes, in createAndInitializeScanningControl, and
	 * deleted at release. Scan, prescan, eject and free-memory requests therefore need an
	 * initialized device.
	 */
	protected BaseScanningControl m_objScanControl = null;
	/**
	 * Holds the last converted image. retrieveImage, storeImage and crop extraction read from it,
	 * and retrieveMemory replaces its image with the one read back from storage.
	 */
	protected ScanImageConverter m_objImageConverter = null;
	protected ImageComponentFactory m_objImageComponentFactory = null;
	protected String m_strScanClassName = null;
	protected String m_strScanAssemblyName = null;
	protected String m_strImageClassName = null;
	protected String m_strImageAssemblyName = null;
	protected String m_strComponentClassName = null;
	protected String m_strComponentAssemblyName = null;
	/**
	 * Makes openPort and closePort idempotent. It becomes true only after the port opened without
	 * error.
	 */
	protected boolean m_bPortOpen = false;
	/**
	 * Image items waiting for their DataEvent. The queue is created in open and dropped in close,
	 * and it doubles as the lock that keeps each item, its queued DataEvent and DataCount in step.
	 */
	protected Vector m_vImageDataQueue = null;
	/**
	 * Monitor for the scan handshake. openPort creates it and closePort sets it to null, so
	 * waitScanEvent, scanComplete and scanError can only run while the port is open.
	 */
	protected Object m_objScanning = null;
	/**
	 * True from the moment startScanProcess sends the scan until scanComplete, or a scanError that
	 * ends the scan, clears it under the m_objScanning lock. Listener calls that arrive while it
	 * is false are ignored.
	 */
	protected boolean m_bScanning = false;
	/**
	 * Zero after a successful scan. Otherwise it holds the code that waitScanEvent passes to
	 * createScanProcessException.
	 */
	protected int m_iScanError = 0;
	/**
	 * Stays null when crop areas are unsupported, because createCropContainerInstance returns
	 * before creating it in that case.
	 */
	protected CropAreaContainer m_objCropArea = null;
	/**
	 * Null when CapStoreImageFiles is false or its initialization failed. clearImage,
	 * retrieveMemory and storeImage check CapStoreImageFiles before they touch it.
	 */
	protected StorageMemory m_objStorageMemory = null;
	/**
	 * Station whose trim config, contrast config and scan flag the scan configuration uses.
	 * updateCurrentStation re-selects it from ActiveScanMode before prescan, beginInsertion and
	 * endInsertion.
	 */
	protected ScanStation m_objCurrentStation = null;
	/**
	 * Index 0 holds the check station (type 0) and index 1 the card station (type 1).
	 * getStationInstance searches by station type, not by index.
	 */
	protected ScanStation[] m_aobjStationArray = null;
	/**
	 * Runtime scan settings shared by the directIO handlers and the scan configuration methods:
	 * read area, filter areas, threshold, storage index, active scan mode, sharpness and the
	 * support bits.
	 */
	protected CheckScannerConfigStruct m_objConfig = null;
	/**
	 * Index 0 is the monochrome set and index 1 the grayscale set. configureConvertImage picks
	 * index 0 when Color is 1 and index 1 for any other Color.
	 */
	protected SharpnessConfigStruct[] m_aobjSharpnessConfig = null;
	/**
	 * Index 0 belongs to the check station and index 1 to the card station, as wired by the two
	 * create*StationInstance methods.
	 */
	protected TrimConfigStruct[] m_aobjTrimConfig = null;
	protected ContrastConfigStruct[] m_aobjContrastConfig = null;
	/**
	 * Set by retrieveMemory to block retrieveImage. updateImage clears it when a new scanned image
	 * is converted.
	 */
	protected boolean m_bExecutedRetrieveMemory = false;
	/**
	 * Device abilities learned after initialization: m_bSupportBinary comes from
	 * extendDeviceSetting, the other three from initializeDeviceFunction.
	 */
	protected boolean m_bSupportBinary = false;
	protected boolean m_bSupportCard = false;
	protected boolean m_bSupportSharpness = false;
	protected boolean m_bSupportStorage = false;
	/**
	 * No configuration key overrides this value. createAndInitializeScanningControl passes it to
	 * setReadTimeout together with m_iReadTimeout.
	 */
	protected int m_iFirstBlockTimeout = 80000;
	protected int m_iReadTimeout = 5000;
	/**
	 * Number of retries scanError allows for error 102 within one scan. startScanProcess resets
	 * m_iRetryCount to zero before each scan.
	 */
	protected int m_iMaxRetryCount = 3;
	protected int m_iRetryCount = 0;
	/**
	 * 2^24, handed to StorageMemory.initializeInstance as its capacity.
	 */
	protected int m_iStorageMemoryCapacity = 16777216;
	/**
	 * When this is empty, getStorageDirectory derives a directory from the port name.
	 */
	protected String m_strStorageDirectory = "";
	/**
	 * JPEG quality values. initializeServiceSetting replaces them with 100 minus the configured
	 * compression, so a compression of 25 gives quality 75.
	 */
	protected int m_iJpegGrayScaleQuality = 75;
	protected int m_iJpegMonoQuality = 15;
	/**
	 * Last slip side reported by updateState, or -1 when none is known. It is volatile because the
	 * state listener writes it from another thread while directIO_PreScan reads it.
	 */
	protected volatile int m_iSlipSide = -1;
	/**
	 * Clamp time read from the entry, bounded to 0..6400 in initializePrinterSetting and handed to
	 * setClampTime on the scanning control.
	 */
	protected int m_iClampTime = 0;
	protected boolean m_bStatusUpdateDone = false;

	// -----------------------------------------------------------------
	// インスタンス作成
	// -----------------------------------------------------------------
	/**
	* 構築子
	*/
	public CommonCheckScannerService() {
		// Installs CheckScannerProperties as the shared properties object; every cast to
		// CheckScannerProperties in this class depends on it.
		m_objProperties = new CheckScannerProperties();
	}

	// -----------------------------------------------------------------
	// <SERVICE_PROPERTY> 共通プロパティのメソッド定義
	// -----------------------------------------------------------------
	/**
	 * <p>CapAutoGenerateFileID プロパティの読み込みを行います。</p>
	 *
	 * @return ID ファイルのID を自動生成機能の有無
	 * @throws JposException
	 */
	@Override
	public boolean getCapAutoGenerateFileID() throws JposException {
		// Like the other Cap and plain property getters here, this one needs only an open service
		// (not a claim) and returns whatever the properties object currently holds.
		checkOpen();
		return ((CheckScannerProperties)m_objProperties).getCapAutoGenerateFileID();
	}

	/**
	 * <p>CapAutoGenerateImageTagData プロパティの読み込みを行います。</p>
	 *
	 * @return タグデータを自動生成する機能の有無
	 * @throws JposException
	 */
	@Override
	public boolean getCapAutoGenerateImageTagData() throws JposException {
		checkOpen();
		return ((CheckScannerProperties)m_objProperties).getCapAutoGenerateImageTagData();
	}

	/**
	 * <p>CapAutoSize プロパティの読み込みを行います。</p>
	 *
	 * @return Width/Length プロパティの未設定機能の有無
	 * @throws JposException
	 */
	@Override
	public boolean getCapAutoSize() throws JposException {
		checkOpen();
		return ((CheckScannerProperties)m_objProperties).getCapAutoSize();
	}
	/**
	 * <p>CapColor プロパティの読み込みを行います。</p>
	 *
	 * @return サポートする入力画像のカラーオプションのフラグ
	 * @throws JposException
	 */
	@Override
	public int getCapColor() throws JposException {
		checkOpen();
		return ((CheckScannerProperties)m_objProperties).getCapColor();
	}
	/**
	 * <p>CapConcurrentMICR プロパティの読み込みを行います。</p>
	 *
	 * @return MICR 読み取りと同時に実行することが可能か否か
	 * @throws JposException
	 */
	@Override
	public boolean getCapConcurrentMICR() throws JposException {
		checkOpen();
		return ((CheckScannerProperties)m_objProperties).getCapConcurrentMICR();
	}
	/**
	 * <p>CapDefineCropArea プロパティの読み込みを行います。</p>
	 *
	 * @return 特定領域を定義する機能の有無
	 * @throws JposException
	 */
	@Override
	public boolean getCapDefineCropArea() throws JposException {
		checkOpen();
		return ((CheckScannerProperties)m_objProperties).getCapDefineCropArea();
	}
	/**
	 * <p>CapImageFormat プロパティの読み込みを行います。</p>
	 *
	 * @return サポートする入力画像のフォーマットのフラグ
	 * @throws JposException
	 */
	@Override
	public int getCapImageFormat() throws JposException {
		checkOpen();
		return ((CheckScannerProperties)m_objProperties).getCapImageFormat();
	}
	/**
	 * <p>CapImageTagData プロパティの読み込みを行います。</p>
	 *
	 * @return タグデータを取り出す機能の有無
	 * @throws JposException
	 */
	@Override
	public boolean getCapImageTagData() throws JposException {
		checkOpen();
		return ((CheckScannerProperties)m_objProperties).getCapImageTagData();
	}
	/**
	 * <p>CapMICRDevice プロパティの読み込みを行います。</p>
	 *
	 * @return MICR リーダの有無
	 * @throws JposException
	 */
	@Override
	public boolean getCapMICRDevice() throws JposException {
		checkOpen();
		return ((CheckScannerProperties)m_objProperties).getCapMICRDevice();
	}
	/**
	 * <p>CapStoreImageFiles プロパティの読み込みを行います。</p>
	 *
	 * @return 記憶領域に画像を保存制御可否
	 * @throws JposException
	 */
	@Override
	public boolean getCapStoreImageFiles() throws JposException {
		checkOpen();
		return ((CheckScannerProperties)m_objProperties).getCapStoreImageFiles();
	}
	/**
	 * <p>CapValidationDevice プロパティの読み込みを行います。</p>
	 *
	 * @return ドキュメント検証デバイスの有無
	 * @throws JposException
	 */
	@Override
	public boolean getCapValidationDevice() throws JposException {
		checkOpen();
		return ((CheckScannerProperties)m_objProperties).getCapValidationDevice();
	}
	/**
	 * <p>Color プロパティの読み込みを行います。</p>
	 *
	 * @return 書類がスキャンされるときの色
	 * @throws JposException
	 */
	@Override
	public int getColor() throws JposException {
		checkOpen();
		return ((CheckScannerProperties)m_objProperties).getColor();
	}
	/**
	 * <p>Color プロパティの設定を行います。</p>
	 *
	 * @param color 書類がスキャンされるときの色
	 * @throws JposException
	 */
	@Override
	public synchronized void setColor(int color) throws JposException {
		checkOpen();
		//-------------------------------------------
		// Colorチェック
		//-------------------------------------------
		int iMask = -1;
		// Maps the Color value to its bit in CapColor: 1 to 1, 2 to 2, 3 to 4, 4 to 8, 5 to 16.
		// Any other value keeps mask -1 and is rejected as illegal.
		switch(color) {
		case 1: iMask = 1; break;
		case 2: iMask = 2; break;
		case 3: iMask = 4; break;
		case 4: iMask = 8; break;
		case 5: iMask = 16; break;
		default: break;
		}
		// パラメータチェック
		if(iMask == -1) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}
		// Example: with CapColor 3 (bits 1 and 2), color 2 gives mask 2 and is accepted, while
		// color 3 gives mask 4, 3 & 4 is 0, and error 1003 is thrown.
		int iCapColor = ((CheckScannerProperties)m_objProperties).getCapColor();
		// サポートチェック
		if((iCapColor & iMask) == 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
		}
		((CheckScannerProperties)m_objProperties).setColor(color);
	}
	/**
	 * <p>ConcurrentMICR プロパティの読み込みを行います。</p>
	 *
	 * @return MICR 読み取りと同時に実行有無
	 * @throws JposException
	 */
	@Override
	public boolean getConcurrentMICR() throws JposException {
		checkOpen();
		return ((CheckScannerProperties)m_objProperties).getConcurrentMICR();
	}
	/**
	 * <p>ConcurrentMICR プロパティの設定を行います。</p>
	 *
	 * @param concurrentMICR MICR 読み取りと同時に実行有無
	 * @throws JposException
	 */
	@Override
	public synchronized void setConcurrentMICR(boolean concurrentMICR) throws JposException {
		checkOpen();
		//-------------------------------------------
		// ConcurrentMICRチェック
		//-------------------------------------------
		// サポートチェック
		boolean blnCapConcurrentMICR = ((CheckScannerProperties)m_objProperties).getCapConcurrentMICR();
		// Only turning the feature on is rejected when unsupported; setting false always passes.
		if((blnCapConcurrentMICR == false) && (concurrentMICR == true)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
		}
		((CheckScannerProperties)m_objProperties).setConcurrentMICR(concurrentMICR);
	}
	/**
	 * <p>CropAreaCount プロパティの読み込みを行います。</p>
	 *
	 * @return 定義済みの特定領域の数
	 * @throws JposException
	 */
	@Override
	public int getCropAreaCount() throws JposException {
		checkOpen();
		return ((CheckScannerProperties)m_objProperties).getCropAreaCount();
	}
	/**
	 * <p>DocumentHeight プロパティの読み込みを行います。</p>
	 *
	 * @return スキャナの面に対して垂直にドキュメントの高さ
	 * @throws JposException
	 */
	@Override
	public int getDocumentHeight() throws JposException {
		checkOpen();
		// The property is stored in dots. It is converted to MapMode units on every read using the
		// current MapMode and Quality, so changing either later changes the reported value without
		// touching what is stored.
		int iPropValue = ((CheckScannerProperties)m_objProperties).getDocumentHeight();
		int iMapMode = ((CheckScannerProperties)m_objProperties).getMapMode();
		int iQuality = ((CheckScannerProperties)m_objProperties).getQuality();
		iPropValue = UnitConversion.convertDotToMap(iPropValue, iMapMode, iQuality);
		return iPropValue;
	}
	/**
	 * <p>DocumentHeight プロパティの設定を行います。</p>
	 *
	 * @param documentHeight スキャナの面に対して垂直にドキュメントの高さ
	 * @throws JposException
	 */
	@Override
	public synchronized void setDocumentHeight(int documentHeight) throws JposException {
		checkOpen();
		//-------------------------------------------
		// DocumentHeightチェック
		//-------------------------------------------
		if(documentHeight < 0) {
			// Only negative sizes are rejected; zero passes and is converted like any other value.
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}
		int iMapMode = ((CheckScannerProperties)m_objProperties).getMapMode();
		int iQuality = ((CheckScannerProperties)m_objProperties).getQuality();
		int iPropValue = 0;
		// Converts from MapMode units to dots so the stored value matches the dot size updateImage
		// writes after a scan.
		iPropValue = UnitConversion.convertMapToDot(documentHeight, iMapMode, iQuality);
		((CheckScannerProperties)m_objProperties).setDocumentHeight(iPropValue);
	}
	/**
	 * <p>DocumentWidth プロパティの読み込みを行います。</p>
	 *
	 * @return スキャナの面に対して平行にドキュメントの広さ
	 * @throws JposException
	 */
	@Override
	public int getDocumentWidth() throws JposException {
		checkOpen();
		int iPropValue = ((CheckScannerProperties)m_objProperties).getDocumentWidth();
		int iMapMode = ((CheckScannerProperties)m_objProperties).getMapMode();
		int iQuality = ((CheckScannerProperties)m_objProperties).getQuality();
		iPropValue = UnitConversion.convertDotToMap(iPropValue, iMapMode, iQuality);
		return iPropValue;
	}
	/**
	 * <p>DocumentWidth プロパティの設定を行います。</p>
	 *
	 * @param documentWidth スキャナの面に対して平行にドキュメントの広さ
	 * @throws JposException
	 */
	@Override
	public synchronized void setDocumentWidth(int documentWidth) throws JposException {
		checkOpen();
		//-------------------------------------------
		// DocumentWidthチェック
		//-------------------------------------------
		if(documentWidth < 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}
		int iMapMode = ((CheckScannerProperties)m_objProperties).getMapMode();
		int iQuality = ((CheckScannerProperties)m_objProperties).getQuality();
		int iPropValue = 0;
		iPropValue = UnitConversion.convertMapToDot(documentWidth, iMapMode, iQuality);
		((CheckScannerProperties)m_objProperties).setDocumentWidth(iPropValue);
	}
	/**
	 * <p>FileID プロパティの読み込みを行います。</p>
	 *
	 * @return ファイル名称
	 * @throws JposException
	 */
	@Override
	public String getFileID() throws JposException {
		checkOpen();
		return ((CheckScannerProperties)m_objProperties).getFileID();
	}
	/**
	 * <p>FileID プロパティの設定を行います。</p>
	 *
	 * @param fileID ファイル名称
	 * @throws JposException
	 */
	@Override
	public synchronized void setFileID(String fileID) throws JposException {
		checkOpen();
		//-------------------------------------------
		// FileIDチェック
		//-------------------------------------------
		if(fileID == null) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}
		// Null and strings longer than 1024 characters are rejected; an empty string is accepted.
		if(fileID.length() > 1024) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}
		((CheckScannerProperties)m_objProperties).setFileID(fileID);
	}
	/**
	 * <p>FileIndex プロパティの読み込みを行います。</p>
	 *
	 * @return イメージファイルのインデックス
	 * @throws JposException
	 */
	@Override
	public int getFileIndex() throws JposException {
		checkOpen();
		return ((CheckScannerProperties)m_objProperties).getFileIndex();
	}
	/**
	 * <p>FileIndex プロパティの設定を行います。</p>
	 *
	 * @param fileIndex イメージファイルのインデックス
	 * @throws JposException
	 */
	@Override
	public synchronized void setFileIndex(int fileIndex) throws JposException {
		checkOpen();
		//-------------------------------------------
		// FileIndexチェック
		//-------------------------------------------
		if(fileIndex < 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}
		((CheckScannerProperties)m_objProperties).setFileIndex(fileIndex);
	}
	/**
	 * <p>ImageData プロパティの読み込みを行います。</p>
	 *
	 * @return イメージデータ
	 * @throws JposException
	 */
	@Override
	public byte[] getImageData() throws JposException {
		checkOpen();
		return ((CheckScannerProperties)m_objProperties).getImageData();
	}
	/**
	 * <p>ImageFormat プロパティの読み込みを行います。</p>
	 *
	 * @return フォーマット
	 * @throws JposException
	 */
	@Override
	public int getImageFormat() throws JposException {
		checkOpen();
		return ((CheckScannerProperties)m_objProperties).getImageFormat();
	}
	/**
	 * <p>ImageFormat プロパティの設定を行います。</p>
	 *
	 * @param imageFormat フォーマット
	 * @throws JposException
	 */
	@Override
	public synchronized void setImageFormat(int imageFormat) throws JposException {
		checkOpen();
		//-------------------------------------------
		// ImageFormatチェック
		//-------------------------------------------
		int iMask = -1;
		switch(imageFormat) {
		case 1: iMask = 1; break;
		case 2: iMask = 2; break;
		case 3: iMask = 4; break;
		case 4: iMask = 8; break;
		case 5: iMask = 16; break;
		default: break;
		}
		// パラメータチェック
		if(iMask == -1) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}
		// サポートチェック
		int iCapFormat = ((CheckScannerProperties)m_objProperties).getCapImageFormat();
		if((iCapFormat & iMask) == 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
		}
		((CheckScannerProperties)m_objProperties).setImageFormat(imageFormat);
	}
	/**
	 * <p>ImageMemoryStatus プロパティの読み込みを行います。</p>
	 *
	 * @return 記憶領域のステータス
	 * @throws JposException
	 */
	@Override
	public int getImageMemoryStatus() throws JposException {
		// Unlike the other getters, ImageMemoryStatus also requires a claim.
		checkOpenClaim();
		return ((CheckScannerProperties)m_objProperties).getImageMemoryStatus();
	}
	/**
	 * <p>ImageTagData プロパティの読み込みを行います。</p>
	 *
	 * @return タグデータ
	 * @throws JposException
	 */
	@Override
	public String getImageTagData() throws JposException {
		checkOpen();
		return ((CheckScannerProperties)m_objProperties).getImageTagData();
	}
	/**
	 * <p>ImageTagData プロパティの設定を行います。</p>
	 *
	 * @param imageTagData タグデータ
	 * @throws JposException
	 */
	@Override
	public synchronized void setImageTagData(String imageTagData) throws JposException {
		checkOpen();
		//-------------------------------------------
		// ImageTagDataチェック
		//-------------------------------------------
		if(imageTagData == null) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}
		if(imageTagData.length() > 1024) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}
		((CheckScannerProperties)m_objProperties).setImageTagData(imageTagData);
	}
	/**
	 * <p>MapMode プロパティの読み込みを行います。</p>
	 *
	 * @return プロパティとメソッドに対する長さの単位の設定
	 * @throws JposException
	 */
	@Override
	public int getMapMode() throws JposException {
		checkOpen();
		return ((CheckScannerProperties)m_objProperties).getMapMode();
	}
	/**
	 * <p>MapMode プロパティの設定を行います。</p>
	 *
	 * @param mapMode プロパティとメソッドに対する長さの単位の設定
	 * @throws JposException
	 */
	@Override
	public synchronized void setMapMode(int mapMode) throws JposException {
		checkOpen();
		//-------------------------------------------
		// MapModeチェック
		//-------------------------------------------
		boolean blnCheck = false;
		// Accepts map modes 1 to 4 only; anything else is illegal. Existing sizes are stored in
		// dots, so they are not rewritten when the mode changes.
		switch(mapMode) {
		case 1: blnCheck = true; break;
		case 2: blnCheck = true; break;
		case 3: blnCheck = true; break;
		case 4: blnCheck = true; break;
		default: break;
		}
		// パラメータチェック
		if(blnCheck == false) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}
		((CheckScannerProperties)m_objProperties).setMapMode(mapMode);
	}
	/**
	 * <p>MaxCropAreas プロパティの読み込みを行います。</p>
	 *
	 * @return 定義可能な特定領域の最大数
	 * @throws JposException
	 */
	@Override
	public int getMaxCropAreas() throws JposException {
		checkOpen();
		return ((CheckScannerProperties)m_objProperties).getMaxCropAreas();
	}
	/**
	 * <p>Quality プロパティの読み込みを行います。</p>
	 *
	 * @return ドキュメントがスキャンされるときの解像度レベル
	 * @throws JposException
	 */
	@Override
	public int getQuality() throws JposException {
		checkOpen();
		return ((CheckScannerProperties)m_objProperties).getQuality();
	}
	/**
	 * <p>Quality プロパティの設定を行います。</p>
	 *
	 * @param quality ドキュメントがスキャンされるときの解像度レベル
	 * @throws JposException
	 */
	@Override
	public synchronized void setQuality(int quality) throws JposException {
		checkOpen();
		//-------------------------------------------
		// Qualityチェック
		//-------------------------------------------
		if(checkQualityList(quality) == false) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}
		((CheckScannerProperties)m_objProperties).setQuality(quality);
	}
	/**
	 * Quality のリストをチェックする
	 * 指定値が QualityList に含まれるかを判定する
	 * 
	 * @param iQuality
	 * @return リストに含まれる場合true
	 */
	protected boolean checkQualityList(int iQuality) {
		// Linear search of the station's QualityList, stopping at the first match. An empty list
		// makes every value fail.
		int[] aiList = ((CheckScannerProperties)m_objProperties).getQualityList();
		boolean blnRet = false;
		int iLength = aiList.length;
		for(int iCount = 0; iCount < iLength; iCount++) {
			if(aiList[iCount] == iQuality) {
				blnRet = true;
				break;
			}
		}
		return blnRet;
	}
	/**
	 * <p>QualityList プロパティの読み込みを行います。</p>
	 *
	 * @return 解像度の DPI をカンマ区切りにした文字列
	 * @throws JposException
	 */
	@Override
	public String getQualityList() throws JposException {
		checkOpen();
		// Builds a comma-separated list with no trailing comma: {200} gives "200", {200,300} gives
		// "200,300", and an empty array gives "".
		int[] aiList = ((CheckScannerProperties)m_objProperties).getQualityList();
		int iLength = aiList.length;
		if(iLength == 0) {
			return "";
		}
		StringBuffer sbQualityList = new StringBuffer();
		sbQualityList.append(aiList[0]);
		for(int iCount = 1; iCount < iLength; iCount++) {
			sbQualityList.append(",");
			sbQualityList.append(aiList[iCount]);
		}
		return sbQualityList.toString();
	}
	/**
	 * <p>RemainingImagesEstimate プロパティの読み込みを行います。</p>
	 *
	 * @return 記憶領域に追加できるイメージ数の見積もり
	 * @throws JposException
	 */
	@Override
	public int getRemainingImagesEstimate() throws JposException {
		checkOpen();
		return ((CheckScannerProperties)m_objProperties).getRemainingImagesEstimate();
	}
	/**
	 * <p>DeviceEnabled プロパティの設定を行います。</p>
	 *
	 * @param deviceEnabled
	 * @throws JposException
	 */
	@Override
	public synchronized void setDeviceEnabled(boolean deviceEnabled) throws JposException {
		// The version string picks when the device is initialized. With "false", initialization is
		// deferred until the first enable; with "true", initializePrinter performs it at claim.
		String ver_info;
		ver_info = CommonProperties.getUposVersion();
		checkOpenClaim();
		//-------------------------------------------
		// DeviceEnabledチェック
		//-------------------------------------------
		if(m_objProperties.getDeviceEnabled() == deviceEnabled) {
			return;
		}
		if (( ver_info.equals("false"))
		  && (deviceEnabled))
		{ // Claim時に初期化しないモードではDeviceEnable時にデバイスの初期化を行う
			// May throw before the enabled flag changes, for example when the printer is judged
			// powered off, leaving the device disabled.
			initializeOnEnable();
		}
		doDeviceEnabled(deviceEnabled);
	}
	// -------------------------------------------------------------------------------
	// <SERVICE_PROPERTY> DeviceEnabledの条件判定を行うメソッド定義
	// -------------------------------------------------------------------------------
	/**
	 * デバイスの初期化を行うかどうかの判断を行う<br>
	 * ＞＞＞ DeviceEnable時の処理
	 * @throws JposException UPOS例外
	 */
	protected void initializeOnEnable() throws JposException {
		// Does nothing in the claim-time initialization mode, because initializePrinter has
		// already done the work.
		String ver_info;
		ver_info = CommonProperties.getUposVersion();
		if (ver_info.equals("true")) {
			return;
		}
		// After a first successful initialization, each later enable only verifies that the power
		// is not off.
		if(m_bInitialized) {
			checkPrinterPowerOff();
		}
		else {
			// Tries a synchronous initialization first. If it fails, a power-off failure is thrown
			// to the caller; otherwise initialization is retried asynchronously and
			// completeInitialize runs later from notifyInitStatus.
			try {
				// 同期実行で初期化を行う
				m_objPrinterInit.startInitialization();
				// 初期化完了処理
				completeInitialize();
			}
			catch(JposException ex) {
				// 電源OFFチェック
				checkPrinterPowerOff();
				// 非同期実行で初期化を行う
				m_objPrinterInit.startAsyncInitialization(this);
			}
			// The listener is registered in both branches, so later initialization and recovery
			// notifications reach notifyInitStatus.
			m_objPrinterInit.addPrinterInitializeListener(this);
		}
	}
	/**
	 * プリンタの電源がOFFと判断した場合に例外を発行する
	 *
	 * @throws JposException UPOS例外
	 */
	protected void checkPrinterPowerOff() throws JposException {
		// A power status of 4 from the port, or a CommControlException with the given message
		// while the service is disabled, is reported as power off. Both cases are converted
		// through the exception creator.
		try {
			// ステータスを取得する
			int iPowerCheck = m_objPort.getPowerStatus();
			// 電源OFFと判断した場合に例外を発生させる
			if(iPowerCheck == 4) {
				PrinterStateException esc = new PrinterStateException(2002, "The power supply of the device is off.");
				throw esc;
			}
		}
		catch(CommControlException cce) {
			// 通信エラーチェック
			try {
				// This is a string comparison against the port's exception message; any other
				// message, or an already enabled device, lets the call return normally.
				if((super.getDeviceEnabled() == false) && (cce.getMessage().equals("Enpc response was incorrect."))) {
					PrinterStateException esc =
						new PrinterStateException(2002, "The power supply of the device is off.");
					throw esc;
				}
			}
			catch(PrinterStateException psex) {
				throw createUPOSException(psex);
			}
		}
		catch(PrinterStateException psex) {
			throw createUPOSException(psex);
		}
	}
	/**
	 * DeviceEnable時のステータスアップデート設定を行う
	 */
	protected void deviceStatusUpdate() {
		try {
			// Registers for state changes with flag 33 and immediately asks the state object to
			// report the current status, so updateState can raise the first power event. A
			// rejected registration is ignored.
			m_objCheckState.addStateListener(this, 33, false);
		} catch(IllegalParameterException ipe) { }
		m_objCheckState.notifyStatusUpdate(this);
	}
	/**
	 * ステータスアップデートの設定を解除する
	 */
	protected void resetDeviceStatusUpdate() {
		try {
			// Unregisters before PowerState is reset to unknown, so a late power event cannot set
			// it again after the disable.
			m_objCheckState.removeStateListener(this);
		} catch(IllegalParameterException ipe) { }
		m_objProperties.setPowerState(JposConst.JPOS_PS_UNKNOWN);
	}

	/** DeviceEnabled 設定処理
	 * プロパティにDeviceEnabled設定状態を設定する
	 * @param blnDeviceEnabled trueの場合DeviceEnable, falseの場合DeviceDisable
	 */
	protected void doDeviceEnabled(boolean blnDeviceEnabled) {
		// Shared by setDeviceEnabled, release and the AutoDisable path in queueDataEvent. Only the
		// flag and the status listener change; no device command is sent.
		if(blnDeviceEnabled) {
			m_objProperties.setDeviceEnabled(true);
			// ステータスアップデートを有効にする
			deviceStatusUpdate();
		}
		else {
			m_objProperties.setDeviceEnabled(false);
			// ステータスアップデートを無効にする
			resetDeviceStatusUpdate();
		}
	}
	
	// -------------------------------------------------------------------------------
	// <SERVICE_PROPERTY> _END_ :DeviceEnabledの条件判定を行うメソッド定義
	// -------------------------------------------------------------------------------

	/**
	 * <p>DataEventEnabled プロパティの設定を行います。</p>
	 *
	 * @param dataEventEnabled
	 * @throws JposException
	 */
	@Override
	public synchronized void setDataEventEnabled(boolean dataEventEnabled) throws JposException {
		// Needs only an open service. Turning the flag on lets notifyEvent deliver events already
		// waiting in the queue.
		checkOpen();
		//-------------------------------------------
		// DataEventEnabledチェック
		//-------------------------------------------
		if(m_objProperties.getDataEventEnabled() == dataEventEnabled) {
			return;
		}
		m_objProperties.setDataEventEnabled(dataEventEnabled);
		notifyEvent();
	}
	// -----------------------------------------------------------------
	// <SERVICE_METHOD> 共通メソッドの定義
	// -----------------------------------------------------------------
	/**
	 * <p>This method connects the control to a physical device (service) represented by the
	 * logical device name.</p>
	 *
	 * @param logicalName name identifying the device.
	 * @param cb handle to event callback interface.
	 * @throws JposException Opening device is failed.
	 */
	@Override
	public synchronized void open(String logicalName , EventCallbacks cb)
	throws JposException {
		// serviceOpen must come first because it makes m_objEntry available. Entry-based settings
		// and the port are created next, and a failure there only closes the service.
		serviceOpen(logicalName, cb, 3);
		m_objProperties.reset();
		setSupportCheckHealth(4);
			
		// Configures the health dialog, which createCheckHealthDialog later builds around the
		// image component factory.
		configCheckHealthDialog("CheckScanner Service", "Insert Check", true, "Read");
		BaseXMLDeviceInfo objDeviceInfo;
		//-------------------------------------------
		// 共通の初期化処理
		//-------------------------------------------
		try {
			// Reads service, sharpness, trim and contrast settings, and sets ten empty filter
			// slots. The stations built later reference the trim and contrast arrays created here.
			initializeServiceSetting();
			initializePrinterSetting();
			createPortControl();
			objDeviceInfo = null;
		}
		catch(JposException jex) {
			serviceClose();
			throw jex;
		}
		//-------------------------------------------
		// 機種毎の処理
		//-------------------------------------------
		try {
			// Device-specific steps. Their order matters: the exception creator needs the class
			// names from readDeviceConfig, and initializeStation needs the trim and contrast
			// arrays already read.
			objDeviceInfo = loadDeviceInfo(m_strPhysicalDeviceName);
			readDeviceConfig(objDeviceInfo);
			createUPOSExceptionCreator();
			// Imageの初期化
			createImageInstance();
			// 機種固有処理
			extendOpen(objDeviceInfo);
			// プロパティの初期化
			initializeProperties();
			// スキャンステーションの初期化
			initializeStation();
			// 特定領域リストの初期化
			createCropContainerInstance();
			// 記憶領域の初期化
			createStorageMemoryInstance();
		}
		catch(JposException jex) {
			// Undoes the image converter, exception creator and port before closing the service,
			// so a failed open leaves nothing allocated.
			deleteImageInstance();
			deleteUPOSExceptionCreator();
			deletePortControl();
			serviceClose();
			throw jex;
		}
		//-------------------------------------------
		// インスタンス化
		//-------------------------------------------
		m_vImageDataQueue = new Vector<>();
		startEventThread();
		m_objProperties.setState(JposConst.JPOS_S_IDLE);
	}
	/**
	 * This method disconnects the control from the device.
	 *
	 * If the device is Claimed, then the close method calls the release method.
	 *
	 * @throws JposException JposException occurred.
	 */
	@Override
	public synchronized void close() throws JposException {
		// A claimed device is released first, so device control ends and the port closes before
		// the open-time objects are destroyed. They are destroyed in roughly the reverse of the
		// order in which open created them.
		checkOpen();
		//--------------------------------------------------------
		// 共通処理
		//--------------------------------------------------------
		if(m_objProperties.getClaimed()) {
			release();
		}
		//--------------------------------------------------------
		// 機種特有処理
		//--------------------------------------------------------
		extendClose();
		//--------------------------------------------------------
		// 機種共通処理
		//--------------------------------------------------------
		// EventThread停止
		stopEventThread();
		// 記憶領域の解放
		deleteStorageMemoryInstance();
		// 特定領域リストの解放
		deleteCropContainerInstance();
		// Imageの解放
		deleteImageInstance();
		// ExceptionCreatorの破棄
		deleteUPOSExceptionCreator();
		// CommControllerの破棄
		deletePortControl();
		//-------------------------------------------
		// リソース解放
		//-------------------------------------------
		m_vImageDataQueue.removeAllElements();
		m_vImageDataQueue = null;
		m_objProperties.setState(JposConst.JPOS_S_CLOSED);
		serviceClose();
	}
	/**
	 * This method obtains exclusive access to the device, opens the port
	 * and starts the device control.
	 *
	 * @param timeout time-out value in milliseconds (-1 waits forever)
	 * @throws JposException JposException occured
	 */
	@Override
	public synchronized void claim(int timeout) 	throws JposException {
		checkOpen();
		//-------------------------------------------
		// TimeOutチェック
		//-------------------------------------------
		if(timeout != -1 && timeout < 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}
		// A second claim while already claimed returns without error.
		if(m_objProperties.getClaimed()) {
			return;
		}
		//-------------------------------------------
		// Claim
		//-------------------------------------------
		// 専有権取得
		claimExclusivePretension(timeout);
		try {
			//-------------------------------------------
			// ポートのオープン
			//-------------------------------------------
			openPort();
			// Creates the state, initialization and response objects and may run initialization.
			// If anything fails here, the catch below closes the port and gives up exclusive
			// access, so the service stays unclaimed.
			startDeviceControl();
		}
		catch(JposException jex) {
			closePort();
			releaseExclusiveAccess();
			throw jex;
		}
		// 処理がすべて成功した後で専有化フラグをtrueにする
		m_objProperties.setClaimed(true);
	}
	/**
	 * This method releases exclusive access to the device. The device is disabled.
	 *
	 * @throws JposException JposException occurred.
	 */
	@Override
	public synchronized void release() throws JposException {
		checkOpen();
		//-------------------------------------------
		// Releaseチェック
		//-------------------------------------------
		if(m_objProperties.getClaimed() == false) {
			// Releasing an unclaimed device is an error here, not a no-op.
			throw new JposException(JposConst.JPOS_E_ILLEGAL, "The exclusive access right had not been acquired.");
		}
		//-------------------------------------------
		// リソース解放
		//-------------------------------------------
		// DeviceEnable状態にある場合はDisableにする
		if(m_objProperties.getDeviceEnabled() == true) {
			// Disabling first unregisters the state listener before endDeviceControl deletes the
			// state object it is registered with.
			doDeviceEnabled(false);
		}
		// Device objects are torn down while the port is still open. Event queues and image items
		// are cleared afterwards so nothing from this claim is delivered after a later claim.
		endDeviceControl();
		// ポートのクローズ
		closePort();
		// EventQueueを開放する
		clearAllEvents();
		// ClearInputの処理を実行
		doClearInput();
		// 専有モード解除
		releaseExclusiveAccess();
		m_objProperties.setClaimed(false);
	}
	/**
	 * <p>This method deletes all input events associated with the device.</p>
	 *
	 * @throws JposException JposException occurred.
	 */
	@Override
	public synchronized void clearInput() throws JposException {
		checkOpenClaim();
		// Needs open and claimed but not enabled.
		doClearInput();
	}

	/**
	 * ClearInputの実処理を行う
	 * clearInput、releaseから呼ばれる
	 */
	protected void doClearInput() {
		// Removes pending input events and their image items under the same lock as
		// queueDataEvent, so DataCount goes to zero together with the queue.
		synchronized(m_vImageDataQueue) {
			// イベントをQueueから削除
			clearInputEvents();
			m_vImageDataQueue.removeAllElements();
			m_objProperties.setDataCount(0);
		}
		// State returns to idle even if no input was pending.
		m_objProperties.setState(JposConst.JPOS_S_IDLE);
	}
	/**
	 * <p>This method sets all input properties to their default values.</p>
	 *
	 * @throws JposException JposException occurred.
	 */
	@Override
	public void clearInputProperties() throws JposException {
		// Resets FileID, FileIndex, ImageData and ImageTagData only; queued items and DataCount
		// are left alone.
		checkOpenClaim();
		((CheckScannerProperties)m_objProperties).setFileID("");
		((CheckScannerProperties)m_objProperties).setFileIndex(0);
		((CheckScannerProperties)m_objProperties).setImageData(null);
		((CheckScannerProperties)m_objProperties).setImageTagData("");
	}
	/**
	 * Device specific commands.
	 * <ul>
	 * <li>1: Pre-scan the inserted check.</li>
	 * <li>2: Set the read area. object is a String "x1,y1,x2,y2" in MapMode units; an empty String clears it.</li>
	 * <li>3: Set a filter area. data[0] is the index (1 to 10), object the area String; index 0 with an empty String clears all.</li>
	 * <li>4: Set the border threshold (data[0], -128 to 127).</li>
	 * <li>5: Set the storage index for the next scan (data[0], 1 to 65534).</li>
	 * <li>6: Get the free memory size of the device storage into data[0].</li>
	 * <li>7: Change the scan mode (data[0], 0: check, 1: card).</li>
	 * <li>8: Enable (1) or disable (0) sharpness.</li>
	 * <li>9: Get the supported functions into data[0] (1: check, 2: card, 4: storage).</li>
	 * </ul>
	 * Other commands are passed to the base class.
	 *
	 * @param command command number
	 * @param data integer data for input and output
	 * @param object object data for input and output
	 * @throws JposException the parameters are illegal or the command failed
	 */
	@Override
	public synchronized void directIO(int command, int[] data, Object object) throws JposException {
		// Every command requires open, claimed and enabled. A null data array or null object is
		// rejected before dispatch, even for commands that ignore the object.
		checkOpenClaimEnable();

		if(data == null) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}
		if(object == null) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
		}

		int[] aiData = data;
		Object objData = object;
		// Commands 1 to 9 are handled here; any other command number goes to
		// CommonService.directIO.
		switch(command) {
		case 1:
			directIO_PreScan(aiData, objData);
		break;
		case 2:
			directIO_ReadArea(aiData, objData);
		break;
		case 3:
			directIO_ImageFilter(aiData, objData);
		break;
		case 4:
			directIO_BorderColor(aiData, objData);
		break;
		case 5:
			directIO_TMStoreSetIndex(aiData, objData);
		break;
		case 6:
			directIO_TMStoreGetFreeMemory(aiData, objData);
		break;
		case 7:
			directIO_ChangeMode(aiData, objData);
		break;
		case 8:
			directIO_SharpnessImage(aiData, objData);
		break;
		case 9:
			directIO_GetSupportFunction(aiData, objData);
		break;
			// ---------------------------------------
			// 共通処理
			// ---------------------------------------
		default:
			super.directIO(command, data, object);
		break;
		}
	}
	// -----------------------------------------------------------------
	// DirectIO
	// -----------------------------------------------------------------
	/**
	 * プレスキャンの処理を行う<br>
	 *
	 * @param aiData データ
	 * @param objData オブジェクトデータ
	 * @throws JposException UPOS例外
	 */
	protected void directIO_PreScan(int[] aiData, Object objData) throws JposException {
		// Re-selects the station from ActiveScanMode and checks that the printer is not offline
		// before looking at the slip state.
		updateCurrentStation();
		// プリンタの状態をチェックする
		checkPrinterCondition();
		//---------------------------------------------------------------------
		// ステート遷移チェック
		//---------------------------------------------------------------------
		int iMode = m_objCheckState.getCheckSelect();
		// Prescan needs state 1131, the value doBeginInsertion waits for, and a known slip side.
		// Without both it fails with 1005 before any command is sent.
		if((iMode != 1131) || (m_iSlipSide == -1)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL
				, 1005
				, "Prescanning cannot be executed under the current condition.");
		}
		//---------------------------------------------------------------------
		// モード遷移
		//---------------------------------------------------------------------
		try {
			// Marks prescan in progress with 1133. If the state object refuses this change, the
			// same 1005 error is thrown.
			m_objCheckState.setCheckSelect(1133);
		}
		catch(PrinterStateException ex1) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL
				, 1005
				, "Prescanning cannot be executed under the current condition.");
		}
		catch(IllegalParameterException ex2) { }
		//---------------------------------------------------------------------
		// 現在挿入済みのサイドを入手
		//---------------------------------------------------------------------
		int iSlipSide = 1;
		if(m_iSlipSide == 2) {
			iSlipSide = 2;
		}
		//---------------------------------------------------------------------
		// コマンド発行
		//---------------------------------------------------------------------
		int iWaitState;
		try {
			// A scanning failure moves the state to -1 before the exception is converted, so later
			// calls do not see 1133.
			m_objScanControl.preScan(iSlipSide);
			iWaitState = 1131;
		}
		catch(ScanException ex) {
			changeUnknownMode();
			throw createUPOSException(ex);
		}
		//---------------------------------------------------------------------
		// ステート変化待ち
		//---------------------------------------------------------------------
		try {
			// After the prescan, the state must come back to 1131 within 10000 ms. Any failure
			// during the wait, including a printer-condition error, becomes failure 1007 and the
			// state is moved to -1.
			waitCheckStateChange(iWaitState, 10000);
		}
		catch(JposException jex) {
			changeUnknownMode();
			throw new JposException(JposConst.JPOS_E_FAILURE, 1007, "Could not complete processing within the specified period.");
		}
	}
	/**
	 * 読み込み領域を定義する<br>
	 *
	 * @param aiData データ
	 * @param objData オブジェクトデータ
	 * @throws JposException UPOS例外
	 */
	protected void directIO_ReadArea(int[] aiData, Object objData) throws JposException {
		// The area string is converted to a dot rectangle by checkAndCreateDIORectangle; an empty
		// string stores null, which removes the read area.
		if((objData instanceof String) == false) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
		}
		String strRectString = (String)objData;
		m_objConfig.setReadArea(checkAndCreateDIORectangle(strRectString));
	}
	/**
	 * ノイズ領域を定義する<br>
	 *
	 * @param aiData データ
	 * @param objData オブジェクトデータ
	 * @throws JposException UPOS例外
	 */
	protected void directIO_ImageFilter(int[] aiData, Object objData) throws JposException {
		// A null filter array means the feature is off. initializeServiceSetting creates ten
		// slots, so indexes 1 to 10 are valid.
		Rectangle[] aobjFilterAreas = m_objConfig.getFilterAreas();
		if(aobjFilterAreas == null) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
		}
		//---------------------------------------------------------------------
		// パラメータチェック
		//---------------------------------------------------------------------
		if((aiData == null) || (aiData.length == 0)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}
		if((objData instanceof String) == false) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
		}
		int iIndex = aiData[0];
		String strRectString = (String)objData;
		int iArraySize = aobjFilterAreas.length;
		// Index 0 with an empty string clears every slot. Index 0 with any other string is
		// rejected, and an empty string with index 3 clears only slot 3, because
		// checkAndCreateDIORectangle returns null for it.
		if((iIndex == 0) && (strRectString.equals(""))) {
			for(int iCount = 0; iCount < iArraySize; iCount++) {
				aobjFilterAreas[iCount] = null;
			}
			m_objConfig.setFilterAreas(aobjFilterAreas);
			return;
		}
		else if((iIndex <= 0) || (iIndex > iArraySize)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}
		// Slots are 1-based for the caller: index 1 writes array element 0. The modified array is
		// stored back through setFilterAreas.
		aobjFilterAreas[iIndex-1] = checkAndCreateDIORectangle(strRectString);
		m_objConfig.setFilterAreas(aobjFilterAreas);

	}
	/**
	 * 枠消し、領域指定の閾値を設定する<br>
	 *
	 * @param aiData データ
	 * @param objData オブジェクトデータ
	 * @throws JposException UPOS例外
	 */
	protected void directIO_BorderColor(int[] aiData, Object objData) throws JposException {
		//---------------------------------------------------------------------
		// パラメータチェック
		//---------------------------------------------------------------------
		if((aiData == null) || (aiData.length == 0)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}
		int iValue = aiData[0];
		// Accepts -128 to 127. configureConvertImage later adds 128 for the image converter, while
		// configureScanningControl sends the raw value.
		if((iValue < Byte.MIN_VALUE) || (iValue > Byte.MAX_VALUE)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}
		m_objConfig.setThreshold(iValue);
	}
	/**
	 * 操作対象の記憶領域を設定する<br>
	 *
	 * @param aiData データ
	 * @param objData オブジェクトデータ
	 * @throws JposException UPOS例外
	 */
	protected void directIO_TMStoreSetIndex(int[] aiData, Object objData) throws JposException {
		//---------------------------------------------------------------------
		// サポートチェック
		//---------------------------------------------------------------------
		int iFunction = m_objConfig.getSupportFunction();
		// Bit 4 of the support function is set by initializeDeviceFunction only when the device
		// reports storage support.
		if((iFunction & 4) == 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
		}
		//---------------------------------------------------------------------
		// パラメータチェック
		//---------------------------------------------------------------------
		if((aiData == null) || (aiData.length == 0)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}
		int iValue = aiData[0];
		// Storage indexes 1 to 65534 are accepted. startScanProcess uses the value only when
		// DeviceStorageMode is not 0.
		if((iValue < 1) || (iValue > 65534)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}
		m_objConfig.setStorageIndex(iValue);
	}
	/**
	 * 記憶領域の残り容量を取得する<br>
	 *
	 * @param aiData データ
	 * @param objData オブジェクトデータ
	 * @throws JposException UPOS例外
	 */
	protected void directIO_TMStoreGetFreeMemory(int[] aiData, Object objData) throws JposException {
		//---------------------------------------------------------------------
		// サポートチェック
		//---------------------------------------------------------------------
		int iFunction = m_objConfig.getSupportFunction();
		if((iFunction & 4) == 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
		}
		//---------------------------------------------------------------------
		// パラメータチェック
		//---------------------------------------------------------------------
		if((aiData == null) || (aiData.length == 0)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}
		// Checks that the printer is not offline, asks the scanning control to refresh its
		// free-memory figure, then writes the refreshed figure into data[0].
		checkPrinterCondition();
		try {
			m_objScanControl.updateFreeMemorySize();
		}
		catch(ScanException ex) {
			throw createUPOSException(ex);
		}
		aiData[0] = m_objScanControl.getFreeMemorySize();
	}
	/**
	 * モードを変更する<br>
	 * チェック　<-> カード<br>
	 *
	 * @param aiData データ
	 * @param objData オブジェクトデータ
	 * @throws JposException UPOS例外
	 */
	protected void directIO_ChangeMode(int[] aiData, Object objData) throws JposException {
		//---------------------------------------------------------------------
		// パラメータチェック
		//---------------------------------------------------------------------
		if((aiData == null) || (aiData.length == 0)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}
		int iValue = aiData[0];
		int iCurrentMode = m_objConfig.getActiveScanMode();
		// Requesting the mode already active returns at once, before any support check.
		if(iCurrentMode == iValue) {
			return;
		}
		//---------------------------------------------------------------------
		// サポートチェック
		//---------------------------------------------------------------------
		int iFunction = m_objConfig.getSupportFunction();
		int iSupportMask = -1;
		// Mode 0 needs support bit 1 (check) and mode 1 needs bit 2 (card). For example, mode 1 on
		// a device without the card bit fails with 1003, and mode 2 fails with 1004.
		switch(iValue) {
		case 0: iSupportMask = 1; break;
		case 1: iSupportMask = 2; break;
		default: break;
		}
		// パラメータチェック
		if(iSupportMask == -1) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}
		if((iFunction & iSupportMask) == 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
		}
		ScanStation objStation = getStationInstance(iValue);
		if(objStation == null) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
		}
		// Installs the station's property set into the service properties, then records the mode
		// that updateCurrentStation reads on the next prescan or insertion.
		StationProperties objProperties = objStation.getStationProperties();
		((CheckScannerProperties)m_objProperties).setStationProperties(objProperties);
		m_objConfig.setActiveScanMode(iValue);
	}
	/**
	 * シャープネスを設定する<br>
	 *
	 * @param aiData データ
	 * @param objData オブジェクトデータ
	 * @throws JposException UPOS例外
	 */
	protected void directIO_SharpnessImage(int[] aiData, Object objData) throws JposException {
		//---------------------------------------------------------------------
		// パラメータチェック
		//---------------------------------------------------------------------
		if((aiData == null) || (aiData.length == 0)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}
		int iValue = aiData[0];
		// 0 always disables sharpness. 1 checks support according to SharpnessMode: mode 0 needs
		// device sharpness; other modes need binary reception and the grayscale bit 2 in CapColor.
		// Any other value is illegal.
		switch(iValue) {
		case 0: m_objConfig.setSharpness(false); break;
		case 1:
			if(m_objConfig.getSharpnessMode() == 0) {
				// スキャナ処理のときはデバイスのサポートが必要
				if(m_bSupportSharpness == false) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
				}
			}
			else {
				// ソフト処理のときは2値受信と2値カラーのサポートが必要
				int iCapColor = ((CheckScannerProperties)m_objProperties).getCapColor();
				if((m_bSupportBinary == false) || ((iCapColor & 2) == 0)) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
				}
			}
			m_objConfig.setSharpness(true);
		break;
		default: throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}
	}
	/**
	 * オプション機能を取得する
	 *
	 * @param aiData データ
	 * @param objData オブジェクトデータ
	 * @throws JposException UPOS例外
	 */
	protected void directIO_GetSupportFunction(int[] aiData, Object objData)  throws JposException {
		//---------------------------------------------------------------------
		// パラメータチェック
		//---------------------------------------------------------------------
		if((aiData == null) || (aiData.length == 0)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}
		// Returns the bit set from initializeDeviceFunction: 1 check, 2 card, 4 storage; for
		// example, 5 means check and storage.
		aiData[0] = m_objConfig.getSupportFunction();
	}
	/**
	 * トリムのマージンを変更する
	 *
	 * @param aiData データ
	 * @param objData オブジェクトデータ
	 * @throws JposException UPOS例外
	 */
	protected void directIO_TrimImage(int[]aiData, Object objData) throws JposException{
		//---------------------------------------------------------------------
		// パラメータチェック
		//---------------------------------------------------------------------
		if((aiData == null) || (aiData.length == 0)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}
		// Accepts a trim margin of 0 to 100. configureConvertImage copies it into the current
		// station's trim config as the horizontal margin.
		int iValue = aiData[0];
		if((iValue < 0) || (iValue > 100)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}
		m_objConfig.setTrimMargin(iValue);
	}

	/**
	 * DirectIOチェックルーチン
	 * "x1,y1,x2,y2" 形式の文字列から領域(ドット)を作成する<br>
	 * 空文字の場合はnullを返す
	 *
	 * @param strRectString 領域指定文字列
	 * @return 領域
	 * @throws JposException UPOS例外
	 */
	protected Rectangle checkAndCreateDIORectangle(String strRectString) throws JposException {
		// An empty string yields null, which the callers store to clear an area.
		if(strRectString.equals("")) {
			return null;
		}
		//-------------------------------------------
		// ","で区切られた数値列(4つ)を取得
		//-------------------------------------------
		StringTokenizer objTokenizer = new StringTokenizer(strRectString, ",");
		// StringTokenizer skips empty tokens, so "10,,20,110,70" still counts four values, while
		// "10,20,110" fails with 1004.
		if(objTokenizer.countTokens() != 4) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
		}
		String strToken = null;
		int[] aiValue = new int[4];
		int iMapMode = ((CheckScannerProperties)m_objProperties).getMapMode();
		int iQuality = ((CheckScannerProperties)m_objProperties).getQuality();
		int iTemp = 0;
		for(int iCount = 0; iCount < 4; iCount++) {
			strToken = objTokenizer.nextToken();
			try {
				// Each value must be a non-negative integer. It is converted to dots with the
				// current MapMode and Quality before the corners are compared.
				iTemp = Integer.parseInt(strToken);
			}
			catch(NumberFormatException nfex) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
			}
			if(iTemp < 0) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
			}
			aiValue[iCount] = UnitConversion.convertMapToDot(iTemp, iMapMode, iQuality);
		}
		// aiValue[0,1] = 左上, aiValue[2,3] = 右下
		if((aiValue[0] >= aiValue[2]) || (aiValue[1] >= aiValue[3])) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
		}
		Rectangle objRect = null;
		objRect = new Rectangle(aiValue[0], aiValue[1], aiValue[2] - aiValue[0], aiValue[3] - aiValue[1]);
		return objRect;
	}
	/**
	 * 領域をコマンドの領域設定に合うよう変換する<br>
	 * 1/100単位に換算し、ドキュメントサイズを基準に90度回転させて偶数に丸め、上限で切り詰める
	 *
	 * @param objRect 領域設定
	 * @return 補正後の領域
	 */
	protected Rectangle adjustCommandRectangle(Rectangle objRect) {
		// Null filter slots stay null, so setScanningAreaSetting passes along an array of the same
		// size.
		if(objRect == null) {
			return null;
		}
		// ドット
		int iX = objRect.x;
		int iY = objRect.y;
		int iWidth  = objRect.width;
		int iHeight = objRect.height;
		int iBaseWidth = 0;
		int iBaseHeight = 0;
		// The document size is stored in dots (updateImage writes the converted image size), so
		// all six values share the dot unit before conversion.
		iBaseHeight = ((CheckScannerProperties)m_objProperties).getDocumentHeight();
		iBaseWidth = ((CheckScannerProperties)m_objProperties).getDocumentWidth();
		int iQuality = ((CheckScannerProperties)m_objProperties).getQuality();
		// Each value goes through UnitConversion.convertDotToMap with map mode 4 at the current
		// Quality, then integer division by 100, which truncates.
		iX = UnitConversion.convertDotToMap(iX, 4, iQuality) / 100;
		iY = UnitConversion.convertDotToMap(iY, 4, iQuality) / 100;
		iWidth  = UnitConversion.convertDotToMap(iWidth, 4, iQuality) / 100;
		iHeight = UnitConversion.convertDotToMap(iHeight, 4, iQuality) / 100;
		iBaseWidth  = UnitConversion.convertDotToMap(iBaseWidth, 4, iQuality) / 100;
		iBaseHeight = UnitConversion.convertDotToMap(iBaseHeight, 4, iQuality) / 100;
		// 座標系を回転させる
		int iTemp = 0;
		// Turns the frame 90 degrees against the document size. Example: base width 200, base
		// height 90, rect (10,20,50,30) gives x = 90-20-30 = 40, y = 200-10-50 = 140, width 30 and
		// height 50.
		iTemp = iBaseWidth - iX - iWidth;
		iX = iBaseHeight - iY - iHeight;
		iY = iTemp;
		iTemp = iWidth;
		iWidth = iHeight;
		iHeight = iTemp;
		// 偶数に丸める
		final int iEvenMask = -2;
		// Masking with -2 clears the low bit. Positions round down to an even number (41 becomes
		// 40); sizes add 1 first, so an odd size rounds up (31 becomes 32) and an even size stays
		// (30 stays 30).
		iX      &= iEvenMask;
		iY      &= iEvenMask;
		iWidth  = (iWidth + 1) & iEvenMask;
		iHeight = (iHeight + 1) & iEvenMask;
		// Clamps x to at most 98 and y to at most 228. Sizes become at least 2, and their far
		// edges are limited to 100 and 230; for example, x 90 with width 20 becomes width 10.
		if(98 < iX) {
			iX = 98;
		}
		if(228 < iY) {
			iY = 228;
		}
		if(iWidth <= 0) {
			iWidth = 2;
		}
		else if(100 < iX + iWidth) {
			iWidth = 100 - iX;
		}
		if(iHeight <= 0) {
			iHeight = 2;
		}
		else if(230 < iY + iHeight) {
			iHeight = 230 - iY;
		}
		Rectangle objReturn = null;
		objReturn = new Rectangle(iX, iY, iWidth, iHeight);
		return objReturn;
	}
	//---------------------------------------------------------------------
	// <SERVICE_METHOD> CheckHealth
	//---------------------------------------------------------------------
	/**
	 * <p>CheckHealth 用のダイアログを作成する</p>
	 *
	 * @return ヘルスチェック用ダイアログのインスタンス
	 */
	@Override
	protected BaseCheckHealth createCheckHealthDialog() {
		// The dialog gets the image component factory created in open and this service as its
		// action callback; destroyCheckHealthDialog removes that callback again.
		Frame objOwner = new Frame();
		CheckScannerHealthDialog dlg = new CheckScannerHealthDialog(objOwner);
		objOwner = null;
		dlg.setComponentFactory(m_objImageComponentFactory);
		dlg.addActionCallback(this);
		return dlg;
	}
	/**
	 * createCheckHealthDialogで作成したインスタンスをリソース解放する
	 *
	 * @param dlgHealth ヘルスチェック用ダイアログインスタンス
	 */
	@Override
	protected void destroyCheckHealthDialog(BaseCheckHealth dlgHealth) {
		// Removes the callback before destroying the dialog, reversing the setup in
		// createCheckHealthDialog.
		dlgHealth.removeActionCallback();
		dlgHealth.destroyDialog();
	}
	/**
	 * <p>挿入＆排出を行う</p>
	 *
	 * @throws JposException JPOS標準例外
	 */
	@Override
	protected void doCheckHealthInteractive(BaseCheckHealth dlg) throws JposException {
		boolean blnInsert = false;
		int iRet = 0;
		// Health checking always uses the check station (type 0), whatever ActiveScanMode says.
		setCheckHealthStation();

		// Waits one second at a time for insertion. Each timeout asks the user to insert a check;
		// any error other than a timeout ends the check at once.
		do {
			try {
				doBeginInsertion(1000);
				blnInsert = true;
			}
			catch(JposException ex) {
				if(ex.getErrorCode() != JposConst.JPOS_E_TIMEOUT) {
					throw ex;
				}
				// チェックの挿入を促す
				iRet = JOptionPane.showConfirmDialog(null, "Please insert a check.", "beginInsertion", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);
				// Cancel leaves the loop with no check inserted. doEndInsertion still runs, and
				// its feasibility check decides the outcome.
				if(iRet != JOptionPane.OK_OPTION) {
					break;
				}
			}
		} while(blnInsert == false);
		try {
			doEndInsertion();
		}
		finally {
			// Removal is attempted after any outcome, and its errors are dropped so an exception
			// from doEndInsertion reaches the caller.
			try {
				doBeginRemoval(0);
				doEndRemoval();
			}
			catch(JposException ex) { }
		}
	}

	//---------------------------------------------------------------------
	// <SERVICE_METHOD> UPOS定義メソッド
	//---------------------------------------------------------------------
	/**
	 * <p>It starts an insertion request.</p>
	 *
	 * @param timeout the amount of time (in milliseconds) to wait for the completion of this call, before returning an exception.
	 * @throws JposException
	 */
	@Override
	public synchronized void beginInsertion(int timeout) throws JposException {
		// With "false" from getUposVersion, initialization happens at enable, so insertion and
		// removal calls first require completed initialization.
		String ver_info;
		ver_info = CommonProperties.getUposVersion();
		checkOpenClaimEnable();
		if(ver_info.equals("false")) {
				checkInitialized();
		}
		//-------------------------------------------
		// TimeOutチェック
		//-------------------------------------------
		if(timeout != -1 && timeout < 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}
		// Re-selects the station so the state object's check mode matches the active scan mode
		// before waiting for insertion.
		updateCurrentStation();
		doBeginInsertion(timeout);
	}
	/**
	 * The method beginInsertion is executed in the method doCheckHealthInteractive as well<br>
	 * Insert processing
	 *
	 * @param iTimeout time out value (ms)
	 * @throws JposException
	 */
	protected void doBeginInsertion(int iTimeout) throws JposException {
		// The state is read once. Both the feasibility check and the decision to enter
		// wait-insertion use this snapshot.
		int iSlipState = 0;
		iSlipState = m_objCheckState.getCheckSelect();
		//---------------------------------------------------------------------
		// ステート遷移チェック
		//---------------------------------------------------------------------
		checkBeginInsertionFeasible(iSlipState);
		// 挿入待ちにする
		if(iSlipState == 1100) {
			changeWaitInsertionMode();
		}
		int iRequestState = 1131;
		
		// Waits for 1131. With timeout -1 it never gives up; with timeout 0 it still checks the
		// state once before reporting a timeout.
		waitCheckStateChange(iRequestState, iTimeout);
	}
	/**
	 * beginInsertion が可能かのチェックを行う。
	 *
	 * @param iSlipState 現在の状態
	 * @throws JposException 実行できない場合
	 */
	protected void checkBeginInsertionFeasible(int iSlipState) throws JposException {
		// Locks the state object so the form control mode and the confirmCondition call that
		// depends on it cannot be interleaved with another feasibility check.
		synchronized(m_objCheckState) {
			try {
				m_objCheckState.setFormControlMode(1);
				m_objCheckState.confirmCondition(5);
			}
			catch(PrinterStateException ex) {
				// A state error code other than 1 goes through the exception creator. Code 1 with
				// extended code 1024 becomes failure 1024; any other code-1 error becomes illegal
				// 1005.
				if(ex.getErrorCode() != 1) {
					throw createUPOSException(ex);
				}
				if(ex.getErrorCodeExtended() == 1024) {
					throw new JposException(JposConst.JPOS_E_FAILURE
						, 1024
						, ex.getMessage()
						, ex);
				}
				throw new JposException(JposConst.JPOS_E_ILLEGAL
					, 1005
					, ex.getMessage()
					, ex);
			}
			catch(IllegalParameterException ex) {
				throw new JposException(-1, ex.getMessage(), ex);
			}
		}
	}

	/**
	 * <p>It starts a removal request.</p>
	 *
	 * @param timeout the amount of time (in milliseconds) to wait for the completion of this call, before returning an exception.
	 * @throws JposException
	 */
	@Override
	public synchronized void beginRemoval(int timeout) throws JposException {
		String ver_info;
		ver_info = CommonProperties.getUposVersion();
		checkOpenClaimEnable();
		if(ver_info.equals("false")) {
				checkInitialized();
		}
		//-------------------------------------------
		// TimeOutチェック
		//-------------------------------------------
		if(timeout != -1 && timeout < 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}
		doBeginRemoval(timeout);
	}
	/**
	 * The method beginRemoval is executed in the method doCheckHealthInteractive as well<br>
	 * Removal processing
	 * @param iTimeout time out value (ms)
	 * @throws JposException
	 */
	protected void doBeginRemoval(int iTimeout) throws JposException {
		int iSlipState = 0;
		iSlipState = m_objCheckState.getCheckSelect();
		//---------------------------------------------------------------------
		// ステート遷移チェック
		//---------------------------------------------------------------------
		checkBeginRemovalFeasible(iSlipState);
		// 排出を行う
		if(iSlipState == 1131) {
			try {
				changeEjectMode();
			}
			catch(JposException ex) {
				throw ex;
			}
		}
		int iRequestState = 1100;
		// Waits for state 1100 with the caller's timeout, following the same -1 and 0 rules as
		// insertion.
		waitCheckStateChange(iRequestState, iTimeout);
		m_objCheckState.isRemovalSuccess();
		return;
	}
	/**
	 * beginRemoval が可能かのチェックを行う。
	 *
	 * @param iSlipState プリンタのステータス
	 * @throws JposException 実行できない場合
	 */
	protected void checkBeginRemovalFeasible(int iSlipState) throws JposException {
		synchronized(m_objCheckState) {
			try {
				m_objCheckState.setFormControlMode(3);
				m_objCheckState.confirmCondition(5);
			}
			catch(PrinterStateException ex) {
				// 書類が無く排出済みの場合はOK
				if((iSlipState == 1100)
					&& (m_objCheckState.isRemovalSuccess())) {
					return;
				}
				if(ex.getErrorCode() != 1) {
					throw createUPOSException(ex);
				}
				throw new JposException(JposConst.JPOS_E_ILLEGAL
					, 1005
					, ex.getMessage()
					, ex);
			}
			catch(IllegalParameterException ex) {
				throw new JposException(-1, ex.getMessage(), ex);
			}
		}
	}

	/**
	 * <p>This method ends an insertion request and scans the inserted check.</p>
	 *
	 * @throws JposException
	 */
	@Override
	public synchronized void endInsertion() throws JposException {
		String ver_info;
		ver_info = CommonProperties.getUposVersion();
		checkOpenClaimEnable();
		if(ver_info.equals("false")) {
				checkInitialized();
		}
		// Re-selects the station again, because ActiveScanMode may have changed through directIO
		// since beginInsertion.
		updateCurrentStation();
		doEndInsertion();
	}
	/**
	 * The method endInsertion is executed in the method doCheckHealthInteractive as well<br>
	 * Check feed processing
	 *
	 * @throws JposException
	 */
	protected void doEndInsertion() throws JposException {
		int iSlipState = 0;
		iSlipState = m_objCheckState.getCheckSelect();

		//---------------------------------------------------------------------
		// ステート遷移チェック
		//---------------------------------------------------------------------
		try {
			// If the check fails while waiting for insertion (state 1130), the
			// cancelWaitInsertionMode hook runs and its own errors are dropped, so the feasibility
			// error reaches the caller.
			checkEndInsertionFeasible(iSlipState);
		}
		catch(JposException jex) {
			// 挿入待ちを解除する
			if(iSlipState == 1130) {
				try {
					cancelWaitInsertionMode();
				}
				catch(JposException kex) { }
			}
			throw jex;
		}
		//---------------------------------------------------------------------
		// スキャン開始
		//---------------------------------------------------------------------
		try {
			// Sets the scan state, applies the image and scan settings, and sends the scan or
			// store command; m_bScanning becomes true here.
			startScanProcess();
		}
		catch(JposException jex) {
			throw jex;
		}
		//---------------------------------------------------------------------
		// スキャン終了待ち
		//---------------------------------------------------------------------
		try {
			// Blocks until the listener ends the scan, then lets the scanning control finish and
			// waits up to 10 seconds for state 1100.
			waitScanEvent();
			endScanProcess();
		}
		catch(JposException jex) {
			// On a scan error or failed wait, the scan is cancelled and the state is moved to -1
			// before the error propagates.
			cancelScanProcess();
			changeUnknownMode();
			throw jex;
		}
	}
	/**
	 * endInsertion が可能かのチェックを行う。
	 *
	 * @param iSlipState プリンタのステータス
	 * @throws JposException 実行できない場合
	 */
	protected void checkEndInsertionFeasible(int iSlipState) throws JposException {
		synchronized(m_objCheckState) {
			try {
				m_objCheckState.setFormControlMode(2);
				m_objCheckState.confirmCondition(5);
			}
			catch(PrinterStateException ex) {
				if(ex.getErrorCode() != 1) {
					throw createUPOSException(ex);
				}
				if(ex.getErrorCodeExtended() == 1024) {
					throw new JposException(JposConst.JPOS_E_FAILURE
						, 1024
						, ex.getMessage()
						, ex);
				}
				// When the refused state is -1, 1100 or 1110, the error is reported as extended
				// JPOS_ECHK_NOCHECK; other refused states give illegal 1005.
				if((iSlipState == -1)
					|| (iSlipState == 1100)
					|| (iSlipState == 1110)) {
					throw new JposException(JposConst.JPOS_E_EXTENDED
					, CheckScannerConst.JPOS_ECHK_NOCHECK
					, ex.getMessage()
					, ex);
				}
				throw new JposException(JposConst.JPOS_E_ILLEGAL
					, 1005
					, ex.getMessage()
					, ex);
			}
			catch(IllegalParameterException ex) {
				throw new JposException(-1, ex.getMessage(), ex);
			}
		}
	}

	/**
	 * <p>This method ends the removal of the check.</p>
	 *
	 * @throws JposException
	 */
	@Override
	public synchronized void endRemoval() throws JposException {
		String ver_info;
		ver_info = CommonProperties.getUposVersion();
		checkOpenClaimEnable();
		if(ver_info.equals("false")) {
				checkInitialized();
		}
		doEndRemoval();
	}
	/**
	 * Removal releasing processing
	 * @throws JposException
	 */
	protected void doEndRemoval() throws JposException {
		// endRemoval sends nothing to the device; it only confirms through the state object that
		// removal may be ended.
		int iSlipState = 0;
		iSlipState = m_objCheckState.getCheckSelect();

		//---------------------------------------------------------------------
		// ステート遷移チェック
		//---------------------------------------------------------------------
		checkEndRemovalFeasible(iSlipState);
		return;
	}

	/**
	 * endRemoval が可能かのチェックを行う。
	 *
	 * @param iSlipState プリンタのステータス
	 * @throws JposException 実行できない場合
	 */
	protected void checkEndRemovalFeasible(int iSlipState) throws JposException {
		synchronized(m_objCheckState) {
			try {
				m_objCheckState.setFormControlMode(4);
				m_objCheckState.confirmCondition(5);
			}
			catch(PrinterStateException ex) {
				if(ex.getErrorCode() != 1) {
					throw createUPOSException(ex);
				}
				// Refused states 1114, 1115, 1134 and 1135 are reported as extended
				// JPOS_ECHK_CHECK; other refused states give illegal 1005.
				if((iSlipState == 1114)
					|| (iSlipState == 1115)
					|| (iSlipState == 1134)
					|| (iSlipState == 1135)) {
					throw new JposException(JposConst.JPOS_E_EXTENDED
						, CheckScannerConst.JPOS_ECHK_CHECK
						, ex.getMessage()
						, ex);
				}
				throw new JposException(JposConst.JPOS_E_ILLEGAL
					, 1005
					, ex.getMessage()
					, ex);
			}
			catch(IllegalParameterException ex) {
				throw new JposException(-1, ex.getMessage(), ex);
			}
		}
	}

	/**
	 * <p>This method is used to define the rectangular cropping areas on the document.</p>
	 *
	 * @param cropAreaID area ID (-1: do nothing, -2: clear all areas)
	 * @param x X-coordinate (in MapMode units) of the upper left corner
	 * @param y Y-coordinate (in MapMode units) of the upper left corner
	 * @param cx width of the area (in MapMode units)
	 * @param cy height of the area (in MapMode units)
	 * @throws JposException
	 */
	@Override
	public synchronized void defineCropArea(int cropAreaID, int x, int y, int cx, int cy) throws JposException {
		checkOpenClaimEnable();
		//-------------------------------------------
		// 特定領域を定義する機能有無のチェック
		//-------------------------------------------
		if(((CheckScannerProperties)m_objProperties).getCapDefineCropArea() == false) {
			// Requires crop support. createCropContainerInstance clears that capability when
			// MaxCropAreas is 0, which also keeps m_objCropArea null here.
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
		}
		int iQuality = ((CheckScannerProperties)m_objProperties).getQuality();
		int iMapMode = ((CheckScannerProperties)m_objProperties).getMapMode();
		// -2 removes every area and -1 changes nothing. Any other ID, including other negative
		// IDs, is passed to the container, which decides whether it is valid. CropAreaCount is
		// refreshed afterwards in every case.
		switch(cropAreaID) {
		case -2:
			m_objCropArea.removeAll(); break;
		case -1:
			// 何もしない
			break;
		default:
			// Coordinates and sizes are converted to dots with the current MapMode and Quality, so
			// they stay valid if MapMode changes later.
			m_objCropArea.defineCropArea(cropAreaID, convertMapToDot(x, iMapMode, iQuality), convertMapToDot(y, iMapMode, iQuality), convertMapToDot(cx, iMapMode, iQuality), convertMapToDot(cy, iMapMode, iQuality));
			break;
		}
		((CheckScannerProperties)m_objProperties).setCropAreaCount(m_objCropArea.getDefineCropCount());
	}
	/**
	 * MapMode->Dotの変換を行う<br>
	 * 負の値はそのまま返す
	 *
	 * @param iValue 入力値
	 * @param iMapMode MapMode
	 * @param iQuality Quality
	 * @return 変換後の値
	 */
	protected int convertMapToDot(int iValue, int iMapMode, int iQuality) {
		// Negative inputs are passed to CropAreaContainer unconverted instead of going through
		// UnitConversion.
		if(iValue < 0) {
			return iValue;
		}
		return UnitConversion.convertMapToDot(iValue, iMapMode, iQuality);
	}

	/**
	 * <p>This method clears images from the storage memory.</p>
	 *
	 * @param by 1: all images, 2: by FileID, 3: by FileIndex, 4: by ImageTagData
	 * @throws JposException
	 */
	@Override
	public synchronized void clearImage(int by) throws JposException {
		checkOpenClaimEnable();
		//-------------------------------------------
		// 記憶領域に画像を保存制御可否のチェック
		//-------------------------------------------
		if(((CheckScannerProperties)m_objProperties).getCapStoreImageFiles() == false) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
		}
		// by 1 deletes everything. 2, 3 and 4 are turned into lookups by FileID, FileIndex and
		// ImageTagData; any other value is illegal.
		if(by == 1) {
			// 全削除
			m_objStorageMemory.deleteAll();
		}
		else {
			int iFileIndex = 0;
			int iLocateBy = 0;
			switch(by) {
			case 2: iLocateBy = 1; break;
			case 3: iLocateBy = 2; break;
			case 4: iLocateBy = 3; break;
			default:
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
			}
			// The lookup throws JPOS_E_NOEXIST when nothing matches, so deleteAt only receives an
			// index that was found. RemainingImagesEstimate and ImageMemoryStatus are then
			// refreshed from the storage.
			iFileIndex = getStorageFileIndex(iLocateBy);
			m_objStorageMemory.deleteAt(iFileIndex);
		}
		((CheckScannerProperties)m_objProperties).setRemainingImagesEstimate(m_objStorageMemory.getRemainingImagesEstimate());
		((CheckScannerProperties)m_objProperties).setImageMemoryStatus(m_objStorageMemory.getImageMemoryStatus());
	}
	/**
	 * <p>This method retrieves the scanned image and queues a DataEvent with it.</p>
	 *
	 * @param cropAreaID -1 for the whole image, or the ID of a defined cropping area
	 * @throws JposException
	 */
	@Override
	public synchronized void retrieveImage(int cropAreaID) throws JposException {
		checkOpenClaimEnable();
		//---------------------------------------------------------------------
		// retrieveMemoryの後には使えない
		//---------------------------------------------------------------------
		if(m_bExecutedRetrieveMemory) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL
				, 1005
				, "This function cannot be used after the RetrieveMemory.");
		}
		byte[] abyImageData = null;
		// -1 takes the whole converted image; another ID extracts a crop area. An empty result
		// throws 1005.
		abyImageData = getImageDataBytes(cropAreaID);
		int iFileIndex = 0;
		String strFileID = null;
		String strImageTagData = null;
		// The event item carries the FileIndex, FileID and ImageTagData currently in the
		// properties, not values read from storage.
		iFileIndex = ((CheckScannerProperties)m_objProperties).getFileIndex();
		strFileID = ((CheckScannerProperties)m_objProperties).getFileID();
		strImageTagData = ((CheckScannerProperties)m_objProperties).getImageTagData();
		//-------------------------------------------
		// DataEvent::イベントの追加
		//-------------------------------------------
		queueDataEvent(abyImageData, iFileIndex, strFileID, strImageTagData);
	}
	/**
	 * <p>This method retrieves an image from the storage memory and queues a DataEvent with it.</p>
	 *
	 * @param by 1: by FileID, 2: by FileIndex, 3: by ImageTagData
	 * @throws JposException
	 */
	@Override
	public synchronized void retrieveMemory(int by) throws JposException {
		checkOpenClaimEnable();
		//-------------------------------------------
		// 記憶領域に画像を保存制御可否のチェック
		//-------------------------------------------
		if(((CheckScannerProperties)m_objProperties).getCapStoreImageFiles() == false) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
		}
		byte[] abyImageData = null;
		String[] astrFileID      = {""};
		String[] astrImageTagData= {""};
		// Resolves the index first, so a missing FileID, FileIndex or tag fails with
		// JPOS_E_NOEXIST before storage is read. Any other by value fails with 1004.
		int iFileIndex = getStorageFileIndex(by);
		// タグデータで検索する場合はプロパティのタグデータを使う
		if(getCapImageTagData()) {
			// When tag data is supported and the search is by tag, index 0 is passed together with
			// the tag string; otherwise the found index is passed with empty FileID and tag
			// strings.
			if(by == 3) {
				iFileIndex = 0;
				String strImageTagData = ((CheckScannerProperties)m_objProperties).getImageTagData();
				astrImageTagData[0] = strImageTagData;
			}
		}
		int[] temp = new int[1];
		temp[0]	= iFileIndex;
		// The one-element arrays are in and out parameters: after the call they hold the FileID
		// and ImageTagData stored with the image.
		abyImageData = m_objStorageMemory.retrieve(temp, astrFileID, astrImageTagData);
		// 変換後の画像を更新する
		try {
			// Puts the retrieved bytes into the converter, so a later storeImage or crop works on
			// the retrieved image rather than the last scan.
			m_objImageConverter.updateImageDataBytes(abyImageData);
		}
		catch(IllegalParameterException ex) {
			throw new JposException(-1, "retrieveMemory", ex);
		}
		// プロパティの更新
		CheckScannerProperties objProperties = null;
		objProperties = ((CheckScannerProperties)m_objProperties);
		iFileIndex = getStorageFileIndex(by);
		// The properties then mirror the stored item, taking FileID and ImageTagData from the
		// values storage returned.
		objProperties.setFileIndex(iFileIndex);
		objProperties.setFileID(astrFileID[0]);
		objProperties.setImageTagData(astrImageTagData[0]);
		queueDataEvent(abyImageData, iFileIndex, astrFileID[0]
			, astrImageTagData[0]);
		// retrieveImageを使えなくするフラグ
		m_bExecutedRetrieveMemory = true;
	}
	/**
	 * <p>This method stores the scanned image, FileID and ImageTagData in the storage memory.</p>
	 *
	 * @param cropAreaID -1 for the whole image, or the ID of a defined cropping area
	 * @throws JposException
	 */
	@Override
	public synchronized void storeImage(int cropAreaID) throws JposException {
		checkOpenClaimEnable();
		//-------------------------------------------
		// 記憶領域に画像を保存制御可否のチェック
		//-------------------------------------------
		if(((CheckScannerProperties)m_objProperties).getCapStoreImageFiles() == false) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
		}
		byte[] abyImageData = null;
		abyImageData = getImageDataBytes(cropAreaID);
		int iFileIndex = 0;
		String strFileID = null;
		String strImageTagData = null;
		strFileID = ((CheckScannerProperties)m_objProperties).getFileID();
		strImageTagData = ((CheckScannerProperties)m_objProperties).getImageTagData();
		// The storage picks the index and returns it. The new index is written back to FileIndex,
		// so a following retrieveMemory by FileIndex finds this image.
		iFileIndex = m_objStorageMemory.store(abyImageData, strFileID, strImageTagData);
		// プロパティの更新
		((CheckScannerProperties)m_objProperties).setFileIndex(iFileIndex);
		((CheckScannerProperties)m_objProperties).setRemainingImagesEstimate(m_objStorageMemory.getRemainingImagesEstimate());
		((CheckScannerProperties)m_objProperties).setImageMemoryStatus(m_objStorageMemory.getImageMemoryStatus());
	}
	// -----------------------------------------------------------------
	// UPOS定義イベント発行メソッド
	// -----------------------------------------------------------------
	/**
	 * この関数はDataEventが発生した時に呼び出される。<br>
	 * キューの先頭の画像データをプロパティに設定してからイベントを発行する。
	 * @param e DataEvent
	 * @see DataEvent
	 */
	@Override
	public void fireDataEvent(DataEvent e) {
		synchronized(m_vImageDataQueue) {
			// An event that finds the queue empty, for example after doClearInput, is dropped
			// without reaching the application.
			if(m_vImageDataQueue.isEmpty()) {
				return;
			}
			//-------------------------------------------
			// ＊＊プロパティの更新
			//-------------------------------------------
			DataEventItemStruct objData = (DataEventItemStruct)m_vImageDataQueue.firstElement();
			// Items leave the queue in the same order as their DataEvents were queued by
			// queueDataEvent. DataCount then reflects the items still waiting.
			m_vImageDataQueue.removeElementAt(0);
			// データ更新処理
			CheckScannerProperties objProperties = (CheckScannerProperties)m_objProperties;
			objProperties.setImageData(objData.getImageData());
			m_objProperties.setDataCount(m_vImageDataQueue.size());
		}
		//-------------------------------------------
		// ＊＊イベント発行
		//-------------------------------------------
		m_objProperties.setDataEventEnabled(false);
		// DataEventEnabled is turned off before delivery, so the application must enable it again
		// to receive the next DataEvent.
		invokeDataEvent(e);
	}
	/**
	 * ErrorEventを発行する<br>
	 * 入力エラーでDataイベントがキューに残っている場合はエラーイベントをキューに積み直す
	 *
	 * @param e ErrorEvent
	 */
	@Override
	public void fireErrorEvent(ErrorEvent e) {
		synchronized(m_vImageDataQueue) {
			// Dataイベントが残っている入力エラーの場合は後で発行する
			if((m_vImageDataQueue.isEmpty() == false)
				&& (e.getErrorLocus() == JposConst.JPOS_EL_INPUT)) {
				queueEvent(2, e);
				return;
			}
		}
		//------------------------------------------------
		// エラーイベントを発行する
		//------------------------------------------------
		invokeErrorEvent(e);
		// Delivered input errors, and any error answered with JPOS_ER_CLEAR, clear all pending
		// input and return State to idle.
		if((e.getErrorLocus() == JposConst.JPOS_EL_INPUT)
			|| (e.getErrorResponse() == JposConst.JPOS_ER_CLEAR)) {
			doClearInput();
		}
	}
	/**
	 * ステートの変化を受け取る<br>
	 * 用紙のサイドの変化を記憶し、電源状態の変化をStatusUpdateEventとして通知する
	 *
	 * @param stateEvent StateEvent
	 */
	@Override
	public void updateState(StateEvent stateEvent) {
		// Event type 2 carries the slip side and only updates m_iSlipSide (-1, 1 or 2; other
		// values are ignored). Types other than 1 and 2 are ignored.
		if(stateEvent.getEventType() == 2) {
			// サイドが変化した場合は記憶する
			switch(stateEvent.getState()) {
			case -1: m_iSlipSide = -1; break;
			case 1:  m_iSlipSide =  1; break;
			case 2:  m_iSlipSide =  2; break;
			default: break;
			}
			return;
		}
		else if(stateEvent.getEventType() != 1) {
			return;
		}
		// 以下パワーステータスのイベント
		synchronized(m_objProperties) {
			//-------------------------------------------
			// 電源状態
			//-------------------------------------------
			int iPowerState = JposConst.JPOS_PS_UNKNOWN;
			// Maps the JavaPOS power status-update code to the matching PowerState value; any
			// unrecognised code leaves JPOS_PS_UNKNOWN, which is never reported.
			int iPowerEvent = stateEvent.getState();
			switch(iPowerEvent) {
			case JposConst.JPOS_SUE_POWER_ONLINE: iPowerState = JposConst.JPOS_PS_ONLINE; break;
			case JposConst.JPOS_SUE_POWER_OFF: iPowerState = JposConst.JPOS_PS_OFF; break;
			case JposConst.JPOS_SUE_POWER_OFFLINE: iPowerState = JposConst.JPOS_PS_OFFLINE; break;
			case JposConst.JPOS_SUE_POWER_OFF_OFFLINE: iPowerState = JposConst.JPOS_PS_OFF_OFFLINE; break;
			default:
			break;
			}
			// 通知が無効、またはDisableの場合は何もしない
			if((m_objProperties.getPowerNotify() != JposConst.JPOS_PN_ENABLED)
				|| (m_objProperties.getDeviceEnabled() == false)) {
				return;
			}
			// Unknown
			if(iPowerState == JposConst.JPOS_PS_UNKNOWN) {
				return;
			}
			// 同じ値の場合は何もしない
			if(iPowerState == m_objProperties.getPowerState()) {
				// A repeat of the current PowerState is dropped. Otherwise the event carries the
				// original status-update code while PowerState stores the mapped state.
				return;
			}
			//-------------------------------------------
			// ＊＊Eventの発行
			//-------------------------------------------
			StatusUpdateEvent objPowerEvent = new StatusUpdateEvent(getEventSource(), iPowerEvent);
			m_objProperties.setPowerState(iPowerState);
			queueEvent(3, objPowerEvent);
		}
	}
	// -------------------------------------------------------------------------------
	// <SERVICE_INTERFACE> PrinterInitializeListenerの定義
	// -------------------------------------------------------------------------------
	/**
	 * デバイスの初期化状態の変化を受け取る<br>
	 * 初期化完了時は完了処理、復帰時は復帰処理を行う
	 *
	 * @param event 初期化イベント
	 */
	@Override
	public void notifyInitStatus(PrinterInitializeEvent event) {
		// Status bit 1 changing to set finishes initialization; completeInitialize is guarded, so
		// a repeated notification does nothing, and its errors are dropped here.
		if(event.isChangeStatus(1) && event.checkStatus(1)) {
			try {
				completeInitialize();
			}
			catch(JposException jex) { }
		}
		// Status bit 2 changing to set runs completeRecovery, independently of bit 1 in the same
		// event.
		if(event.isChangeStatus(2) && event.checkStatus(2)) {
			completeRecovery();
		}
	}
	/**
	 * 初期化終了時処理<br>
	 * 実行済みの場合は再実行を行わない
	 *
	 * @throws JposException JPOS例外
	 */
	protected void completeInitialize() throws JposException {
		// The flag makes this run once per claim. endDeviceControl clears it at release so the
		// next claim initializes again.
		if(m_bInitialized) {
			return;
		}
		// CheckState関係の初期化
		PrinterStateCapStruct objCapStruct = m_objPrinterInit.getPrinterStateCapStruct();
		// Passes the initialization object's cap structure to the state object again; a rejected
		// structure is ignored.
		try {
			m_objCheckState.setPrinterCapStruct(objCapStruct);
		}
		catch(IllegalParameterException ex) { }
		// extendDeviceSetting must run before createAndInitializeScanningControl, because the
		// binary support flag it sets decides setSupportBinary there.
		extendDeviceSetting();
		// サービスで扱う機能情報の作成
		initializeDeviceFunction();
		// ScanningControlの初期化
		createAndInitializeScanningControl();
		// コマンドの詳細設定
		initializeCommand();
		// 統計情報の初期化
		initializeStatistics();
		//-------------------------------------------
		// 初期化済み
		//-------------------------------------------
		m_bInitialized = true;
	}
	/**
	 * イニシャライズ完了後の状態回復処理
	 * 統計情報を保存し、シリアル番号が変わっていれば統計情報を作り直す
	 */
	protected void completeRecovery() {
		// Saves the statistics without releasing them; any failure while saving is dropped.
		if(m_bSupportStatistics) {
			try {
				saveStatisticsData(false);
			}
			catch(Exception ex) { }
			// Only when both serial numbers are present and differ are the statistics rebuilt for
			// the new device. An empty or null serial on either side keeps the current statistics.
			if(m_objPrinterInit.getSerialNo() != null
			 && m_objPrinterInit.getSerialNo().length() != 0
			 && getDeviceSerialNumber() != null
			 && getDeviceSerialNumber().length() != 0) {
				if(getDeviceSerialNumber().equals(m_objPrinterInit.getSerialNo()) == false) {
					deleteStatisticsInstance();
					initializeStatistics();
				}
			}
		}
	}

	// -----------------------------------------------------------------
	// ScanListener
	// -----------------------------------------------------------------
	/**
	 * スキャン完了時に呼び出される<br>
	 * 画像を更新してスキャン待ちを解除する
	 *
	 * @param objEvent ScanCompleteEvent
	 */
	@Override
	public void scanComplete(ScanCompleteEvent objEvent) {
		// The event data is read before locking. Only a single image with data is converted; any
		// other result still completes the scan, but without a new image.
		ScanImageDataStruct[] aobjData = objEvent.getScanDataArray();
		boolean blnUpdateImage = false;
		synchronized(m_objScanning) {
			// スキャン中でない場合は何もしない
			if(m_bScanning == false) {
				return;
			}
			//-------------------------------------------
			// 画像を更新する
			//-------------------------------------------
			if((aobjData != null)
				&& (aobjData.length == 1)
				&& (aobjData[0].getData() != null)) {
				updateImage(aobjData[0]);
				blnUpdateImage = true;
			}
			// Counters 4002 and 4001 are each increased by one for every completed scan, whether
			// or not an image was taken.
			countData(4002, 1);
			countData(4001, 1);
			// A status update with code 11 is queued only outside health mode and only when an
			// image was converted.
			if((isHealthMode() == false)
				&& (blnUpdateImage)) {
				StatusUpdateEvent objCompleteEvent = new StatusUpdateEvent(getEventSource(), 11);
				queueEvent(3, objCompleteEvent);
			}
			//-------------------------------------------
			// 状態を戻す
			//-------------------------------------------
			m_bScanning = false;
			m_iScanError = 0;
			m_objScanning.notify();
		}
	}
	/**
	 * スキャン中のエラーを取得し、応答を決める
	 *
	 * @param objEvent ScanErrorEvent
	 */
	@Override
	public void scanError(ScanErrorEvent objEvent) {
		int iErrorCode = objEvent.getErrorCode();
		// Response 1 is the default. It ends the scan unless one of the cases below picks another
		// value.
		int iErrorResponse = 1;
		synchronized(m_objScanning) {
			// スキャン中でない場合は何もしない
			if(m_bScanning == false) {
				return;
			}
			//-------------------------------------------
			// エラー種別ごとの処理を行う
			//-------------------------------------------
			if(iErrorCode == 102) {
				// 再送可能ならリトライする
				if(m_iRetryCount < m_iMaxRetryCount) {
					iErrorResponse = 3;
					m_iRetryCount++;
				}
			}
			else if((iErrorCode == 11)
				|| (iErrorCode == 9)
				|| (iErrorCode == 10)) {
				// デバイス記憶領域モードの場合は処理を継続する
				if(m_objConfig.getDeviceStorageMode() == 2) {
					iErrorResponse = 2;
				}
				m_iScanError = iErrorCode;
			}
			// 中断する場合はスキャン待ちを解除する
			if((iErrorCode != -1) 
					&& (iErrorResponse == 1)) {
				m_bScanning = false;
				m_iScanError = iErrorCode;
				m_objScanning.notify();
			}
		}
		if((iErrorCode != -1)
				&& (iErrorResponse == 1)) {
			// Counter 4003 is raised outside the lock and only for errors that ended the scan.
			countData(4003, 1);
		}
		// The chosen response is written back into the event for the scanning control that raised
		// it.
		objEvent.setErrorResponse(iErrorResponse);
	}

	// -----------------------------------------------------------------
	// 設定ファイル読み込み
	// -----------------------------------------------------------------
	/**
	 * サービスに関する設定を読み込む
	 *
	 * @throws JposException サービスでの例外
	 */
	protected void initializeServiceSetting() throws JposException {
		// A fresh config object is created on every open. initializeServiceSetting then reads the
		// service keys, the sharpness, trim and contrast arrays, and finally sets ten empty filter
		// slots.
		m_objConfig = new CheckScannerConfigStruct();
		int iValue = 0;
		boolean blnValue = false;
		String strValue = "";
		try {
			//-------------------------------------------
			// サービス設定の初期化
			//-------------------------------------------
			// 統計情報の保存と利用の有無
			m_bSupportStatistics = m_objEntry.getBooleanValue("SupportStatistics");
			// シャープネスの処理担当部分
			iValue = m_objEntry.getIntValue("SharpnessWith");
			// SharpnessWith selects the sharpness mode. Mode 0 requires device support in
			// directIO_SharpnessImage and configures the scanner; any other mode configures the
			// converter.
			m_objConfig.setSharpnessMode(iValue);
			// 画像の回転
			blnValue = m_objEntry.getBooleanValue("RotateImage");
			m_objConfig.setRotate(blnValue);
			// デバイス記憶領域モード
			iValue = m_objEntry.getIntValue("DeviceStorageMode");
			m_objConfig.setDeviceStorageMode(iValue);
			// プレスキャンを行うか否か
			blnValue = m_objEntry.getBooleanValue("PreScan");
			m_objConfig.setPreScanEnable(blnValue);
			// トリムのマージン
			iValue = m_objEntry.getIntValue("TrimMargin");
			m_objConfig.setTrimMargin(iValue);
			// 2値でデータ受信を行うか否か
			iValue = m_objEntry.getIntValue("ReadBinary");
			m_objConfig.setReadMode(iValue);
			// リード時のタイムアウト、リトライ回数
			iValue = m_objEntry.getIntValue("ReadTimeout");
			// ReadTimeout and RetryCount replace the defaults of 5000 and 3.
			m_iReadTimeout = iValue;
			iValue = m_objEntry.getIntValue("RetryCount");
			m_iMaxRetryCount = iValue;
			// 記憶領域のディレクトリ
			strValue = m_objEntry.getStringValue("StorageDirectory");
			m_strStorageDirectory = strValue;
			// JPEG圧縮率(品質に変換する)
			iValue = m_objEntry.getIntValue("JPEGCompressGrayScale");
			// The configured compression is turned into a quality value: compression 25 gives
			// quality 75, and compression 0 gives 100.
			m_iJpegGrayScaleQuality = 100 - iValue;
			iValue = m_objEntry.getIntValue("JPEGCompressMono");
			m_iJpegMonoQuality = 100 - iValue;
		}
		catch(IllegalParameterException ipe) {
		}
		catch(UPOSEntryException objEntryEx) {
			// A missing key makes open fail with JPOS_E_NOSERVICE. An IllegalParameterException
			// from a setter instead ends reading early, and the remaining fields keep their
			// current values.
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}
		//-------------------------------------------
		// シャープネスの設定
		//-------------------------------------------
		initializeSharpnessSetting();
		//-------------------------------------------
		// トリムの設定
		//-------------------------------------------
		initializeTrimSetting();
		//-------------------------------------------
		// コントラストの設定
		//-------------------------------------------
		initializeContrastSetting();
		//-------------------------------------------
		// 枠消し指定の設定
		//-------------------------------------------
		m_objConfig.setFilterAreas(new Rectangle[10]);
	}
	/**
	 * シャープネスの設定を読み込む
	 *
	 * @throws JposException サービスでの例外
	 */
	protected void initializeSharpnessSetting() throws JposException {
		// Thresholds are read into the grayscale set and cloned into the monochrome set, so both
		// share them. The weights and table sizes are then set separately for each.
		SharpnessConfigStruct objGraySharpnessConfig = new SharpnessConfigStruct();
		SharpnessConfigStruct objMonoSharpnessConfig = null;
		m_aobjSharpnessConfig = new SharpnessConfigStruct[2];
		int iValue = 0;
		float fValue = 0F;
		try {
			iValue= m_objEntry.getIntValue("Threshold");
			objGraySharpnessConfig.setBiTonalThreshold(iValue);
			iValue= m_objEntry.getIntValue("BlackThreshold");
			objGraySharpnessConfig.setBlackThreshold(iValue);
			iValue= m_objEntry.getIntValue("WhiteThreshold");
			objGraySharpnessConfig.setWhiteThreshold(iValue);
			// モノクロ用のシャープネス設定をコピーする
			objMonoSharpnessConfig = (SharpnessConfigStruct)objGraySharpnessConfig.clone();
			// グレイスケールのシャープネス設定を行う
			fValue = m_objEntry.getFloatValue("SharpnessGrayScaleCenterWeight");
			objGraySharpnessConfig.setCenterWeight(fValue);
			fValue = m_objEntry.getFloatValue("SharpnessGrayScaleEdgesWeight");
			// The configured edge weights are stored negated; for example, an edge weight of 0.5
			// becomes -0.5.
			objGraySharpnessConfig.setBorderWeight(fValue * -1);
			iValue = m_objEntry.getIntValue("SharpnessGrayScaleTableSize");
			objGraySharpnessConfig.setMatrixSize(iValue);
			// モノクロ用のシャープネス設定を行う
			fValue = m_objEntry.getFloatValue("SharpnessMonoCenterWeight");
			objMonoSharpnessConfig.setCenterWeight(fValue);
			fValue = m_objEntry.getFloatValue("SharpnessMonoEdgesWeight");
			objMonoSharpnessConfig.setBorderWeight(fValue * -1);
			iValue = m_objEntry.getIntValue("SharpnessMonoTableSize");
			objMonoSharpnessConfig.setMatrixSize(iValue);
			// 順序はモノクロ→グレイスケールとする
			m_aobjSharpnessConfig[0] = objMonoSharpnessConfig;
			m_aobjSharpnessConfig[1] = objGraySharpnessConfig;
		}
		catch(IllegalParameterException ipe) {
		}
		catch(UPOSEntryException objEntryEx) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}
	}
	/**
	 * トリムの設定を読み込む
	 *
	 * @throws JposException サービスでの例外
	 */
	protected void initializeTrimSetting() throws JposException {
		TrimConfigStruct objTrimConfig = new TrimConfigStruct();
		m_aobjTrimConfig = new TrimConfigStruct[2];
		int iValue = 0;
		try {
			// The same threshold serves both stations: the clone goes to the check station, the
			// original to the card station.
			iValue= m_objEntry.getIntValue("CropingThreshold");
			objTrimConfig.setThreshold(iValue);
			// チェック用のトリム設定をコピーする
			m_aobjTrimConfig[0] = (TrimConfigStruct)objTrimConfig.clone();
			m_aobjTrimConfig[1] = objTrimConfig;
		}
		catch(IllegalParameterException ipe) {
		}
		catch(UPOSEntryException objEntryEx) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}
		// トリムする辺と最大量を設定する
		m_aobjTrimConfig[0].setTrimSide(6);
		m_aobjTrimConfig[0].setMaxLeft(500);
		m_aobjTrimConfig[0].setMaxBottom(500);
		m_aobjTrimConfig[1].setTrimSide(0);
	}

	/**
	 * コントラストの設定を読み込む<br>
	 * 現段階では単一の設定で行っている
	 *
	 * @throws JposException
	 */
	protected void initializeContrastSetting() throws JposException {
		ContrastConfigStruct objContrastConfig = new ContrastConfigStruct();
		m_aobjContrastConfig = new ContrastConfigStruct[1];
		int iValue = 0;
		try {
			// One contrast set is shared by both stations through index 0.
			iValue= m_objEntry.getIntValue("ContrastType");
			objContrastConfig.setType(iValue);
			iValue= m_objEntry.getIntValue("ContrastRatio");
			objContrastConfig.setRatio(iValue);
			m_aobjContrastConfig[0] = objContrastConfig;
		}
		catch(IllegalParameterException ipe) {
		}
		catch(UPOSEntryException objEntryEx) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}
	}

	/**
	 * プリンタ関係の設定を読み込む
	 *
	 * @throws JposException サービスでの例外
	 */
	protected void initializePrinterSetting() throws JposException {
		try {
			// Each of the three keys is required; any failure reading them makes open fail with
			// JPOS_E_NOSERVICE.
			m_iPrinterInitializeTimeout = m_objEntry.getIntValue("InitializeResponseTimeout");
		}
		catch(Throwable ex) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}
		try {
			m_iPrinterInitializeInterval = m_objEntry.getIntValue("InitializeThreadTime");
		}
		catch(Throwable ex) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}
		try {
			m_iPrinterMemorySwitch = m_objEntry.getIntValue("MemorySwitch");
		}
		catch(Throwable ex) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}
		// クランプ時間 := 専用設定 or 共通設定
		try {
			// CheckScannerSlpClampTime is tried first, then DefaultSlpClampTime, and the clamp
			// time is 0 when neither can be read.
			m_iClampTime = m_objEntry.getIntValue("CheckScannerSlpClampTime");
		}
		catch(Throwable ex) {
			try {
				m_iClampTime = m_objEntry.getIntValue("DefaultSlpClampTime");
			}
			catch(Throwable kex) {
				m_iClampTime = 0;
			}
		}
		// 0 <= iData <= 6400
		if(m_iClampTime < 0) {
			m_iClampTime = 0;
		}
		if(6400 < m_iClampTime) {
			m_iClampTime = 6400;
		}
	}

	/**
	 * デバイスの設定ファイルを読み込む
	 *
	 * @param strDeviceName デバイス名称
	 * @return 設定ファイルのデバイス情報
	 * @throws JposException Device Info 参照時の例外
	 */
	protected BaseXMLDeviceInfo loadDeviceInfo(String strDeviceName) throws JposException {
		String strXmlFile = "";
		BaseXMLDeviceInfo objDeviceInfo = null;
		//-------------------------------------------
		// XMLファイルが指定されているか否か
		//-------------------------------------------
		try {
			// The ConfigurationFile key names the XML file; an unreadable key or an empty name
			// fails with JPOS_E_NOSERVICE.
			strXmlFile =  m_objEntry.getStringValue("ConfigurationFile");
		}
		catch(Exception ex) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.", ex);
		}
		if(strXmlFile.length() == 0) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}
		// 読み込み
		try {
			// Parses the file and then looks up the physical device name passed from open; any
			// parser error becomes JPOS_E_NOSERVICE.
			XMLParser.executeParser(strXmlFile);
			XMLParser objXmlParser = new XMLParser();
			objDeviceInfo = objXmlParser.getDeviceInfo(strDeviceName);
		}
		catch(Exception ex) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.", ex);
		}
		return objDeviceInfo;
	}


	/**
	 * 設定ファイルから読み込んだデータをフィールドに設定する
	 *
	 * @param objDeviceInfo 設定ファイル参照
	 * @throws JposException
	 */
	protected void readDeviceConfig(BaseXMLDeviceInfo objDeviceInfo)	throws JposException {
		// Collects the class names used by createInstance and the factories, plus the service
		// version and the device description. The assembly names are read alongside them.
		try {
			// デバイス名
			m_strDeviceName = objDeviceInfo.getDeviceName();
			// 統計クラス
			m_strStatisticsClassName = objDeviceInfo.getValue("Common","Statistics");
			m_strStatisticsAssemblyName = objDeviceInfo.getValue("Common", "StatisticsAssem");
			// PrinterResponse解析クラス
			m_strAnalyzerClassName = objDeviceInfo.getValue("PrinterIO", "ResponseAnalyzer");
			m_strAnalyzerAssemblyName = objDeviceInfo.getValue("PrinterIO", "ResponseAnalyzerAssem");
			// PrinterInitialize処理クラス
			m_strInitClassName = objDeviceInfo.getValue("PrinterInitialize", "PrinterInitialization");
			m_strInitAssemblyName = objDeviceInfo.getValue("PrinterInitialize", "PrinterInitializationAssem");
			// UPOSException発行クラス名
			m_strExceptionClassName = objDeviceInfo.getValue("PrinterCommon", "UposException");
			m_strExceptionAssemblyName = objDeviceInfo.getValue("PrinterCommon", "UposExceptionAssem");
			// ScanningControlクラス名
			m_strScanClassName = objDeviceInfo.getValue("CheckScannerScan","CheckScanningControl");
			m_strScanAssemblyName = objDeviceInfo.getValue("CheckScannerScan", "CheckScanningControlAssem");
			// ImageConverterクラス名
			m_strImageClassName = objDeviceInfo.getValue("CheckScannerImage","CheckImageConverter");
			m_strImageAssemblyName = objDeviceInfo.getValue("CheckScannerImage","CheckImageConverterAssem");
			// ImageComponentFactoryクラス名
			m_strComponentClassName = objDeviceInfo.getValue("CheckScannerImage","CheckImageComponentFactory");
			m_strComponentAssemblyName = objDeviceInfo.getValue("CheckScannerImage","CheckImageComponentFactoryAssem");
			// サービスバージョン
			String strSOVersion = objDeviceInfo.getValue("CheckScannerVersion","ServiceObjectVersion");
			// A ServiceObjectVersion that is not numeric throws NumberFormatException, which the
			// generic catch below turns into error code -1.
			m_iDeviceServiceVersion = Integer.parseInt(strSOVersion);
			// デバイスの説明
			String strDeviceDesc = m_objEntry.getStringValue("DeviceDesc");
			String strUpdated = objDeviceInfo.getValue("CheckScannerVersion", "UpdatedYear");
			createDeviceDescription(strDeviceDesc, strUpdated);
		}
		catch(XMLParserException e) {
			// XML lookup failures report JPOS_E_NOSERVICE; any other exception is rethrown with
			// error code -1 and extended code 0.
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.", e);
		}catch(Exception e) {
			throw new JposException(-1, 0, e.getMessage(), e);
		}
	}

	/**
	 * プロパティの初期化処理を行う
	 */
	protected void initializeProperties() {
		// 電源通知機能はポートの能力に合わせる
		int iCapPower = m_objPort.getCapPowerStatus();
		// Port power capability 1 maps to standard power reporting, 2 to advanced; any other value
		// means none.
		switch(iCapPower) {
			case 1: m_objProperties.setCapPowerReporting(JposConst.JPOS_PR_STANDARD); break;
			case 2: m_objProperties.setCapPowerReporting(JposConst.JPOS_PR_ADVANCED); break;
			default: m_objProperties.setCapPowerReporting(JposConst.JPOS_PR_NONE); break;
		}
		CheckScannerProperties objProperties = ((CheckScannerProperties)m_objProperties);
		// 原稿サイズ自動
		objProperties.setCapAutoSize(true);
		// 特定領域
		objProperties.setCapDefineCropArea(true);
		// 磁気情報の読み込み
		objProperties.setCapMICRDevice(true);
		// 記憶領域に画像を保存
		objProperties.setCapStoreImageFiles(true);
		// タグデータ
		objProperties.setCapImageTagData(true);
		// 統計情報
		objProperties.setCapStatisticsReporting(m_bSupportStatistics);
		objProperties.setCapUpdateStatistics(m_bSupportStatistics);
	}
	/**
	 * スキャンステーションの設定を行う
	 * チェック用のステーションをカレントにする
	 */
	protected void initializeStation() {
		// The check station becomes current and its property set is installed, so a freshly opened
		// service reports the check station's Color, ImageFormat and Quality.
		m_aobjStationArray = new ScanStation[2];
		m_aobjStationArray[0] = createCheckStationInstance();
		m_aobjStationArray[1] = createCardStationInstance();
		ScanStation objScanStation = m_aobjStationArray[0];
		StationProperties objStationProp = objScanStation.getStationProperties();
		((CheckScannerProperties)m_objProperties).setStationProperties(objStationProp);
		m_objCurrentStation = objScanStation;
	}
	/**
	 * チェック用のステーション設定を行う
	 *
	 * @return ScanStation
	 */
	protected ScanStation createCheckStationInstance() {
		// Check station: type 0, scan flag 1, state flag 1, CapColor 3 (monochrome and grayscale
		// bits), CapImageFormat 14, Color 1, ImageFormat 2, contrast 50, and the trimming config
		// from index 0.
		ScanStation objScanStation = new ScanStation();
		StationProperties objStationProp = objScanStation.getStationProperties();
		objScanStation.setStationType(0);
		objScanStation.setScanStationFlag(1);
		objScanStation.setStateFlag(1);
		objStationProp.setCapAutoSize(true);
		objStationProp.setCapColor(3);
		objStationProp.setCapConcurrentMICR(false);
		objStationProp.setCapImageFormat(14);
		objStationProp.setCapValidationDevice(false);
		objStationProp.setColor(1);
		objStationProp.setConcurrentMICR(false);
		objStationProp.setImageFormat(2);
		// 解像度は200固定
		objStationProp.setQuality(200);
		objStationProp.setQualityList(new int[] {200});
		objStationProp.setCapAutoContrast(false);
		objStationProp.setCapContrast(true);
		objStationProp.setContrast(50);
		objScanStation.setStationProperties(objStationProp);

		objScanStation.setTrimConfig(m_aobjTrimConfig[0]);
		objScanStation.setContrastConfig(m_aobjContrastConfig[0]);
		return objScanStation;
	}
	/**
	 * カード用のステーション設定を行う
	 *
	 * @return ScanStation
	 */
	protected ScanStation createCardStationInstance() {
		// Card station: type 1, scan flag 2, state flag 2, CapColor 2, Color 2, ImageFormat 4, and
		// the card trim config from index 1, which does not trim.
		ScanStation objScanStation = new ScanStation();
		StationProperties objStationProp = objScanStation.getStationProperties();
		objScanStation.setStationType(1);
		objScanStation.setScanStationFlag(2);
		objScanStation.setStateFlag(2);
		objStationProp.setCapAutoSize(true);
		objStationProp.setCapColor(2);
		objStationProp.setCapConcurrentMICR(false);
		objStationProp.setCapImageFormat(14);
		objStationProp.setCapValidationDevice(false);
		objStationProp.setColor(2);
		objStationProp.setConcurrentMICR(false);
		objStationProp.setImageFormat(4);
		objStationProp.setQuality(200);
		objStationProp.setQualityList(new int[] {200});
		objStationProp.setCapAutoContrast(false);
		objStationProp.setCapContrast(true);
		objStationProp.setContrast(50);
		objScanStation.setStationProperties(objStationProp);
		objScanStation.setTrimConfig(m_aobjTrimConfig[1]);
		objScanStation.setContrastConfig(m_aobjContrastConfig[0]);
		return objScanStation;
	}

	/**
	 * 各機種で初期化が必要なものがある場合はこのメソッドを実装する
	 * @throws JposException サービスでの例外
	 */
	protected void extendOpen(BaseXMLDeviceInfo objDeviceInfo) throws JposException {
	}
	/**
	 * 各機種で処理が必要なものがある場合はこのメソッドを実装する
	 */
	protected void extendClose() {
	}
	/**
	 * Claim時のデバイス制御開始処理
	 *
	 * @throws JposException サービスでの例外
	 */
	protected void startDeviceControl() throws JposException {
		// The state, initialization and response objects come first; if creating any of them
		// fails, createPrinterInstance already deleted the rest.
		try {
			//-------------------------------------------
			// インスタンス作成
			//-------------------------------------------
			createPrinterInstance();
		}
		catch(JposException jex) {
			throw jex;
		}
		//-------------------------------------------
		// プリンタとの通信開始
		//-------------------------------------------
		try {
			initializePrinter();
		}
		catch(JposException jex) {
			// If initialization fails, both the scanning control (created only when initialization
			// completed) and the printer objects are deleted, so claim can close the port cleanly.
			deleteScanningControl();
			deletePrinterInstance();
			throw jex;
		}
	}
	/**
	 * Release前のリソース解放処理
	 */
	protected void endDeviceControl() {
		//-------------------------------------------
		// 初期化イベントのリスナの解除
		//-------------------------------------------
		if(m_objPrinterInit != null) {
			// The listener is removed first, so no initialization callback can reach this service
			// while its objects are being deleted.
			m_objPrinterInit.removePrinterInitializeListener(this);
			// 初期化済みの場合は初期化を停止してフラグを下げる
			if(m_bInitialized) {
				// Stopping initialization and clearing the flag make the next claim or enable run
				// a full initialization again.
				m_objPrinterInit.stopInitialization();
				m_bInitialized = false;
			}
		}
		//-------------------------------------------
		// 統計情報の解放(統計情報の保存も行う)
		//-------------------------------------------
		deleteStatistics();
		//-------------------------------------------
		// インスタンス削除
		//-------------------------------------------
		deleteScanningControl();
		// The scanning control is removed before the printer objects, because its listener is
		// registered on the response analyzer deleted in deletePrinterInstance.
		deletePrinterInstance();
	}

	/**
	 * デバイス固有の設定を行う
	 *
	 * @throws JposException サービスでの例外
	 */
	protected void extendDeviceSetting() throws JposException {
		// 2値機能の有無
		int iFunction = m_objPrinterInit.getOtherFunction();
		// Bit 8 of the other-function value enables binary support; without it binary reception is
		// never requested.
		if((iFunction & 8) != 0) {
			m_bSupportBinary = true;
		}
		else {
			m_bSupportBinary = false;
		}
	}
	/**
	 * デバイスがサポートする機能からスキャナに必要な設定を行う
	 */
	protected void initializeDeviceFunction() {
		int iFunction = 0;
		int iSupportFunction = 0;
		// スリップ機能の設定
		iFunction = m_objPrinterInit.getSlipFunction();
		// Slip function bit 0x10 adds check support (1) and bit 0x20 adds card support (2).
		// Other-function bit 1 adds storage (4) and bit 4 enables device sharpness. Example: slip
		// 0x30 with other 0x01 gives 7.
		if((iFunction & 0x10) != 0) {
			// チェックのスキャン
			iSupportFunction |= 1;
		}
		// カードのスキャン
		if((iFunction & 0x20) != 0) {
			m_bSupportCard = true;
			iSupportFunction |= 2;
		}
		// 記憶領域デバイスの機能
		iFunction = m_objPrinterInit.getOtherFunction();
		if((iFunction & 1) != 0) {
			m_bSupportStorage = true;
			iSupportFunction |= 4;
		}
		// シャープネスのサポート
		if((iFunction & 4) != 0) {
			m_bSupportSharpness = true;
		}
		m_objConfig.setSupportFunction(iSupportFunction);
	}
	/**
	 * I/Oが必要なコマンド設定を行う
	 */
	protected void initializeCommand() {
	}
	/**
	 * ポート制御クラスの作成<br>
	 *
	 * @throws JposException サービスでの例外
	 */
	protected void createPortControl() throws JposException {
		//-------------------------------------------
		// コンフィグレーション情報入手
		//-------------------------------------------
		try {
			// Port settings come from the entry through CommHelper. A failure there or a null from
			// the factory fails open with JPOS_E_NOSERVICE, and m_objPortStruct is left null.
			m_objPortStruct = CommHelper.getIoStruct(m_objEntry);
		}
		catch(Exception ex) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}
		//-------------------------------------------
		// PortControl作成
		//-------------------------------------------
		BasePortControl objPort = PortControlFactory.createInstance(m_objPortStruct);
		if(objPort == null) {
			m_objPortStruct = null;
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
		}
		m_objPort = objPort;
	}
	/**
	 * ポート制御クラスの解放
	 */
	protected void deletePortControl() {
		// このメソッドが複数回呼ばれるのでチェック
		if(m_objPortStruct == null) {
			// The null check lets close and failed opens call this more than once.
			return;
		}
		PortControlFactory.deleteInstance(m_objPortStruct);
		m_objPort = null;
		m_objPortStruct = null;
	}
	/**
	 * UPOSExceptionの作成
	 * @throws JposException サービスでの例外
	 */
	protected void createUPOSExceptionCreator() throws JposException {
		// Instantiated by class name through createInstance; a missing or invalid class fails open
		// with JPOS_E_NOSERVICE.
		m_objExceptionCreator = (BaseUPOSExceptionCreator)createInstance(m_strExceptionClassName, m_strExceptionAssemblyName);
	}
	/**
	 * UPOSExceptionの解放
	 */
	protected void deleteUPOSExceptionCreator() {
		m_objExceptionCreator = null;
	}
	/**
	 * ImageConverterとImageComponentFactoryを作成し初期化する
	 *
	 * @throws JposException サービスでの例外
	 */
	protected void createImageInstance() throws JposException {
		// If either class cannot be created, both fields are cleared so deleteImageInstance sees a
		// consistent state.
		try {
			m_objImageConverter = (ScanImageConverter)createInstance(m_strImageClassName, m_strImageAssemblyName);
			m_objImageComponentFactory = (ImageComponentFactory)createInstance(m_strComponentClassName, m_strComponentAssemblyName);
		}
		catch(JposException jex) {
			m_objImageConverter = null;
			m_objImageComponentFactory = null;
			throw jex;
		}
		// インスタンス初期化
		try {
			// Converter initialization errors become JPOS_E_NOSERVICE with extended code 0, and
			// open's catch then deletes both objects.
			m_objImageConverter.initializeInstance();
		}
		catch(ImageException iex) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, 0, iex.getMessage(), iex);
		}
	}
	/**
	 * ImageConverterの解放
	 */
	protected void deleteImageInstance() {
		// The factory is reset before being dropped; the converter reference is simply cleared.
		m_objImageConverter = null;
		if(m_objImageComponentFactory != null) {
			m_objImageComponentFactory.reset();
			m_objImageComponentFactory = null;
		}
	}
	/**
	 * 特定領域クラスのインスタンス作成
	 */
	protected void createCropContainerInstance() throws JposException {
		// When crop areas are unsupported or MaxCropAreas is 0, the capability, the maximum and
		// the count are all forced to 0 or false, and no container is created.
		CheckScannerProperties objProperties = ((CheckScannerProperties)m_objProperties);
		// 機能がサポートされていない場合は領域の最大数を０にする
		if((objProperties.getCapDefineCropArea() == false)
			|| (objProperties.getMaxCropAreas() == 0)) {
			objProperties.setCapDefineCropArea(false);
			objProperties.setMaxCropAreas(0);
			objProperties.setCropAreaCount(0);
			return;
		}
		m_objCropArea = new CropAreaContainer();
		m_objCropArea.initializeInstance(objProperties.getMaxCropAreas());
	}
	/**
	 * 特定領域クラスの解放
	 */
	protected void deleteCropContainerInstance() {
		if(m_objCropArea != null) {
			m_objCropArea.deleteInstance();
			m_objCropArea = null;
		}
	}
	/**
	 * 記憶領域クラスのインスタンス作成<br>
	 * 初期化に失敗した場合は記憶領域の機能をサポートしない
	 */
	protected void createStorageMemoryInstance() throws JposException {
		// When the storage is disabled or fails to initialize, the properties are set to memory
		// status 1 and zero remaining images.
		CheckScannerProperties objProperties = ((CheckScannerProperties)m_objProperties);
		int iImageMemoryStatus = 1;
		int iRemainingImagesEstimate = 0;
		// 機能が有効の時のみ初期化
		if(objProperties.getCapStoreImageFiles()) {
			m_objStorageMemory = new StorageMemory();
			try {
				m_objStorageMemory.initializeInstance(getStorageDirectory(), m_iStorageMemoryCapacity);
				iImageMemoryStatus = m_objStorageMemory.getImageMemoryStatus();
				iRemainingImagesEstimate = m_objStorageMemory.getRemainingImagesEstimate();
			}
			catch(JposException kex) {
				m_objStorageMemory = null;
				objProperties.setCapStoreImageFiles(false);
			}
		}
		objProperties.setImageMemoryStatus(iImageMemoryStatus);
		objProperties.setRemainingImagesEstimate(iRemainingImagesEstimate);
	}
	/**
	 * 記憶領域クラスの解放
	 */
	protected void deleteStorageMemoryInstance() {
		if(m_objStorageMemory != null) {
			m_objStorageMemory.deleteInstance();
			m_objStorageMemory = null;
		}
	}
	/**
	 * ファイルの保存先ディレクトリを取得する<br>
	 * 未指定の場合はサービスの一時パスの下にポート名から作ったディレクトリを使う
	 * 例）COM1のとき　.../CSMemory/Serial1
	 *     LPT1のとき　.../CSMemory/Parallel1
	 *
	 * @return 保存先ディレクトリ
	 */
	protected String getStorageDirectory() {
		// A configured directory is used as given. Otherwise the port name is turned into a
		// directory name under the service temporary path for "CSMemory".
		String strDir = m_strStorageDirectory;
		if(strDir.equals("")) {
			String strPortName = m_objPortStruct.getPortName();
			// ディレクトリ名に使えるよう整形する
			strPortName = strPortName.replace(File.separatorChar, '_');
			strPortName = strPortName.replace('.'       , '_');
			if(strPortName.startsWith("COM")) {
				strPortName = "Serial" + strPortName.substring(3); // COM1 -> Serial1
			}
			if(strPortName.startsWith("LPT")) {
				strPortName = "Parallel" + strPortName.substring(3); // LPT1 -> Parallel1
			}
			// 保存先のパス名
			String strDirectory = "";
			strDirectory = XMLParser.getServiceTemporaryPath("CSMemory");
			strDirectory = strDirectory + File.separatorChar + strPortName;
			strDir = strDirectory;
		}
		return strDir;
	}

	/**
	 * ScanningControlの作成と初期化を行う
	 *
	 * @throws JposException サービスでの例外
	 */
	protected void createAndInitializeScanningControl() throws JposException {
		// Any creation error is replaced by a generic exception with code -1, which
		// completeInitialize passes on.
		try {
			m_objScanControl = (BaseScanningControl)createInstance(m_strScanClassName, m_strScanAssemblyName);
		}
		catch(JposException jex) {
			m_objScanControl = null;
			throw new JposException(-1, "Could not create an instance.");
		}
		//-------------------------------------------
		// インスタンス化成功
		//-------------------------------------------
		ScanCapStruct objSetting = new ScanCapStruct();
		objSetting.setSupportCard(m_bSupportCard);
		objSetting.setSupportStorage(m_bSupportStorage);
		objSetting.setSupportSharpness(m_bSupportSharpness);
		// デバイスの2値機能と2値受信の設定を合わせて判断する
		if((m_bSupportBinary) && (m_objConfig.getReadMode() == 1)) {
			objSetting.setSupportBinary(true);
		}
		else {
			objSetting.setSupportBinary(false);
		}
		//-------------------------------------------
		// 初期化
		//-------------------------------------------
		m_objScanControl.initializeInstance(m_objPort, m_objCheckState, objSetting);
		m_objScanControl.setReadTimeout(m_iFirstBlockTimeout, m_iReadTimeout);
		m_objScanControl.setClampTime(m_iClampTime);
		//-------------------------------------------
		// リスナ登録
		//-------------------------------------------
		m_objScanControl.addScanListener(this);
		// Registers the control's response listener with the response analyzer, so device replies
		// reach the scanning control; deleteScanningControl removes it again.
		m_objPrinterResponse.addPrinterResponseListener(m_objScanControl.getPrinterResponseListener(), false);
	}
	/**
	 * ScanningControlの解放を行う
	 */
	protected void deleteScanningControl() {
		// 作成とリスナの登録はセットなので両方チェックする必要はない
		if(m_objScanControl == null) {
			// Creating the control and registering its listener happen together, so one null check
			// covers both when tearing down.
			return;
		}
		m_objPrinterResponse.removePrinterResponseListener(m_objScanControl.getPrinterResponseListener());
		m_objScanControl.removeScanListener(this);
		m_objScanControl.deleteInstance();
		m_objScanControl = null;
	}

	/**
	 * クラス名からインスタンス作成を行う
	 *
	 * @param strClassName クラス名
	 * @param strAssemblyName アセンブリ名
	 * @return newInstanceで作成したインスタンス
	 * @throws JposException サービスでの例外
	 */
	protected Object createInstance(String strClassName, String strAssemblyName)  throws JposException {
		Object objInstance = null;
		try {
			// Only the class name is used. The class needs an accessible no-argument constructor,
			// and any reflection failure becomes JPOS_E_NOSERVICE.
			objInstance = Class.forName(strClassName).newInstance();
		}
		catch(ClassNotFoundException ex) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.", ex);
		}
		catch(Exception ex) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.", ex);
		}
		return objInstance;
	}

	/**
	 * インスタンス作成<br>
	 * 作成されるクラスはステート解析クラス、初期化処理クラス、プリンタレスポンス解析クラスである
	 *
	 * @throws JposException サービスでの例外
	 */
	protected void createPrinterInstance() throws JposException {
		// The state object is created from the entry and device name, the other two from the port
		// and their configured class names.
		m_objCheckState	= (BaseCheckState)PrinterStateFactory.createInstance(m_objEntry, m_strDeviceName);
		// PrinterInitialization
		m_objPrinterInit = PrinterInitializeFactory.createInstance(m_objPort, m_strInitClassName, m_strInitAssemblyName);
		// PrinterResponseAnalyze
		m_objPrinterResponse = ResponseAnalyzerFactory.createInstance(m_objPort, m_strAnalyzerClassName, m_strAnalyzerAssemblyName);
		// 作成に失敗した場合は解放を行う
		if(m_objCheckState == null
			|| m_objPrinterInit == null
			|| m_objPrinterResponse == null) {
			// If any of the three is missing, those already created are deleted again before the
			// error is thrown.
			deletePrinterInstance();
			throw new JposException(-1, "Could not create an instance.");
		}
		//-------------------------------------------
		// 初期化処理との結合
		//-------------------------------------------
		m_objPrinterInit.setInitializeStatusListener((PrinterInitializeListener)m_objCheckState);
	}
	/**
	 * 各クラスの解放を行う
	 */
	protected void deletePrinterInstance() {
		// Deletes the response analyzer, the initialization object and then the state object; each
		// step is skipped when its field is already null.
		CommonProperties.getUposVersion();
		// プリンタレスポンス
		if(m_objPrinterResponse != null) {
			ResponseAnalyzerFactory.deleteInstance(m_objPort);
			m_objPrinterResponse = null;
		}
		// プリンタ初期化
		if(m_objPrinterInit != null) {
			m_objPrinterInit.removePrinterInitializeListener(this);
			PrinterInitializeFactory.deleteInstance(m_objPort);
			m_objPrinterInit = null;
		}
		// CheckState
		if(m_objCheckState != null) {
			PrinterStateFactory.deleteInstance(m_objCheckState);
			m_objCheckState = null;
		}
	}
	/**
	 * プリンタの初期化設定を行い、Claim時に初期化するモードの場合は初期化を実行する
	 *
	 * @throws JposException サービスでの例外
	 */
	protected void initializePrinter() throws JposException {
		String ver_info;
		ver_info = CommonProperties.getUposVersion();
		//-------------------------------------------
		// 初期化カウンタリセット
		//-------------------------------------------
		m_iPrinterInitializeCount = 0;
		//-------------------------------------------
		// プリンタとステートクラスの設定情報のやり取り
		//-------------------------------------------
		try {
			m_objCheckState.setPrinterCapStruct(m_objPrinterInit.getPrinterStateCapStruct());
		}
		catch(IllegalParameterException iex) { }
		m_objPrinterResponse.setStateAnalyze((BaseStateAnalyzer)m_objCheckState);
		//-------------------------------------------
		// 初期化設定
		//-------------------------------------------
		// タイムアウト
		m_objPrinterInit.setInitializeTimeout(m_iPrinterInitializeTimeout);
		// 初期化間隔
		m_objPrinterInit.setInitializeThreadTime(m_iPrinterInitializeInterval);
		// 詳細情報設定
		m_objPrinterInit.checkDetailInformation(m_bSupportStatistics);
		// デバイス設定
		m_objPrinterInit.setDeviceSetting(7, new Integer(m_iPrinterMemorySwitch));
		// Device settings 7 and 9 are always sent, with the MemorySwitch value and 1.
		m_objPrinterInit.setDeviceSetting(9
						, new Integer(1));
		try {
			//--------------------------------------------
			// Claim時に初期化を実行するモード
			//--------------------------------------------
			if (ver_info.equals("true")) {
				// 非同期出力中は初期化できない
				if(m_objCheckState.getAsyncOutputStatus() || m_objCheckState.getEJAsyncOutputStatus()) {
					throw new JposException(JposConst.JPOS_E_BUSY, 0, "The device is busy.");
				}
				//-------------------------------------------
				// 初期化実行
				//-------------------------------------------
				m_objPrinterInit.startInitialization();
				// 完了処理
				completeInitialize();
				//-------------------------------------------
				// リスナー登録
				//-------------------------------------------
				m_objPrinterInit.addPrinterInitializeListener(this);
			}
		}
		catch(JposException jex) {
			// エラーカウント
			m_iClaimErrorCount++;
			//-------------------------------------------
			// エラー処理(失敗)
			//-------------------------------------------
			try {
				// Asks the state object for the current condition. A state error other than -2 or
				// 2004 replaces the original exception with a converted one.
				m_objCheckState.confirmCondition(-1);
			}
			catch(IllegalParameterException iex) {
				throw new JposException(-1, iex.getMessage(), iex);
			}
			catch(PrinterStateException psex) {
				if((psex.getErrorCode() != -2)
					&& (psex.getErrorCode() != 2004)) {
					throw createUPOSException(psex);
				}
			}
			// エラー情報の設定
			int iLastASB = m_objPrinterInit.getLastASB();
			int iLastInkASB = m_objPrinterInit.getLastInkASB();
			// ステータスが取得できていない場合は無視する
			if(iLastASB != Integer.MIN_VALUE) {
				try {
					m_objCheckState.checkDetailsOfASB(iLastASB, iLastInkASB);
				}
				catch(PrinterStateException psex) {
					throw createUPOSException(psex);
				}
			}
			throw jex;
		}
	}
	/**
	 * 統計情報の初期化を行う
	 */
	protected void initializeStatistics() {
		// どちらもfalseの場合は何もしない
		if(m_objProperties.getCapStatisticsReporting() == false
			&& m_objProperties.getCapUpdateStatistics() == false) {
			// Statistics are set up only when one of the two statistics capabilities is true,
			// which initializeProperties ties to SupportStatistics.
			return;
		}
		//-------------------------------------------
		// 統計情報のインスタンス作成
		//-------------------------------------------
		createDataStruct(m_strStatisticsClassName,
						 m_strStatisticsAssemblyName,
						 m_objPrinterInit.getSerialNo(),
						 m_objPrinterInit.getFirmVersion(),
						 m_objPrinterInit.getDeviceName(),
						 m_objPortStruct.getPortType());
		// The statistics record is keyed by the device's serial number, firmware, name and port
		// type, so completeRecovery can detect a device swap by serial number.
		createStatisticsInstance(m_objPort);
		// 記憶しているClaimエラー回数を登録する
		countData(1012, m_iClaimErrorCount);
		m_iClaimErrorCount = 0;
	}

	/**
	 * 統計情報を保存し、インスタンスを解放する
	 */
	protected void deleteStatistics() {
		// どちらもfalseの場合は何もしない
		if(m_objProperties.getCapStatisticsReporting() == false
			&& m_objProperties.getCapUpdateStatistics() == false) {
			// Saves the statistics with the release flag set, then deletes the instance; nothing
			// happens when statistics are not supported.
			return;
		}
		// 統計情報のセーブを行う
		saveStatisticsData(true);
		// 統計情報のインスタンス解放
		deleteStatisticsInstance();
	}
	/**
	 * ポートクラスのopenPort<br>
	 * 連続してopenPortを呼ばないように制御するため、フラグで判定
	 * @throws JposException サービスでの例外
	 */
	protected void openPort() throws JposException {
		// Claim calls this once per claim; the flag keeps the port from being opened twice.
		if(m_bPortOpen) {
			return;
		}
		try {
			m_objPort.openPort();
		}
		catch(CommControlException ex) {
			// A failed open counts as a claim error and is converted through the exception
			// creator.
			m_iClaimErrorCount++;
			throw createUPOSException(ex);
		}
		// A new monitor is created on every open, so a scan from an earlier claim cannot notify a
		// waiter of this claim.
		m_objScanning = new Object();
		m_bPortOpen = true;
	}
	/**
	 * ポートクラスのclosePort<br>
	 * 連続してclosePortを呼ばないように制御するため、フラグで判定
	 */
	protected void closePort() {
		if(m_bPortOpen == false) {
			return;
		}
		try {
			// Close errors are dropped so release and failed claims always finish cleaning up.
			m_objPort.closePort();
		}
		catch(CommControlException ex) { }
		m_objScanning = null;
		m_bPortOpen = false;
	}

	/**
	 * プリンタのオフライン状態をチェックする
	 *
	 * @throws JposException サービスでの例外
	 */
	protected void checkPrinterCondition() throws JposException {
		// Station -1 checks only for offline; any other value confirms the condition for that
		// station.
		checkPrinterCondition(-1);
	}
	/**
	 * プリンタのコンディションをチェックする<br>
	 * -1の場合はオフラインのチェックを、それ以外は指定したステーションでチェックを行う
	 *
	 * @param iStation ステーション
	 * @throws JposException サービス例外
	 */
	protected void checkPrinterCondition(int iStation) throws JposException {
		try {
			if(iStation != -1) {
				// A rejected parameter is ignored, while a state error is converted through the
				// exception creator.
				m_objCheckState.confirmCondition(iStation);
			}
			else{
				m_objCheckState.confirmOffline();
			}
		}
		catch(IllegalParameterException iex) { }
		catch(PrinterStateException psex) {
			throw createUPOSException(psex);
		}
	}

	/**
	 * 初期化済みであることをチェックする
	 *
	 * @throws JposException サービス例外
	 */
	protected void checkInitialized() throws JposException {
		// Used by the public insertion and removal methods only in the enable-time initialization
		// mode.
		if(m_bInitialized == false) {
			throw new JposException(JposConst.JPOS_E_FAILURE, "It is not initialized.");
		}
	}

	/**
	 * UPOSの例外クラスを作成する
	 *
	 * @param objCCE CommControlExceptionクラス
	 * @return jpos標準例外クラス
	 */
	protected JposException createUPOSException(CommControlException objCCE) {
		return m_objExceptionCreator.createJposException(objCCE);
	}
	/**
	 * スキャン例外からUPOS例外の作成を行う
	 *
	 * @param objSE スキャン例外
	 * @return UPOS例外
	 */
	protected JposException createUPOSException(ScanException objSE) {
		int iErrorCode = 0;
		int iErrorCodeExtended = 0;
		String strMessage = objSE.getMessage();
		JposException objException = null;
		// Scan error codes map to JavaPOS codes: 111 is JPOS_E_FAILURE, 106 JPOS_E_ILLEGAL, 107
		// JPOS_E_NOHARDWARE and 114 JPOS_E_EXTENDED. Example: 201 becomes failure 1007 with the
		// timeout message.
		switch(objSE.getErrorCode()) {
		case 201:
			iErrorCode = 111;
			iErrorCodeExtended = 1007;
			strMessage = "Could not complete processing within the specified period.";
		break;
		case 202:
			iErrorCode = 106;
			iErrorCodeExtended = 1005;
		break;
		case 203:
			iErrorCode = 111;
			iErrorCodeExtended = 1009;
		break;
		case 204:
			iErrorCode = 107;
			iErrorCodeExtended = 5008;
			strMessage = "The power supply of the device is off.";
		break;
		case 205:
			iErrorCode = 114;
			iErrorCodeExtended = 201;
		break;
		// Codes 301 and 302 wrap a communication or printer-state exception, which is unwrapped
		// and converted by the matching overload.
		case 301:
			// 通信の例外
			objException = createUPOSException((CommControlException)objSE.getThrowable());
		break;
		case 302:
			// プリンタ状態の例外
			objException = createUPOSException((PrinterStateException)objSE.getThrowable());
		break;
		// Unknown codes give error -1 with extended 0 and a fixed message.
		default:
			iErrorCode = -1;
			strMessage = "createUPOSException";
		break;
		}
		if(objException == null) {
			objException = new JposException(iErrorCode, iErrorCodeExtended, strMessage);
		}
		return objException;
	}
	/**
	 * PrinterStateExceptionからUPOS例外の作成を行う
	 *
	 * @param objPSE プリンタ状態の例外
	 * @return 例外
	 */
	protected JposException createUPOSException(PrinterStateException objPSE) {
		// Delegates to the exception creator with fixed arguments 5 and false.
		return m_objExceptionCreator.createJposException(objPSE, 5, false);
	}
	/**
	 * ステートが指定の状態になるのを待つ<br>
	 * 待ちの間はプリンタの状態をチェックする
	 *
	 * @param iState   待つ状態
	 * @param iTimeout タイムアウト(ms)、-1の場合は無限
	 * @throws JposException UPOS例外
	 */
	protected void waitCheckStateChange(int iState, int iTimeout)  throws JposException {
		int iSlipState = 0;
		// Polls every 50 ms until the state matches. With -1 the loop never ends on time, and a
		// timeout of 1000 gives about 20 polls before JPOS_E_TIMEOUT.
		long lEndTime = System.currentTimeMillis() + iTimeout;
		boolean blnChange = false;
		boolean blnForever = false;
		Object objLockObject = new Object();
		if(iTimeout == -1) {
			blnForever = true;
		}
		do {
			// The state is checked before the printer, so a state that already matches returns
			// without a printer check.
			iSlipState = m_objCheckState.getCheckSelect();
			if(iSlipState == iState) {
				blnChange = true;
				break;
			}
			//-------------------------------------------
			// プリンタのステータスチェック
			//-------------------------------------------
			checkPrinterCondition();
			// スリープしながら待ち
			try {
				synchronized(objLockObject) {
					// A private lock object is used only for a timed sleep; nothing ever notifies
					// it.
					objLockObject.wait(50);
				}
			}
			catch(InterruptedException ex) { }
		} while((System.currentTimeMillis() <= lEndTime) || (blnForever));
		// タイムアウトした場合の処理
		if(blnChange == false) {
			throw new JposException(JposConst.JPOS_E_TIMEOUT, "Could not complete processing within the given amount of time.");
		}
	}

	/**
	 * エラー時の状態解除を行う<br>
	 * 未認識モードへ遷移する
	 */
	protected void changeUnknownMode() {
		// Moves the state to -1 after failures. Errors are dropped because this runs on paths that
		// are already throwing.
		try {
			m_objCheckState.setCheckSelect(-1);
		}
		catch(IllegalParameterException ipe) {
		}
		catch(PrinterStateException psex) {
		}
	}

	/**
	 * 挿入待ち状態に設定する
	 *
	 * @throws JposException UPOS例外
	 */
	protected void changeWaitInsertionMode() throws JposException {
		// Sets 1130, the state checkEndInsertionFeasible's caller tests before calling
		// cancelWaitInsertionMode. State errors are ignored.
		try {
			m_objCheckState.setCheckSelect(1130);
		}
		catch(IllegalParameterException ipe) {
		}
		catch(PrinterStateException psex) {
		}
	}
	/**
	 * 挿入待ち状態の解除を行う
	 *
	 * @throws JposException UPOS例外
	 */
	protected void cancelWaitInsertionMode() throws JposException {
	}

	/**
	 * 排出を実行させる
	 *
	 * @throws JposException UPOS例外
	 */
	protected void changeEjectMode() throws JposException {
		// Sends a single-byte command through the scanning control, then sets state 1134, which
		// checkEndRemovalFeasible recognises as a check that is still present.
		byte[] abyCommand = {0x0C};
		// コマンド発行
		try {
			m_objScanControl.output(abyCommand, true, false);
		}
		catch(ScanException ex) {
			throw createUPOSException(ex);
		}
		//-------------------------------------------
		// ステートのセット
		//-------------------------------------------
		try {
			m_objCheckState.setCheckSelect(1134);
		}
		catch(IllegalParameterException iex) { }
		catch(PrinterStateException psex) { }
	}
	// ---------------------------------------------------------------
	// スキャン処理
	// ---------------------------------------------------------------
	/**
	 * ステートの設定、Config設定、スキャン指示を行う
	 *
	 * @throws JposException UPOS例外
	 */
	protected void startScanProcess() throws JposException {
		//---------------------------------------------------------------------
		// スキャン開始
		//---------------------------------------------------------------------
		try {
			// Marks the scan in progress with state 1132 before any setting is applied.
			m_objCheckState.setCheckSelect(1132);
		}
		catch(IllegalParameterException iex) { }
		catch(PrinterStateException psex) { }
		//---------------------------------------------------------------------
		// 設定
		//---------------------------------------------------------------------
		int iStorageMode = m_objConfig.getDeviceStorageMode();
		if(isHealthMode()) {
			// ヘルスチェック時は記憶領域を使わない
			iStorageMode = 0;
			configureHealthScanningControl();
		}
		else {
			// 変換のConfig設定とスキャナのConfig設定を行う
			configureConvertImage();
			configureScanningControl();
		}
		//-------------------------------------------
		// コマンド送信
		//-------------------------------------------
		m_bScanning = true;
		m_iScanError = 0;
		m_iRetryCount = 0;
		try {
			// Storage mode 0 scans directly; any other mode stores into the index set through
			// directIO command 5.
			if(iStorageMode == 0) {
				m_objScanControl.scan();
			}
			else {
				int iIndex = m_objConfig.getStorageIndex();
				m_objScanControl.store(iIndex);
			}
		}
		catch(ScanException ex1) {
			// A failure to send moves the state to -1 and converts the scanning exception.
			changeUnknownMode();
			throw createUPOSException(ex1);
		}
	}
	/**
	 * スキャン処理を終了する
	 */
	protected void endScanProcess() throws JposException {
		// スキャンコントロールの後処理(正常処理)
		m_objScanControl.resetScanProcess();
		// 排出されるのを待つ
		int iRequestState = 1100;
		// Waits up to 10 seconds for state 1100; a timeout here is dropped, so a successful scan
		// is still reported.
		try {
			waitCheckStateChange(iRequestState, 10000);
		}
		catch(JposException kex) {
		}
	}
	/**
	 * スキャン処理を中断させる
	 */
	protected void cancelScanProcess() {
		// キャンセルの要求
		m_objScanControl.cancel();
		// スキャンコントロールの後処理(異常処理)
		m_objScanControl.resetScanProcess();
	}
	/**
	 * スキャン完了待ち
	 *
	 * @throws JposException UPOS例外
	 */
	protected void waitScanEvent() throws JposException {
		// Waits in 100 ms steps so a missed notify is caught on the next pass; the loop ends only
		// when a listener clears m_bScanning.
		synchronized(m_objScanning) {
			while(m_bScanning) {
				try {
					m_objScanning.wait(100);
				}
				catch(InterruptedException ie) {}
			}
			// The error is read under the same lock in which the listener set it, so the value
			// matches the scan that just ended.
			if(m_iScanError != 0) {
				throw createScanProcessException(m_iScanError);
			}
		}
	}
	/**
	 * スキャンでエラーが起きた場合に例外を作成する
	 *
	 * @param iScanError スキャンエラーコード
	 * @return UPOS例外
	 */
	protected JposException createScanProcessException(int iScanError) {
		// Defaults are illegal (106) with extended 9001; each case overrides the message and
		// usually the code. Example: error 2 gives 106/9002 with the cancel message, and error 101
		// gives 111/9004.
		int iErrorCode = 106;
		int iErrorExtended = 9001;
		String strMessage = "";
		switch(iScanError) {
		case -1:
			iErrorCode = -1;
			strMessage = "createScanProcessException:CHECK_ERROR_PROCESS_CANCELED";
			break;
		case 1:
			iErrorCode = 111;
			iErrorExtended = 9005;
			strMessage = "Could not read the image data.";
		break;
		case 2:
			iErrorExtended = 9002;
			strMessage = "The scanning operation was canceled.";
		break;
		case 3:
			iErrorExtended = 9002;
			strMessage = "The cover was opened during the scanning operation.";
		break;
		case 4:
			iErrorCode = 111;
			iErrorExtended = 9007;
			strMessage = "An error occurred during the scanning operation.";
		break;
		case 5:
			iErrorExtended = 9008;
			strMessage = "The form size is illegal.";
		break;
		case 6:
			iErrorCode = 111;
			iErrorExtended = 9007;
			strMessage = "An error occurred during the insertion operation.";
		break;
		case 7:
			iErrorCode = 111;
			iErrorExtended = 9009;
			strMessage = "Failed to compress the image data.";
		break;
		case 8:
			iErrorCode = 111;
			iErrorExtended = 9007;
			strMessage = "An error occurred during the paper feed operation.";
		break;
		case 9:
			iErrorExtended = 9010;
			strMessage = "There is not enough free space of the device storage memory.";
		break;
		case 10:
			iErrorCode = 111;
			iErrorExtended = 9011;
			strMessage = "Failed to write in the image to the device storage memory.";
		break;
		case 11:
			iErrorCode = 111;
			iErrorExtended = 9011;
			strMessage = "Failed to delete the image that is stored in the device storage memory.";
		break;
		case 12:
			iErrorCode = -1;
			strMessage = "createScanProcessException:CHECK_ERROR_MEMORY_READ";
		break;
		case 101:
			iErrorCode = 111;
			iErrorExtended = 9004;
			strMessage = "Could not receive the image data within the specified time.";
		break;
		case 102:
			iErrorCode = 111;
			iErrorExtended = 9001;
			strMessage = "A communication error occurred during image data reception.";
		break;
		default:
			iErrorCode = -1;
			strMessage = "createScanProcessException:" + String.valueOf(iScanError);
		break;
		}
		JposException objException = null;
		objException = new JposException(iErrorCode, iErrorExtended, strMessage);
		return objException;
	}
	// ---------------------------------------------------------------
	// スキャン用のコンフィグ
	// ---------------------------------------------------------------
	/**
	 * 画像変換のコンフィグを設定する
	 */
	protected void configureConvertImage() {
		CheckScannerProperties objProperties = null;
		ImageConfigStruct objImageConfig = new ImageConfigStruct();
		SharpnessConfigStruct objSharpnessConfig = null;
		TrimConfigStruct objTrimConfig = null;
		ContrastConfigStruct objContrastConfig= null;
		int iColor = 1;
		int iFormat = 1;
		int iTrimType = 0;
		int iResolution = 200;
		int iFrameSize = 0;
		iTrimType = 1;
		objProperties = (CheckScannerProperties)m_objProperties;
		//-------------------------------------------
		// 共通設定項目(閾値、回転の有無)
		//-------------------------------------------
		// 閾値は-128～127を0～255に変換する
		objImageConfig.setThreshold(m_objConfig.getThreshold() + 128);
		if(m_objConfig.getRotate()) {
			objImageConfig.setRotate(1);
		}
		else {
			objImageConfig.setRotate(0);
		}
		//-------------------------------------------
		// カラーごとの設定
		//-------------------------------------------
		int iContrast = 50;
		// Color 1 uses the mono JPEG quality, a fixed contrast of 50 and the mono sharpness set.
		// Any other Color uses the grayscale quality, the Contrast property and the grayscale set.
		if(objProperties.getColor() == 1) {
			objImageConfig.setQuality(m_iJpegMonoQuality);
			objImageConfig.setContrast(iContrast);
			objSharpnessConfig = m_aobjSharpnessConfig[0];
			iColor = 1;
		}
		else {
			objImageConfig.setQuality(m_iJpegGrayScaleQuality);
			iContrast = ((CheckScannerProperties)m_objProperties).getContrast();
			objImageConfig.setContrast(iContrast);
			objSharpnessConfig = m_aobjSharpnessConfig[1];
			iColor = 2;
		}
		//-------------------------------------------
		// シャープネスの設定
		//-------------------------------------------
		if(m_objConfig.getSharpness()) {
			// Sharpness mode 0 leaves sharpening to the device and shrinks the trimming frame by
			// half the matrix size, for example 2 for a 5x5 table. Other modes ask the converter
			// to sharpen.
			if(m_objConfig.getSharpnessMode() != 0) {
				objImageConfig.setSharpness(true);
			}
			else {
				iTrimType = 1;
				// スキャナでの処理の場合はフレームを縮小する
				iFrameSize = (objSharpnessConfig.getMatrixSize() / 2);
			}
		}
		// ImageFormat 2, 3 and 4 map to converter formats 2, 1 and 3; any other value gives 0.
		// This differs from the mapping used for the scanning control.
		switch(objProperties.getImageFormat()) {
		case 2: iFormat = 2; break;
		case 3: iFormat = 1; break;
		case 4: iFormat = 3; break;
		default: iFormat = 0; break;
		}
		// 解像度(XY同一)
		iResolution = objProperties.getQuality();
		objTrimConfig = m_objCurrentStation.getTrimConfig();
		// Writes the directIO trim margin and the frame size into the current station's trim
		// config, so these settings carry over to later scans of that station.
		objTrimConfig.setHMargin(m_objConfig.getTrimMargin());

		objTrimConfig.setFrameSize(iFrameSize);
		objTrimConfig.setTrimType(iTrimType);
		// Trims only on a station that trims and only when neither a read area nor any filter area
		// is set. Otherwise a default rectangle is supplied, which is null when a read area is
		// set.
		if((objTrimConfig.getTrimSide() != 0)
		   && (m_objConfig.getReadArea() == null)
		   && (isImageFilterEmpty() == true)) {
			// リード領域も画像フィルターも未設定のときはトリムする
			objImageConfig.setTrim(true);
		}
		else {
			// リード領域または画像フィルターが設定されている場合はトリムしない
			objImageConfig.setTrim(false);
			// トリム対象のステーションの場合は既定の領域を設定する
			if(objTrimConfig.getTrimSide() != 0) {
				objImageConfig.setDefaultRect(createImageAreaRect());
			}
		}
		objContrastConfig = m_objCurrentStation.getContrastConfig();
		// All converter settings are applied in one block; a rejected value is ignored and leaves
		// the earlier ones in place.
		try {
			m_objImageConverter.setColor(iColor);
			m_objImageConverter.setFormat(iFormat);
			m_objImageConverter.setXResolution(iResolution);
			m_objImageConverter.setYResolution(iResolution);
			m_objImageConverter.setImageConfig(objImageConfig);
			m_objImageConverter.setSharpnessConfig(objSharpnessConfig);
			m_objImageConverter.setTrimConfig(objTrimConfig);
			m_objImageConverter.setContrastConfig(objContrastConfig);
		}
		catch(IllegalParameterException iex) { }
	}
	/**
	 * スキャンコントロールのコンフィグを設定する<br>
	 * カラー、フォーマット、プレスキャン、領域などを設定する
	 */
	protected void configureScanningControl() {
		CheckScannerProperties objProperties = null;
		ScanCapStruct objCapStruct = null;
		ScanSettingStruct objSetting = new ScanSettingStruct();
		objProperties = (CheckScannerProperties)m_objProperties;
		objCapStruct  = m_objScanControl.getCapStruct();
		int iColor = 1;
		int iFormat = 2;
		int iResolution = 200;
		// Prescan follows the configuration for Color 1 only. Any other Color forces color 2 and
		// turns prescan off.
		boolean blnPreScan = m_objConfig.getPreScanEnable();
		// カラーの設定
		switch(objProperties.getColor()) {
		case 1:
			iColor = 1;
			break;
		case 2:
			iColor = 2;
			// グレイスケールの場合はプレスキャンを行わない
			blnPreScan = false;
			break;
		default:
			iColor = 2;
			blnPreScan = false;
			break;
		}
		// フォーマットの設定
		switch(objProperties.getImageFormat()) {
		case 2: iFormat = 3; break;
		case 3: iFormat = 2; break;
		case 4: iFormat = 4; break;
		default: iFormat = 2; break;
		}
		// For Color 1 without device storage, format 2 is used only when binary reception is
		// supported and the port type is 2; otherwise 3. With storage, format 4 is replaced by 3.
		if(iColor == 1) {
			if(m_objConfig.getDeviceStorageMode() == 0) {
				// 2値受信に対応し、ポート種別が2の場合のみ2を使う
				if(objCapStruct.getSupportBinary()
					&& m_objPortStruct.getPortType() == 2) {
					iFormat = 2;
				}
				else {
					iFormat = 3;
				}
			}
			else if(iFormat == 4) {
				iFormat = 3;
			}
		}
		// Device sharpening only sets a flag. Converter sharpening without storage, on a device
		// that supports grayscale, switches reception to color 2 with format 1 so the converter
		// has grayscale data.
		if(m_objConfig.getSharpness()) {
			// スキャナで処理する場合
			if(m_objConfig.getSharpnessMode() == 0) {
				objSetting.setSharpness(true);
			}
			// ソフトで処理する場合はグレイスケールで受信する
			else if((m_objConfig.getDeviceStorageMode() == 0)
				&& ((objProperties.getCapColor() & 2) != 0)) {
				iFormat = 1;
				iColor = 2;
			}
		}
		// 解像度(XY同一)
		iResolution = objProperties.getQuality();
		// The storage index, threshold, resolution and station scan flag are sent with every scan;
		// the threshold stays in the -128..127 range here.
		objSetting.setPreScan(blnPreScan);
		objSetting.setID(m_objConfig.getStorageIndex());
		objSetting.setThreshold(m_objConfig.getThreshold());
		objSetting.setXResolution(iResolution);
		objSetting.setYResolution(iResolution);
		// ステーション関係
		objSetting.setType(m_objCurrentStation.getScanStationFlag());
		objSetting.setColor(iColor);
		objSetting.setFormat(iFormat);
		objSetting.setSide(1);
		// 領域系の設定
		setScanningAreaSetting(objSetting);
		// 設定を送る
		m_objScanControl.setScanSetting(objSetting);
	}
	/**
	 * コマンド用に領域系の設定を行う
	 * @param objSetting コマンドの設定
	 */
	protected void setScanningAreaSetting(ScanSettingStruct objSetting) {
		// Both areas are cleared first, so an area removed through directIO is not carried over
		// from the previous scan.
		objSetting.setReadArea(null);
		objSetting.setFilterAreas(null);
		if(m_objConfig.getReadArea() != null) {
			objSetting.setReadArea(adjustCommandRectangle(m_objConfig.getReadArea()));
		}
		Rectangle[] objFilters = m_objConfig.getFilterAreas();
		if(objFilters == null) {
			return;
		}
		int iSize = objFilters.length;
		// Every filter slot is converted into command coordinates; empty slots stay null and keep
		// their positions.
		Rectangle[] objCommand = new Rectangle[iSize];
		for(int iCount = 0; iCount < iSize; iCount++) {
			objCommand[iCount] = adjustCommandRectangle(objFilters[iCount]);
		}
		objSetting.setFilterAreas(objCommand);
	}
	/**
	 * トリムしない場合の既定の画像領域を作成する<br>
	 * リード領域が未指定で画像フィルターが指定されている場合のみ、
	 * ドキュメントサイズから領域を作成する
	 *
	 * @return 画像領域、該当しない場合はnull
	 */
	protected Rectangle createImageAreaRect() {
		Rectangle objArea = null;
		// Builds a rectangle at the origin only when there is no read area but at least one filter
		// area. Width and height swap the document sizes, and sizes of 0 or below become 1.
		if((m_objConfig.getReadArea() == null) && (isImageFilterEmpty() == false)) {
			int iWidth = ((CheckScannerProperties)m_objProperties).getDocumentWidth();
			int iHeight = ((CheckScannerProperties)m_objProperties).getDocumentHeight();
			if(iWidth <= 0) {
				iWidth = 1;
			}
			if(iHeight <= 0) {
				iHeight = 1;
			}
			objArea = new Rectangle(iHeight, iWidth);
		}
		return objArea;
	}
	/**
	 * ヘルスチェック用のスキャンコントロールの設定を行う<br>
	 * 設定ファイルに関わらず、小さな領域を2値でスキャンする
	 */
	protected void configureHealthScanningControl() {
		ScanCapStruct objCapStruct = null;
		ScanSettingStruct objSetting = new ScanSettingStruct();
		Rectangle objReadArea = null;
		objCapStruct  = m_objScanControl.getCapStruct();
		int iColor = 1;
		int iFormat = 2;
		int iResolution = 200;
		// Uses binary format 2 only when binary reception is supported and the port type is 2,
		// otherwise format 3. The scan is always monochrome, at resolution 200, over a 40 by 20
		// area.
		if((objCapStruct.getSupportBinary()) && (m_objPortStruct.getPortType() == 2)) {
			iFormat = 2;
		}
		else {
			iFormat = 3;
		}
		// データ量を抑えるため領域を小さくする
		objReadArea = new Rectangle(0, 0, 40, 20);
		objSetting.setReadArea(objReadArea);
		// 解像度(XY同一)
		objSetting.setXResolution(iResolution);
		objSetting.setYResolution(iResolution);
		// ステーション関係
		objSetting.setType(m_objCurrentStation.getScanStationFlag());
		objSetting.setColor(iColor);
		objSetting.setFormat(iFormat);
		objSetting.setSide(1);
		// 設定を送る
		m_objScanControl.setScanSetting(objSetting);
	}
	/**
	 * 画像フィルターの設定が無いかを判断する
	 *
	 * @return 設定が無い場合true
	 */
	protected boolean isImageFilterEmpty() {
		// True when the filter array is null or every slot is null; one defined slot makes it
		// false.
		boolean blnRet = true;
		Rectangle[] aobjFilterAreas = m_objConfig.getFilterAreas();
		if(aobjFilterAreas == null) {
			return blnRet;
		}
		int iArraySize = aobjFilterAreas.length;
		for(int iCount = 0; iCount < iArraySize; iCount++) {
			// 一つでも設定があったら設定有とする
			if(aobjFilterAreas[iCount] != null) {
				blnRet = false;
				break;
			}
		}
		return blnRet;
	}
	/**
	 * プロパティから記憶領域のファイルインデックスを取得する
	 *
	 * @param iBy 1: FileID, 2: FileIndex, 3: ImageTagData
	 * @return ファイルインデックス
	 * @throws JposException UPOS例外
	 */
	protected int getStorageFileIndex(int iBy) throws JposException {
		int iFileID = 0;
		String strTemp = null;
		// 1 looks up by the FileID property, 2 uses FileIndex directly and 3 looks up by
		// ImageTagData; any negative result means not found and throws JPOS_E_NOEXIST.
		switch(iBy) {
		case 1:
			strTemp = ((CheckScannerProperties)m_objProperties).getFileID();
			iFileID = m_objStorageMemory.getFileIndexFromFileID(strTemp);
			break;
		case 2:
			iFileID = ((CheckScannerProperties)m_objProperties).getFileIndex();
			break;
		case 3:
			strTemp = ((CheckScannerProperties)m_objProperties).getImageTagData();
			iFileID = m_objStorageMemory.getFileIndexFromImageTagData(strTemp);
			break;
		default:
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}
		if(iFileID < 0) {
			throw new JposException(JposConst.JPOS_E_NOEXIST, "No image data exist.");
		}
		return iFileID;
	}
	/**
	 * 画像のバイトデータを取得する<br>
	 * -1の場合は画像全体、それ以外は特定領域の画像を返す
	 *
	 * @param iCropAreaID クロップエリアのid
	 * @return 画像バイトデータ
	 * @throws JposException UPOS例外
	 */
	protected byte[] getImageDataBytes(int iCropAreaID) throws JposException {
		byte[] abyImageData = null;
		// -1 returns the whole image. Any other ID needs crop support and a converted image with
		// positive size; the container turns the ID into a rectangle at that size.
		if(iCropAreaID == -1) {
			abyImageData = m_objImageConverter.getImageDataBytes();
		}
		else {
			//-------------------------------------------
			// 特定領域を定義する機能有無のチェック
			//-------------------------------------------
			if(((CheckScannerProperties)m_objProperties).getCapDefineCropArea() == false) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "There is no function.");
			}
			int iImageWidth = m_objImageConverter.getImageWidth();
			int iImageHeight = m_objImageConverter.getImageHeight();
			if((iImageWidth > 0) && (iImageHeight > 0)) {
				Rectangle objCropRect = m_objCropArea.getCropArea(iCropAreaID, iImageWidth, iImageHeight);
				abyImageData = m_objImageConverter.getImageDataBytes(objCropRect);
			}
		}
		// A null or empty result, including a crop skipped because the image has no size, throws
		// 1005.
		if((abyImageData == null) || (abyImageData.length == 0)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL
				, 1005
				, "No image data exist.");
		}
		return abyImageData;
	}
	/**
	 * スキャナから入手した画像を変換する<br>
	 * ヘルスチェック時はダイアログに画像を渡す
	 *
	 * @param objScanImage スキャナから入手した画像情報データ
	 */
	protected void updateImage(ScanImageDataStruct objScanImage) {
		ImageDataStruct objImage = new ImageDataStruct();
		// Scanner color 1 and 2 carry over; scanner formats 1 to 4 become converter formats 0 to
		// 3, and other values leave the defaults.
		switch(objScanImage.getColor()) {
		case 1: objImage.setColor(1); break;
		case 2: objImage.setColor(2); break;
		default: break;
		}
		switch(objScanImage.getFormat()) {
		case 1:	objImage.setFormat(0); break;
		case 2:	objImage.setFormat(1); break;
		case 3:	objImage.setFormat(2); break;
		case 4:	objImage.setFormat(3); break;
		default: break;
		}
		// 画像固有の設定
		objImage.setData(objScanImage.getData());
		objImage.setHeight(objScanImage.getHeight());
		objImage.setWidth(objScanImage.getWidth());
		objImage.setXResolution(objScanImage.getXResolution());
		objImage.setYResolution(objScanImage.getYResolution());
		// In health mode the raw image goes to the dialog and is not converted, so the document
		// size and the retrieveMemory flag keep their values.
		if(isHealthMode()) {
			// ヘルスチェック時はダイアログに表示する
			CheckScannerHealthDialog objDlg = (CheckScannerHealthDialog)getHealthDialog();
			objDlg.setImageBytes(objImage);
			return;
		}
		// 画像を変換し、ドキュメントサイズを設定する
		try {
			// The document size is taken from the converted image in dots, which the DocumentWidth
			// and DocumentHeight getters later convert to MapMode units.
			m_objImageConverter.convertImage(objImage);
			((CheckScannerProperties)m_objProperties).setDocumentHeight(m_objImageConverter.getImageHeight());
			((CheckScannerProperties)m_objProperties).setDocumentWidth(m_objImageConverter.getImageWidth());
		}
		catch(IllegalParameterException ex) { }
		// A new scan makes retrieveImage usable again after retrieveMemory.
		m_bExecutedRetrieveMemory = false;
	}

	/**
	 * 画像情報をDataEventデータとしてキューに追加する
	 *
	 * @param abyImageData 画像データ
	 * @param iFileIndex ファイルインデックス
	 * @param strFileID ファイルID
	 * @param strImageTagData タグデータ
	 */
	protected void queueDataEvent(byte[] abyImageData, int iFileIndex, String strFileID
		, String strImageTagData) {
		DataEventItemStruct objEventData = new DataEventItemStruct();
		objEventData.setImageData(abyImageData);
		objEventData.setFileIndex(iFileIndex);
		objEventData.setFileID(strFileID);
		objEventData.setImageTagData(strImageTagData);
		// イベントの追加の前に情報をキューに入れる
		synchronized(m_vImageDataQueue) {
			DataEvent objEvent = new DataEvent(getEventSource(), 0);
			m_vImageDataQueue.add(objEventData);
			((CheckScannerProperties)m_objProperties).setDataCount(m_vImageDataQueue.size());
			// イベントの追加
			queueEvent(1, objEvent);
		}
		//-------------------------------------------
		// AutoDisable処理
		//-------------------------------------------
		if(m_objProperties.getAutoDisable()) {
			doDeviceEnabled(false);
		}
	}
	/**
	 * ステーション種別からステーションを取得する
	 *
	 * @param iStation ステーション種別
	 * @return ステーション、見つからない場合はnull
	 */
	protected ScanStation getStationInstance(int iStation) {
		// Returns the first station whose type matches (0 check, 1 card), or null when none
		// matches.
		int iStationCount = m_aobjStationArray.length;
		ScanStation objStation = null;
		for(int iCount = 0; iCount < iStationCount; iCount++) {
			if(m_aobjStationArray[iCount].getStationType() == iStation) {
				objStation = m_aobjStationArray[iCount];
				break;
			}
		}
		return objStation;
	}
	/**
	 * カレントのステーションをアップデート<br>
	 */
	protected void updateCurrentStation() throws JposException {
		//-------------------------------------------
		// モードチェック
		//-------------------------------------------
		int iCurrentMode = m_objConfig.getActiveScanMode();
		// An unknown mode keeps the current station and only prints a trace line. A state error
		// while setting the check mode is converted and thrown.
		ScanStation objTemp = getStationInstance(iCurrentMode);
		if(objTemp == null) {
			System.err.println("getStationInstance");
			return;
		}
		m_objCurrentStation = objTemp;
		try {
			m_objCheckState.setCheckMode(m_objCurrentStation.getStateFlag());
		}
		catch(IllegalParameterException ipe) {
		}
		catch(PrinterStateException psex) {
			throw createUPOSException(psex);
		}
	}
	/**
	 * ヘルスチェック用にチェックのステーションを設定する
	 */
	protected void setCheckHealthStation() {
		// Same selection as updateCurrentStation but fixed to the check station, and state errors
		// are dropped so the health check can proceed.
		ScanStation objTemp = getStationInstance(0);
		if(objTemp == null) {
			System.err.println("getStationInstance");
			return;
		}
		m_objCurrentStation = objTemp;
		try {
			m_objCheckState.setCheckMode(m_objCurrentStation.getStateFlag());
		}
		catch(IllegalParameterException ipe) {
		}
		catch(PrinterStateException psex) {
		}
	}

	// ------------------------------------------------------------------------
	// コントラスト関連
	// ------------------------------------------------------------------------
	/**
	 * <p>CapAutoContrastプロパティの読み込みを行います。</p>
	 *
	 * @return 自動コントラスト機能の有無
	 * @throws JposException
	 */
	@Override
	public boolean getCapAutoContrast() throws JposException {
		checkOpen();
		return (((CheckScannerProperties)m_objProperties).getCapAutoContrast());
	}

	/**
	 * <p>CapContrastプロパティの読み込みを行います。</p>
	 *
	 * @return コントラスト調整機能の有無
	 * @throws JposException
	 */
	@Override
	public boolean getCapContrast() throws JposException {
		checkOpen();
		return (((CheckScannerProperties)m_objProperties).getCapContrast());
	}

	/**
	 * <p>Contrastプロパティの読み込みを行います。</p>
	 *
	 * @return 現在のコントラスト
	 * @throws JposException
	 */
	@Override
	public int getContrast() throws JposException {
		// Reading Contrast requires open, claimed and enabled, unlike the other getters.
		checkOpenClaimEnable();
		return (((CheckScannerProperties)m_objProperties).getContrast());
	}

	/**
	 * <p>Contrastプロパティの設定を行います。</p>
	 *
	 * @param iContrast コントラスト。0-100の間か、-1（オート）を指定できます。
	 * @throws JposException
	 */
	@Override
	public synchronized void setContrast(int iContrast) throws JposException {
		// Needs CapContrast. Values 0 to 100 are accepted, and -1 only with CapAutoContrast; for
		// example, 101 fails with 1004, and -1 without auto support fails with 1003.
		checkOpenClaimEnable();
		// サポートチェック
		boolean blnCapContrast = ((CheckScannerProperties)m_objProperties).getCapContrast();
		if(blnCapContrast == false){
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
		}
		// パラメータのチェック
		if(((iContrast >= 0) && (iContrast <= 100)) || iContrast == -1) {
			boolean blnCapAutoContrast = ((CheckScannerProperties)m_objProperties).getCapAutoContrast();
			if((blnCapAutoContrast == false)&&(iContrast == -1)){
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
			}
			((CheckScannerProperties)m_objProperties).setContrast(iContrast);
		} else {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}
	}

}
