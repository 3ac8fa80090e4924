/*
 * Runs firmware compare and update for a device through a native library, and turns native result
 * codes into UPOS-style return values, JposExceptions and firmware events. initializeFirmware
 * converts the port settings into a native port structure and loads the native library for the
 * first live instance, counted in shared static state. It also opens an optional log file and
 * starts three worker threads, each left suspended. compareFirmware runs synchronously, while
 * updateFirmware resumes the update and progress threads and blocks until notifyProgress or
 * notifyProcessEnd releases it; those two methods then deliver progress and end events. A static
 * flag lets only one compare or update run at a time across all instances, and finalizeFirmware
 * and suspendRecoverFromFirmwareProcess wait for this instance's flag to clear.
 */
package jp.co.calvanor.upos.core.v1_14_0001.firm;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

import jp.co.calvanor.pos.comm.v4_0001.PortHandlerInitStruct;
import jp.co.calvanor.pos.comm.v4_0001.PortInitStruct;
import jp.co.calvanor.pos.comm.v4_0001.SerialInitStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.ntv.firm.V1.FirmNativeAccess;
import jp.co.calvanor.uposcommon.ntv.firm.V1.FirmPortInfoStruct;
import jp.co.calvanor.uposcommon.util.JposEnv;

import jpos.JposConst;
import jpos.JposException;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.BaseFirmware;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.BaseNotifyFirmCondition;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.FirmProcessEndEvent;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.FirmProcessErrorEvent;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.FirmProgressEvent;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.FirmwareInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.FirmwareLogStruct;

public class CommonFirmware implements BaseFirmware, BaseNotifyFirmCondition {
	
	/**
	 * 各アクセスを行うSuper Class。<br>
	 */
	protected BaseNotifyFirmProcess m_objBaseNotifyFirmProcess = null;
	
	/**
	 * FirmwareからUPOSへ通知するクラス。<br>
	 */
	protected BaseFirmEventListener m_objFirmEventListener = null;
	
	/**
	 * ファームウェアのポート情報構造体<br>
	 */
	protected FirmPortInfoStruct m_objFirmPortInfoStruct = null;
	
	/**
	 * ログ設定情報<br>
	 */
	protected FirmwareLogStruct m_objFirmwareLogStruct = null;
		
	/**
	 * ファイル出力フラグ(出力する=true,出力しない=false)<br>
	 */
	protected boolean m_bRecordLog = false;
	
	/**
	 * 進捗通知の間隔<br>
	 */
	protected int m_iFirmProgressRange = 0;
	
	/**
	 * ファームウェア処理の進捗<br>
	 */
	protected volatile int m_iUpdateProgress = 0;
	
	/**
	 * 進捗を扱うスレッド<br>
	 */
	protected ProgressThread m_objProgressThread = null;
	
	/**
	 * 主にファームウェアを書き換えるスレッド<br>
	 */
	protected UpdateFirmwareThread m_objUpdateThread = null;
	
	/**
	 * リカバリー処理を行うスレッド<br>
	 */
	protected RecoverThread	m_objRecoverThread = null;
	
	/**
	 * ログファイル<br>
	 */
	protected File m_objLogFile = null;
	
	/**
	 * ログファイルの最大サイズ(Byte単位)<br>
	 */
	protected int m_iLogFileMaxSize = 0;
	
	/**
	 * ログファイルのパス<br>
	 */
	protected String m_strLogFilePathName = "";
	
	/**
	 * OSの種類(Windows=true,それ以外=false)<br>
	 */
	protected boolean m_bWindowOS = true;
	
	/**
	 * 進捗を間隔ごとに全て通知するかの情報<br>
	 */
	protected boolean m_bNotifyAllProgressEvent = false;
	
	/**
	 * 現在実行中の処理<br>
	 */
	protected volatile int m_iCurrentProcess = Integer.MIN_VALUE;
	
	/**
	 * 書換え結果<br>
	 */
	protected volatile int m_iUpdateResultCode = -1;
	
	/**
	 * 処理待ち用オブジェクト<br>
	 */
	protected boolean	m_bUpdateLockObject = false;
	/**
	 * Condition for m_objUpdateLockObject: updateFirmware sets it true and waits, and
	 * notifyProgress (a value of 101 to 899) or notifyProcessEnd clears it and notifies.
	 */
	protected Object	m_objUpdateLockObject = new Object();
	
	/**
	 * 処理待ち用オブジェクト<br>
	 */
	protected boolean	m_bWaitEventRegist = false;
	/**
	 * Event gate: updateFirmware closes it before resuming the workers, and waitEventRegist blocks
	 * every listener call until updateFirmware has finished waiting and opens it again.
	 */
	protected Object	m_objWaitEventRegistObject = new Object();
	
	/**
	 * True while this instance owns a compare or update; endFirmwareProcessSetting clears it and
	 * notifies m_objFirmwareLockObject.
	 */
	protected volatile boolean m_bFirmwareProcessFlag = false;
	protected Object m_objFirmwareLockObject = new Object();
	
	/**
	 * 他ファームウェアの動作情報
	 */
	protected static boolean g_bAnotherFirmwareProcessFlag = false;
	/**
	 * Process-wide flag shared by all instances; while it is set, startFirmwareProcessSetting in
	 * any instance throws JPOS_E_ILLEGAL with extended code 1005.
	 */
	protected static Object g_objAnotherFirmwareProcessObject = null;
	
	/**
	 * 他ファームウェアの動作数
	 */
	protected static int g_iAnotherFirmwareProcessCount = 0;
	/**
	 * Counts initialized instances, so the native library is initialized when the count leaves 0
	 * and finalized when the last instance finalizes.
	 */
	protected static Object g_objAnotherFirmwareProcessCountObject = null;
	static {
		// Both static locks are created in the static initializer, so they exist before any
		// instance synchronizes on them.
		g_objAnotherFirmwareProcessObject = new Object();
		g_objAnotherFirmwareProcessCountObject = new Object();

	}
	/**
	 * PortHandlerオブジェクトを使用して通信を行っているかどうかを示すフラグ<br>
	 */
	protected boolean m_bPortHandlerPortUsed = false;
	
	/** PortHandlerのLogicalPortNameを格納する */
	protected String m_strLogicalPortName = "";

	/**
	 * ネイティブライブラリへアクセスするクラス<br>
	 */
	public FirmNativeAccess firmAccess = new FirmNativeAccess();
	
	/**
	 * コンストラクタ<br>
	 *<br>
	 */
	public CommonFirmware() {
	}

	/**
	 * ファームウェアスタブ動作に必要な初期化処理<br>
	 *<br>
	 * @param objFirmwareInitStruct ファームウェアスタブの初期化に必要な情報<br> 
	 * @throws IllegalParameterException 不正な引数が渡された場合<br>
	 * @throws JposException ポート情報を作成できなかった場合<br> 
	 * @return true：正常に初期化された場合
	 *         false：ネイティブライブラリの初期化に失敗、通信種別が未対応の場合
	 */
	@Override
	public boolean initializeFirmware(FirmwareInitStruct objFirmwareInitStruct) throws IllegalParameterException, JposException {
		// A null argument is reported as IllegalParameterException 1004 before any shared state is
		// touched.
		if (objFirmwareInitStruct == null) {
			throw new IllegalParameterException(1004, "objFirmwareInitStruct");
		}
		// Only port types 0, 1, 2, 3 and 5 pass; any other returns false before the instance count
		// changes, so this early exit leaves no native state behind.
		if (convertCommunicationType(objFirmwareInitStruct.getPortInitStruct().getPortType()) == -1) {
			return false;
		}
		
		boolean bLibraryExist = true;		
		// The check and the increment share one lock, so two instances initializing together call
		// nativeInitialize only once; when it fails, the count stays unchanged and the next caller
		// tries again.
		synchronized (g_objAnotherFirmwareProcessCountObject) {
			if (g_iAnotherFirmwareProcessCount == 0) {
				bLibraryExist = firmAccess.nativeInitialize();
				if (!bLibraryExist) {
					return false;
				}
			}
			g_iAnotherFirmwareProcessCount++;
		}
	
		// Must run before createPortInfoStruct, which reads m_bPortHandlerPortUsed to skip the
		// serial settings and force communication type 4; the logical name later replaces the
		// connected port name.
		if (objFirmwareInitStruct.getPortInitStruct() instanceof PortHandlerInitStruct) {
			m_bPortHandlerPortUsed = true;
			m_strLogicalPortName = ((PortHandlerInitStruct)(objFirmwareInitStruct.getPortInitStruct())).getLogicalPortName();
		}
		
		m_objFirmEventListener = objFirmwareInitStruct.getFirmEventListener();
		m_objBaseNotifyFirmProcess = objFirmwareInitStruct.getNotifyProcess();
		m_iFirmProgressRange = objFirmwareInitStruct.getFirmProgressRange();
		m_objFirmwareLogStruct = objFirmwareInitStruct.getLogStruct();
		m_bNotifyAllProgressEvent = objFirmwareInitStruct.getNotifyAllProgressEvent();
		
		// A null result means the port type was -1 or a serial setting was unsupported.
		m_objFirmPortInfoStruct = createPortInfoStruct(objFirmwareInitStruct.getPortInitStruct());
		if (m_objFirmPortInfoStruct == null) {
			throw new JposException(-1, 0, "initializeFirmware");
		}
	
		// An os.name starting with "window" in lower case selects the Windows log folder and CRLF
		// line endings in createLogMessage.
		String strOSName = System.getProperty("os.name");
		if (strOSName.toLowerCase().startsWith("window")) {
			m_bWindowOS = true;
		} else {
			m_bWindowOS = false;
		}
	
		// Logging happens only when a log structure is supplied; an existing log file is kept and
		// appended to, and a failed createNewFile turns logging off.
		if (m_objFirmwareLogStruct != null) {
			m_bRecordLog = true;
			m_strLogFilePathName = getLogFileDirectoryName();
			File objLogFile = new File(m_strLogFilePathName);
			objLogFile.mkdirs();
			String strFullPathFileName = getLogFileFullName(m_objFirmwareLogStruct.getLogFileName());
			m_objLogFile = new File(strFullPathFileName);
			// The configured size is in KiB, so 64 gives a rotation limit of 65536 bytes, and 0
			// disables rotation in writeLogFile.
			m_iLogFileMaxSize = m_objFirmwareLogStruct.getLogFileSize() * 1024;
			if (!m_objLogFile.exists()) {
				try {
					m_objLogFile.createNewFile();
				} catch (IOException ex) {
					m_bRecordLog = false;
				}
			}
		}
	
		// Each worker is started and suspended at once; updateFirmware later resumes the update
		// and progress threads, and finishProcess resumes the recovery thread.
		m_objUpdateThread = new UpdateFirmwareThread();
		m_objUpdateThread.setNotifyFirmCondition(this);
		m_objUpdateThread.start();
		m_objUpdateThread.suspendThread();
	
		m_objProgressThread = new ProgressThread();
		m_objProgressThread.setNotifyFirmCondition(this);
		m_objProgressThread.start();
		m_objProgressThread.suspendThread();
	
		m_objRecoverThread = new RecoverThread();
		m_objRecoverThread.setNotifyFirmCondition(this);
		m_objRecoverThread.setNotifyFirmProcess(m_objBaseNotifyFirmProcess);
		m_objRecoverThread.start();
		m_objRecoverThread.suspendThread();
	
		return true;
	}

	/**
	 * ポート初期化情報をJNIに渡すための内部情報に変換する<br>
	 *<br>
	 * @param objPortInitStruct ポート初期化情報<br>
	 *<br>
	 * @return ファームウェアの各スタブのネイティブライブラリへ渡す内部用構造体
	 */
	protected FirmPortInfoStruct createPortInfoStruct(PortInitStruct objPortInitStruct)
	{
		FirmPortInfoStruct	objRetValue = null;
		boolean bCreateStruct = true;
		int iPortType = -1;
		int iBaudRate = -1;
		int iBitLength = -1;
		int iParity = -1;
		int iStopBits = -1;

		// A port type of -1 leaves bCreateStruct false, so null is returned.
		iPortType = objPortInitStruct.getPortType();
		if (iPortType == -1) {
			bCreateStruct = false;
		}
		// Only a serial port (type 0) without PortHandler gets its line settings converted; other
		// types keep -1 for baud rate, byte size, parity and stop bits.
		if ((!m_bPortHandlerPortUsed)
			&& (bCreateStruct)
			&& (iPortType == 0)) {
			iBaudRate = convertBaudRate(((SerialInitStruct)objPortInitStruct).getBaudRate());
			iBitLength = convertByteSize(((SerialInitStruct)objPortInitStruct).getBitLength());
			iParity = convertParity(((SerialInitStruct)objPortInitStruct).getParity());
			iStopBits = convertStopBit(((SerialInitStruct)objPortInitStruct).getStopBits());
			// One unsupported serial setting makes the whole result null, which initializeFirmware
			// reports as a JposException.
			if ((iBaudRate == -1)
				|| (iBitLength == -1)
				|| (iParity == -1)
				|| (iStopBits == -1)) {
				bCreateStruct = false;
			}
		}
		// The communication type from convertCommunicationType is overwritten with 4 when a
		// PortHandler is used.
		if (bCreateStruct) {
			objRetValue = new FirmPortInfoStruct();
			objRetValue.setCommunicationType(convertCommunicationType(iPortType));
			objRetValue.setBaudRate(iBaudRate);
			objRetValue.setByteSize(iBitLength);
			objRetValue.setParity(iParity);
			objRetValue.setStopBit(iStopBits);
			if (m_bPortHandlerPortUsed) {
				objRetValue.setCommunicationType(4);
			}
		}

		return objRetValue;
	}
	
	/**
	 * Types 0 to 3 map to themselves and 5 maps to 3, while 6 and every other value give -1, which
	 * callers treat as unsupported.
	 */
	protected int convertCommunicationType(int iCommunicationType)
	{
		int iRetValue = -1;

		switch (iCommunicationType) {
		case 0:
			iRetValue = 0;
			break;
		case 1:
			iRetValue = 1;
			break;
		case 2:
			iRetValue = 2;
			break;
		case 3:
			iRetValue = 3;
			break;
		case 5:
			iRetValue = 3;
			break;
		case 6:
			iRetValue = -1;
			break;
		default:
			iRetValue = -1;
		}
		return iRetValue;
	}

	/**
	 * Standard rates map to the indexes 0 to 7, so 9600 gives 3 and 115200 gives 7; any other rate
	 * gives -1.
	 */
	protected int convertBaudRate(int iBaudRate)
	{
		int	iRetValue = -1;

		switch (iBaudRate) {
		case 1200:
			iRetValue = 0;
			break;
		case 2400:
			iRetValue = 1;
			break;
		case 4800:
			iRetValue = 2;
			break;
		case 9600:
			iRetValue = 3;
			break;
		case 19200:
			iRetValue = 4;
			break;
		case 38400:
			iRetValue = 5;
			break;
		case 57600:
			iRetValue = 6;
			break;
		case 115200:
			iRetValue = 7;
			break;
		default:
			iRetValue = -1;
		}
		return iRetValue;
	}
	/**
	 * Only 7 or 8 data bits are accepted and passed through unchanged; anything else gives -1.
	 */
	protected int convertByteSize(int iByteSize)
	{
		int	iRetValue = -1;

		switch (iByteSize) {
		case 7:
			iRetValue = 7;
			break;
		case 8:
			iRetValue = 8;
			break;
		default:
			iRetValue = -1;
		}
		return iRetValue;
	}
	/**
	 * Stop-bit codes 0, 1 and 2 pass through unchanged; any other value gives -1.
	 */
	protected int convertStopBit(int iStopBit)
	{
		int	iRetValue = -1;

		switch (iStopBit) {
		case 0:
			iRetValue = 0;
			break;
		case 1:
			iRetValue = 1;
			break;
		case 2:
			iRetValue = 2;
			break;
		default:
			iRetValue = -1;
		}
		return iRetValue;
	}
	/**
	 * Parity codes 0, 1 and 2 pass through unchanged; any other value gives -1.
	 */
	protected int convertParity(int iParity)
	{
		int	iRetValue = -1;

		switch (iParity) {
		case 0:
			iRetValue = 0;
			break;
		case 1:
			iRetValue = 1;
			break;
		case 2:
			iRetValue = 2;
			break;
		default:
			iRetValue = -1;
		}
		return iRetValue;
	}

	/**
	 * ファームウェアスタブ動作に使用したリソースを解放する<br>
	 *<br>
	 */
	@Override
	public void finalizeFirmware() {
		// Waits while a compare or update is running, so the threads are not stopped in the middle
		// of one; an interrupt is ignored and the loop keeps waiting.
		synchronized(m_objFirmwareLockObject) {
			if (!m_bFirmwareProcessFlag) {
				// ファームウェア処理を実行していない場合は何もしない
				m_objFirmwareLockObject.notify();
			}
			else {
				// ファームウェア処理を実行している場合は終了までWaitをかける
				while(m_bFirmwareProcessFlag) {
					try {
						m_objFirmwareLockObject.wait();
					}catch(InterruptedException e) {

					}
				}
			}
		}
		// Each thread is stopped and its back-reference cleared, so a stopped thread no longer
		// refers to this object.
		if (m_objProgressThread != null) {
			m_objProgressThread.stopThread();
			m_objProgressThread.setNotifyFirmCondition(null);
			m_objProgressThread = null;
		}
		if (m_objUpdateThread != null) {
			m_objUpdateThread.stopThread();
			m_objUpdateThread.setNotifyFirmCondition(null);
			m_objUpdateThread = null;
		}
		if (m_objRecoverThread != null) {
			m_objRecoverThread.stopThread();
			m_objRecoverThread.setNotifyFirmCondition(null);
			m_objRecoverThread.setNotifyFirmProcess(null);
			m_objRecoverThread = null;
		}
	
		m_objFirmPortInfoStruct = null;
	
		// The instance that sees a count of 1 is the last one, so it finalizes the native library
		// and resets the count to 0; any other instance only decrements it.
		synchronized (g_objAnotherFirmwareProcessCountObject) {
			if (g_iAnotherFirmwareProcessCount == 1) {
				firmAccess.nativeFinalize();
				g_iAnotherFirmwareProcessCount = 0;
			} else {
				g_iAnotherFirmwareProcessCount--;
			}
		}
	}

	/**
	 * ファームウェアのバージョンを比較する<br>
	 *<br>
	 * @param strFileName ディレクトリ名＋ファイル名<br>
	 *<br>
	 * @return バージョン比較結果<br>
	 * @exception IllegalParameterException strFileNameがnullか、長さが0<br>
	 * @exception JposException 各通信機能で障害発生時<br>
	 */
	@Override
	public int compareFirmware(String strFileName) throws IllegalParameterException, JposException {
		// The file and device checks run before the process flag is taken, so a failure here
		// leaves the flag clear.
		checkFileName(strFileName);
		checkFileExist(strFileName);
	
		m_objBaseNotifyFirmProcess.checkDeviceCondition();
	
		// From here on, every exit must reach endFirmwareProcessSetting; checkStartOfFirm releases
		// the flag itself when it fails.
		startFirmwareProcessSetting();
	
		int iFirmResult = -1;
		int iFirmwareErrorType = -1;
		String strPortName = m_objBaseNotifyFirmProcess.getConnectedPortName();
		if (m_bPortHandlerPortUsed) {
			strPortName = m_strLogicalPortName;
		}
	
		// checkStartOfFirm
		checkStartOfFirm();
	
		m_objFirmPortInfoStruct.setPortName(strPortName);
	
		// The native call takes a zero-terminated byte string, so a 0 byte is appended to the
		// name's bytes in the platform default encoding.
		ByteArray objFileName = new ByteArray(strFileName.getBytes());
		objFileName.append(0);
		iFirmResult = firmAccess.nativeFirmwareCompare(objFileName.getBytes(), m_objFirmPortInfoStruct);
	
		// A native result with no mapping gives -1, and the code array is then {0, 0}, so the call
		// counts as an error-free compare returning 5; native 500 gives type 11 with codes {0, 0}
		// and a return of 1, while native 3 gives type 100 and an exception with 111.
		iFirmwareErrorType = convertFirmwareErrorType(iFirmResult);
		int[] aiErrorCode = null;
		if (iFirmwareErrorType != -1) {
			aiErrorCode = convertErrorCode(iFirmwareErrorType);
		}
		else {
			aiErrorCode = new int[2];
			aiErrorCode[0] = 0;
		}

		if (aiErrorCode == null) {
			throw new JposException(-1, 0, "compareFirmwareVersion" + ":" + iFirmResult);
		}
	
		// The log line records the error code, the extended code and the raw native result.
		if (m_bRecordLog) {
			String strLogMessage = createLogMessage("compareFirmwareVersion", aiErrorCode, iFirmResult);
			writeLogFile(strLogMessage);
		}
	
		// The ending step always runs; if it fails, a compare error takes precedence over the
		// ending error, and the process flag is released in either case.
		try {
			// processEndOfFirm
			finishProcess();
		} catch (JposException ex) {
			if (aiErrorCode[0] != 0) {
				throw createUPOSException(aiErrorCode, iFirmwareErrorType);
			} else {
				throw ex; // processEndOfFirmのエラーをあげる
			}
		} finally {
			endFirmwareProcessSetting();
		}
	
		// A compare error is raised only after the ending step has succeeded.
		if (aiErrorCode[0] != 0) {
			throw createUPOSException(aiErrorCode, iFirmwareErrorType);
		}
	
		// Types 11, 12 and 13 give 1, 3 and 2; every other type gives 5.
		return convertCompareResultToUposResult(iFirmwareErrorType);
	}

	/**
	 * ファームウェア更新処理を開始する<br>
	 *<br>
	 * @param strFileName ディレクトリ名＋ファイル名<br>
	 * @exception IllegalParameterException strFileNameがnullまたは長さが0の場合<br>
	 * @exception JposException 以下の場合
	 * 		• ファームウェアの書換処理を実行中の場合<br>
	 * 		• ファームウェアファイルが不正な場合<br>
	 * @exception JposException 各通信機能で障害発生時<br>
	 *<br>
	 */
	@Override
	public void updateFirmware(String strFileName) throws IllegalParameterException, JposException {
		// Same order as compareFirmware: validation and the device check come before the process
		// flag is taken.
		checkFileName(strFileName);
		checkFileExist(strFileName);

		m_objBaseNotifyFirmProcess.checkDeviceCondition();
		
		startFirmwareProcessSetting();

		String strPortName = m_objBaseNotifyFirmProcess.getConnectedPortName();
		if (m_bPortHandlerPortUsed) {
			strPortName = m_strLogicalPortName;
		}
		

		// checkStartOfFirm
		checkStartOfFirm();
		
		// The event gate is closed before the workers are resumed, so any progress or end callback
		// blocks in waitEventRegist until this method stops waiting.
		m_bWaitEventRegist = true;
		m_objFirmPortInfoStruct.setPortName(strPortName);
		// The native update state is prepared before the workers start.
		firmAccess.nativeUpdateInitialize();

		// Shared state is reset for this run: progress rounding restarts from 0, and the phase
		// bits used below are 1 for preparing, 2 for rewriting, 4 for rewrite done and 8 for
		// ended, with a result of -1 until notifyProcessEnd sets it.
		m_iUpdateProgress = 0;
		m_iCurrentProcess = 0;
		m_iUpdateResultCode = -1;
		m_bUpdateLockObject = true;

		m_objUpdateThread.setFileName(strFileName);
		m_objUpdateThread.setFirmPortInfoStruct(m_objFirmPortInfoStruct);
		// Both workers are resumed and their suspend flag cleared; the update thread needs the
		// file name and port structure set before it is resumed.
		m_objUpdateThread.resumeThread();
		m_objUpdateThread.setFirmThreadSuspend(false);

		m_objProgressThread.resumeThread();
		m_objProgressThread.setFirmThreadSuspend(false);

		// Continue Method Process
		synchronized(m_objUpdateLockObject) {
			while(m_bUpdateLockObject) {
				try {
					m_objUpdateLockObject.wait();
				} catch(InterruptedException e) {

				}
			}
			// イベント登録待ちを解除する
			synchronized (m_objWaitEventRegistObject) {
				m_bWaitEventRegist = false;
				m_objWaitEventRegistObject.notify();
			}
			// Once rewriting has started, the method returns normally and the outcome arrives
			// later as events.
			if ((m_iCurrentProcess & 2) != 0) {
			}
			// Improper UpdateFirmware process
			else if (((m_iCurrentProcess & 8) != 0) && (m_iUpdateResultCode != 0)) {
				int iFirmwareErrorType = convertFirmwareErrorType(m_iUpdateResultCode);
				if (iFirmwareErrorType == 105) {
					iFirmwareErrorType = 103;
				}
				// 不正ファイル以外のエラーは何もしない
				if (iFirmwareErrorType != 103) {
				}
				// 不正ファイルの場合
				else {
					int[] aiErrorCode = convertErrorCode(iFirmwareErrorType);
					throw createUPOSException(aiErrorCode, iFirmwareErrorType);
				}
			}
			else if ((m_iCurrentProcess & 8) != 0) {
			}
		}
	}

	/**
	 * 進捗通知処理<br>
	 *<br>
	 * @param iProgress ライブラリー側から渡された進捗値<br>
	 *<br>
	 * 100以下:処理中、100超900未満:書換中、900以上1000未満:書換完了、1000以上:終了<br>
	 */
	@Override
	public void notifyProgress(int iProgress) {
		// Phase bits and the update-lock condition change only under the lock that updateFirmware
		// waits on.
		synchronized (m_objUpdateLockObject) {
			// Values up to 100 only mark the preparing phase and send no event.
			if (iProgress <= 100) {
				m_iCurrentProcess |= 1;
				return;
			}
			// The first rewriting value releases the waiting updateFirmware.
			if ((iProgress > 100) && (iProgress < 900)) {
				m_iCurrentProcess |= 2;
				m_bUpdateLockObject = false;
				m_objUpdateLockObject.notify();
			}
			if (iProgress >= 900 && iProgress < 1000) {
				m_iCurrentProcess |= 4;
			}
			// At 1000 or more the end bit is set, and nothing is sent once stored progress has
			// already reached 100.
			if (iProgress >= 1000) {
				m_iCurrentProcess |= 8;
				// 既に100%まで達している場合は通知しない
				if (m_iUpdateProgress >= 100) {
					return;
				}
			}
			// No event is sent until rewriting has been seen, so a 900 or 1000 arriving without an
			// earlier value of 101 to 899 produces nothing.
			if ((m_iCurrentProcess & 2) == 0) {
				return;
			}
		}

		// 進捗値を0～100の範囲に換算する
		int iCurrentProgress = (iProgress - 100) / 9;

		// The value computed above maps 101..899 onto 0..88 and 1000 onto 100; for example 550
		// gives 50 and 900 gives 88. A range of 0 skips both rounding helpers, so they never
		// divide by zero, and sends each value below 100 with the 2100 offset.
		if (m_iFirmProgressRange != 0) {
			// FirmProgressEventの発生方式
			if (m_bNotifyAllProgressEvent) {
				// FirmProgressEventが全て発生する場合の動作
				notifyProgressType_A(iCurrentProgress);
			} else {
				// FirmProgressEvent発生が状況次第の発生の場合の動作
				notifyProgressType_B(iCurrentProgress);
			}
		} else if (iCurrentProgress < 100) {
			// With a range of 0 the event is sent directly, after waiting for the event gate.
			waitEventRegist();
			m_objFirmEventListener.firmProgressEventOccurred(createFirmProgressEvent(convertProgressValue(iCurrentProgress)));
		}
	}
	
	/**
	 * 通知する進捗値を算出します。<br>
	 * Firmwareから通知された値をもとに、ProgressRangeに従った進捗率を通知します。<br>
	 * 
	 * @param iCurrentProgress Firmwareから通知された値
	 */
	protected void notifyProgressType_A(int iCurrentProgress) {
		// Rounds down to a multiple of the range, then steps the stored value up by the range
		// while it is at most that multiple, sending each step below 100: with range 10, stored 0
		// and current 12 the target is 10, so 2110 and 2120 are sent and 20 is stored.
		int iNotifyEndProgress = ((iCurrentProgress / m_iFirmProgressRange) * m_iFirmProgressRange);
		
		if (m_iUpdateProgress == iNotifyEndProgress ) {
			// 通知する進捗が前回と同じ場合は、次を送らない
			return;
		}
		
		// A step that reaches 100 is stored without an event, because notifyProcessEnd sends the
		// final event.
		while (m_iUpdateProgress <= iNotifyEndProgress) {
			m_iUpdateProgress += m_iFirmProgressRange;
			// 進捗100、つまりnotifyProcessEndで
			// 共通クラスから通知が行われるので抑止
			if (m_iUpdateProgress >=100) {
				break;
			}
			waitEventRegist();
			m_objFirmEventListener.firmProgressEventOccurred(createFirmProgressEvent(convertProgressValue(m_iUpdateProgress)));
		}
	}
	
	/**
	 * Update中の通知進捗が前の進捗と同じ場合は進捗を送らない仕様方式<br>
	 * 
	 * @param iCurrentProgress Firmwareから通知された値
	 */
	protected void notifyProgressType_B(int iCurrentProgress) {
		// Rounds down and sends only when the result rises past the stored value, skipping the
		// steps in between: with range 25, stored 0 and current 60, it sends 2150 and stores 50,
		// while a lower value is ignored.
		int iNotifyProgress = ((iCurrentProgress / m_iFirmProgressRange) * m_iFirmProgressRange);
		if (m_iUpdateProgress == iNotifyProgress) {
			return;
		}
		else if (iNotifyProgress > m_iUpdateProgress) {
			// A value of 100 or more is stored but not sent, since the end event covers
			// completion.
			m_iUpdateProgress = iNotifyProgress;
			// 進捗100、つまりnotifyProcessEndで
			// 共通クラスから通知が行われるので抑止
			if (m_iUpdateProgress >= 100) {
				return;
			}
			waitEventRegist();
			m_objFirmEventListener.firmProgressEventOccurred(createFirmProgressEvent(convertProgressValue(m_iUpdateProgress)));
		}
	}

	/**
	 * 完了処理メソッド<br>
	 *<br>
	 * @param iResult ライブラリー側から渡された処理結果情報<br>
	 *<br>
	 */
	@Override
	public void notifyProcessEnd(int iResult) {
		// Records the end and its result, and releases updateFirmware if the process ended before
		// any rewriting value arrived.
		synchronized(m_objUpdateLockObject) {
			m_iCurrentProcess |= 8;
			m_iUpdateResultCode = iResult;
			m_bUpdateLockObject = false;
			m_objUpdateLockObject.notify();
		}

		// Progress polling stops before any end handling, so no progress event can follow the end
		// event from the progress thread.
		m_objProgressThread.suspendThread();
		m_objProgressThread.setFirmThreadSuspend(true);
		// 105 is folded into 103 here as in updateFirmware, so both sides agree on which results
		// count as an invalid file.
		int iFirmwareErrorType = convertFirmwareErrorType(iResult);
		if (iFirmwareErrorType == 105) {
			iFirmwareErrorType = 103;
		}
		int[] aiErrorCode = convertErrorCode(iFirmwareErrorType);

		// A null code array comes only from type -1, an unmapped native result: the ending step
		// runs and the process flag is released, but no event is sent.
		if (aiErrorCode == null) {
			try {
				// processEndOfFirm
				finishProcess();
			} catch (JposException ex) {
			} finally {
				endFirmwareProcessSetting();
			}
			return;
		}

		// The log entry is written before the ending step, so it is kept even when ending fails.
		if (m_bRecordLog) {
			String strLogMessage = createLogMessage("updateFirmware", aiErrorCode, iResult);
			writeLogFile(strLogMessage);
		}

		// If ending fails for any error other than an invalid file, the end event carries the
		// mapped status, or 2205 when no error code was set, and the method returns after
		// releasing the flag.
		int iStatus = 0;
		try {
			// processEndOfFirm
			finishProcess();
			endFirmwareProcessSetting();
		} catch (JposException ex) {
			if (iFirmwareErrorType != 103) {
				if (aiErrorCode[0] != 0) {
					iStatus = convertUpdateResultToUposResult(iFirmwareErrorType);
				} else {
					iStatus = 2205;
				}
				waitEventRegist();
				m_objFirmEventListener.firmProcessEndEventOccurred(createFirmProcessEndEvent(iStatus));
				endFirmwareProcessSetting();
				return;
			}
			endFirmwareProcessSetting();
		}
		// 不正ファイルの場合はupdateFirmware側で例外を通知するため、
		// ここで処理をぬける
		if (iFirmwareErrorType == 103) {
			return;
		}
		// Native 0 gives type 0 and status 2200; native 3 gives type 100 and status 2202.
		iStatus = convertUpdateResultToUposResult(iFirmwareErrorType);

		// 書換中の進捗が通知されずに正常終了した場合、最後の進捗を通知しておく
		if (iStatus == 2200 && (m_iCurrentProcess & 2) == 0 && m_iFirmProgressRange != 0) {
			int iProgress = 0;
			int iMOD = 100 % m_iFirmProgressRange;
			if (iMOD != 0) {
				iProgress = 100 - iMOD;
			}
			else {
				iProgress = 100 - m_iFirmProgressRange;
			}
			waitEventRegist();
			m_objFirmEventListener.firmProgressEventOccurred(createFirmProgressEvent(convertProgressValue(iProgress)));
		}

		// The end event is sent only after the event gate has opened.
		waitEventRegist();
		m_objFirmEventListener.firmProcessEndEventOccurred(createFirmProcessEndEvent(iStatus));
	}

	/**
	 * ファームウェアスタブの実行設定処理を行う
	 * 
	 * @throws JposException 他のファームウェア処理を実行中の場合
	 */
	protected void startFirmwareProcessSetting() throws JposException {
		// The static lock is always taken before the instance lock, in the same order as
		// endFirmwareProcessSetting, so the two methods cannot deadlock against each other.
		synchronized (g_objAnotherFirmwareProcessObject) {
			synchronized (m_objFirmwareLockObject) {
				if (g_bAnotherFirmwareProcessFlag) {
                    // 他の処理と重なっているのでエラーを通知
				    throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "In addition the firmware processing is during execution with the process.");
				} else {
				    g_bAnotherFirmwareProcessFlag = true;
	                m_bFirmwareProcessFlag = true;
				}
			}
		}
	}
	
	/**
	 * ファームウェアスタブの実行設定を解除する
	 */
	protected void endFirmwareProcessSetting() {
		// Clears the process-wide and instance flags together and wakes one waiter in
		// finalizeFirmware or suspendRecoverFromFirmwareProcess.
		synchronized (g_objAnotherFirmwareProcessObject) {
			synchronized (m_objFirmwareLockObject) {
				g_bAnotherFirmwareProcessFlag = false;
				m_bFirmwareProcessFlag = false;
				m_objFirmwareLockObject.notify();
			}
		}
	}

	/**
	 * ファイル名が有効なファイル名かをチェックする<br>
	 *<br>
	 * @param strFileName チェック対象文字列<br>
	 * @throws IllegalParameterException 指定の文字列が無効な場合<br>
	 *<br>
	 */
	protected void checkFileName(String strFileName) throws IllegalParameterException {
		// Both null and the empty string are rejected with code 1004.
		if ((strFileName == null) || strFileName.equals("")) {
			throw new IllegalParameterException(1004, "strFileName");
		}
	}

	/**
	 * ファームウェア処理開始時処理を行う<br>
	 *<br>
	 * @throws JposException 開始処理に失敗、または通知先が設定されていないとき<br>
	 *<br>
	 */
	protected void checkStartOfFirm() throws JposException {
		// Callers reach this method with the process flag already taken, so each failure releases
		// the flag before throwing.
		if (m_objBaseNotifyFirmProcess == null) {
			endFirmwareProcessSetting();
			throw new JposException(-1, 0, "checkStartOfFirm");
		}
		try {
			m_objBaseNotifyFirmProcess.processStartOfFirm();
		} catch (JposException ex) {
			endFirmwareProcessSetting();
			throw ex;
		}
	}

	/**
	 * ファイルが存在するかを確認する<br>
	 *<br>
	 * @param strFileName チェック対象文字列<br>
	 * @throws JposException 指定の文字列でファイルが見つからなかった場合<br>
	 * @throws IllegalParameterException strFileNameが不正な場合<br>
	 *<br>
	 */
	protected void checkFileExist(String strFileName) throws JposException, IllegalParameterException {
		// The name is checked again so this method also works on its own; a missing path gives
		// JPOS_E_NOEXIST.
		checkFileName(strFileName);

		if (!isFileExist(strFileName)) {
			throw new JposException(JposConst.JPOS_E_NOEXIST, 0, "The file was not found.");
		}
	}
	
	/**
	 * Returns false for null; File.exists is also true for a directory.
	 */
	protected boolean isFileExist(String strFileName) {
		boolean	bRetValue = false;

		if (strFileName != null) {
			File objFirmwareFile = new File(strFileName);
			bRetValue = objFirmwareFile.exists();
		}

		return bRetValue;
	}

	/**
	 * 進捗値をUPOS形式の値に変換する<br>
	 *<br>
	 * @param iProgress 変換する進捗率<br>
	 *<br>
	 * @return 2100に進捗率を加えた進捗値<br>
	 */
	protected int convertProgressValue(int iProgress) {
		// Progress is offset by 2100, so 40 percent becomes 2140.
		int iRetValue = 0;

		iRetValue = 2100 + iProgress;

		return iRetValue;
	}

	/**
	 * Log記録するフォルダを取得する<br>
	 *<br>
	 * @return ログを記録するフルパス(自動生成されるわけではない)<br>
	 *<br>
	 */
	protected String getLogFileDirectoryName() {
		// With no install location set, Windows uses the parent of user.home plus "All Users", so
		// C:\Users\someone gives C:\Users\All Users, and other systems use java.home/lib; a fixed
		// chain of subfolders ending in Trace is then added.
		String strDirectory = "";
		String strPCSInstallPath = JposEnv.g_strJposInstallLocation;
		
		if (strPCSInstallPath.length() == 0) {
			if (m_bWindowOS)
			{
				strDirectory = System.getProperty("user.home");
				int iLastIndex = strDirectory.lastIndexOf(File.separatorChar);
				strDirectory = strDirectory.substring(0, iLastIndex + 1);
				strDirectory = strDirectory + "All Users";
			}
			else
			{
				strDirectory = System.getProperty("java.home");
				strDirectory = strDirectory + File.separatorChar + "lib";
			}
			strDirectory = strDirectory + File.separatorChar + "EPSON";
			strDirectory = strDirectory + File.separatorChar + "pos";
			strDirectory = strDirectory + File.separatorChar + "tm";
			strDirectory = strDirectory + File.separatorChar + "Trace";
		} else {
			strDirectory.lastIndexOf(File.separatorChar);
			// With an install location set, the log folder is that location plus Trace.
			strDirectory = strPCSInstallPath + File.separatorChar + "Trace";
		}

		return(strDirectory);
	}

	/**
	 * Log記録をするフルパスでファイル名を取得<br>
	 *<br>
	 * @param strFileName ログを記録するファイル名<br>
	 *<br>
	 * @return ログを記録するフルパスでのファイル名<br>
	 *<br>
	 */
	protected String getLogFileFullName(String strFileName) {
		// Depends on m_strLogFilePathName, which initializeFirmware sets before its first call.
		StringBuffer objFullFileName = new StringBuffer();
		objFullFileName.append(m_strLogFilePathName);
		objFullFileName.append(File.separatorChar);
		objFullFileName.append(strFileName);

		return objFullFileName.toString();
	}
	
	/**
	 * Builds one line of the form date, category[name]:method EC = code ECE = extended (raw
	 * result), such as ":updateFirmware EC = 111 ECE = 0 (3)", ended with CRLF on Windows and LF
	 * elsewhere.
	 */
	protected String createLogMessage(String strMethodID, int[] aiErrorCode, int iResult)
	{
		StringBuffer objLogMessage = new StringBuffer();

		Date objCurrentTime = new Date(System.currentTimeMillis());
		String strCurrentTime = objCurrentTime.toString();
		objLogMessage.append(strCurrentTime);
		objLogMessage.append(" ");

		String strDeviceCategory = m_objFirmwareLogStruct.getDeviceCategory();
		objLogMessage.append(strDeviceCategory);
		objLogMessage.append("[");
		String strDeviceName = m_objFirmwareLogStruct.getDeviceName();
		objLogMessage.append(strDeviceName);
		objLogMessage.append("]");

		objLogMessage.append(":");
		objLogMessage.append(strMethodID);
		objLogMessage.append(" ");

		objLogMessage.append("EC = ");
		objLogMessage.append(aiErrorCode[0]);
		objLogMessage.append(" ");
		objLogMessage.append("ECE = ");
		objLogMessage.append(aiErrorCode[1]);
		objLogMessage.append(" ");
		objLogMessage.append("(");
		objLogMessage.append(iResult);
		objLogMessage.append(")");

		if (m_bWindowOS)
		{
			objLogMessage.append("\r");
			objLogMessage.append("\n");
		}
		else
		{
			objLogMessage.append("\n");
		}

		return objLogMessage.toString();
	}

	/**
	 * Returns silently for empty text, a missing log file or a file that no longer exists.
	 */
	protected void writeLogFile(String strWriteData) {
		if ((strWriteData == null) || (strWriteData.equals(""))) {
			// ログ出力なし もしくは 引数不正
			return;
		}

		if (m_objLogFile == null) {
			// ログファイルが設定されていない
			return;
		}

		if (!m_objLogFile.exists()) {
			// ファイルが存在しない
			return;
		}

		// Rotation compares the file length in bytes plus the text length in chars with the limit;
		// the current file becomes "old_" plus its name, replacing any earlier one, and a new
		// empty file is created.
		if (m_iLogFileMaxSize != 0) {
			if ((m_objLogFile.length() + strWriteData.length()) > m_iLogFileMaxSize) {
				// ファイル再作成
				String strFileName = m_objFirmwareLogStruct.getLogFileName();
				String strOldFileName = "old_" + strFileName;
				String strFullPathFileName = getLogFileFullName(strOldFileName);
				File objOldFile = new File(strFullPathFileName);
				if (objOldFile.exists()) {
					objOldFile.delete();
					objOldFile = new File(strFullPathFileName);
				}

				m_objLogFile.renameTo(objOldFile);
				m_objLogFile.delete();

				strFullPathFileName = getLogFileFullName(strFileName);
				m_objLogFile = new File(strFullPathFileName);
				try {
					m_objLogFile.createNewFile();
				} catch (IOException ex) {
				}
			}
		}

		FileWriter objFileWriter = null;
		try {
			// The writer opens in append mode on each call, and write failures are ignored, so
			// logging never interrupts a firmware process.
			objFileWriter = new FileWriter(m_objLogFile, true);
			objFileWriter.write(strWriteData);
			objFileWriter.close();
		} catch (FileNotFoundException ex) {
		} catch (IOException ex) {
		}
	}

	/** ファームウェアの結果を変換<br> 
	 *<br>
	 * @param iResult ネイティブライブラリの結果<br>
	 *<br>
	 * @return 変換されたファームウェアの結果<br>
	 */
	protected int convertFirmwareErrorType(int iResult) {
		// Groups native results into error types: 1 and 2 give 102, 3 and 4 give 100, 100 to 103
		// give 101, 200 to 205 give 103, 300 to 309 give 105, 400 to 416 give 102, 500 to 503 give
		// 11 to 14, and 600 to 602 and 1000 to 1003 give 102; any other result gives -1.
		int iRetValue = -1;

		switch (iResult) {
		case 0:
			iRetValue = 0;
			break;

		case 1:
		case 2:
			iRetValue = 102;
			break;

		case 3:
		case 4:
			iRetValue = 100;
			break;

		case 100:
		case 101:
		case 102:
		case 103:
			iRetValue = 101;
			break;

		case 200:
		case 201:
		case 202:
		case 203:
		case 204:
		case 205:
			iRetValue = 103;
			break;

		case 300:
		case 301:
		case 302:
		case 303:
		case 304:
		case 305:
		case 306:
		case 307:
		case 308:
		case 309:
			iRetValue = 105;
			break;

		case 400:
		case 401:
		case 402:
		case 403:
		case 404:
		case 405:
		case 406:
		case 407:
		case 408:
		case 409:
		case 410:
		case 411:
		case 412:
		case 413:
		case 414:
		case 415:
		case 416:
			iRetValue = 102;
			break;

		case 500:
			iRetValue = 11;
			break;

		case 501:
			iRetValue = 12;
			break;

		case 502:
			iRetValue = 13;
			break;

		case 503:
			iRetValue = 14;
			break;

		case 600:
		case 601:
		case 602:
		case 1000:
		case 1001:
		case 1002:
		case 1003:
			iRetValue = 102;
			break;

		default:
			break;
		}

		return iRetValue;
	}

	/**
	 * CompareFirmwareの戻り値をUPOSの戻り値に変換<br>
	 *<br>
	 * @param iResult ファームウェアの戻り値<br>
	 *<br>
	 * @return 変換後のUPOSの戻り値<br>
	 */
	protected int convertCompareResultToUposResult(int iResult) {
		// The default of 5 covers 0, -1, 14, 105 and every other unlisted type.
		int iRetValue = 5;

		switch (iResult)
		{
		case 11:
			iRetValue = 1;
			break;

		case 12:
			iRetValue = 3;
			break;

		case 13:
			iRetValue = 2;
			break;

		case 14:
		case 105:
			iRetValue = 5;
			break;

		default:
			break;
		}

		return iRetValue;
	}

	/**
	 * ファームウェアの結果をUPOSの戻り値に変換
	 * @param iResult ファームウェアの戻り値<br>
	 * @return 変換後のUPOSの戻り値<br>
	 */
	protected int convertUpdateResultToUposResult(int iResult) {
		// Types without an entry, including 11 to 14 and -1, give -1.
		int iRetValue = -1;

		switch (iResult) {
		case 0:
			iRetValue = 2200;
			break;

		case 100:
			iRetValue = 2202;
			break;

		case 101:
			iRetValue = 2204;
			break;

		case 102:
			iRetValue = 2204;
			break;

		case 103:
			iRetValue = 2201;
			break;

		case 104:
			iRetValue = 2201;
			break;

		default:
			break;
		}

		return iRetValue;
	}

	/**
	 * ネイティブライブラリー用に割り振ってあるエラーコードをUPOS用のエラーコードへ変換
	 * @param iFirmwareErrorType ファームウェアのエラー種別
	 * @return エラーコードと拡張エラーコード、未対応の種別の場合はnull
	 */
	protected int[] convertErrorCode(int iFirmwareErrorType) {
		// Types 0, 11 to 14 and 105 give {0, 0}, meaning no error; any type not listed, including
		// -1, gives null, which callers check for.
		int[] aiRetValue = new int[2];
		aiRetValue[0] = 0;
		aiRetValue[1] = 0;
	
		switch (iFirmwareErrorType) {
		case 0:
		case 11:
		case 12:
		case 13:
		case 14:
		case 105:
			break;

		case 100:
			aiRetValue[0] = 111;
			aiRetValue[1] = 0;
			break;

		case 101:
			aiRetValue[0] = 106;
			aiRetValue[1] = 1001;
			break;

		case 102:
			aiRetValue[0] = 111;
			aiRetValue[1] = 0;
			break;

		case 103:
			aiRetValue[0] = 114;
			aiRetValue[1] = 281;
			break;

		case 104:
			aiRetValue[0] = 109;
			aiRetValue[1] = 0;
			break;

		default:
			aiRetValue = null;
		}

		return aiRetValue;
	}

	/**
	 * UPOSExceptionの作成<br>
	 *<br>
	 * @param aiErrorCode aiErrorCode[0]:ErrorCode、aiErrorCode[1]:ErrorCodeExtended<br>
	 * @param iFirmwareErrorType ファームウェアのエラー種別<br>
	 *<br>
	 * @return JPOSException<br>
	 */
	protected JposException createUPOSException(int[] aiErrorCode, int iFirmwareErrorType) {
		// Types with no message, such as 0 and 11 to 14, give an empty message text.
		String strMessage = "";

		switch (iFirmwareErrorType) {
		case 100:
			strMessage = "The error occurred during firmware processing.";
			break;

		case 101:
			strMessage = "It failed to the communication of firmware processing.";
			break;

		case 102:
			strMessage = "It failed to the rewriting of firmware.";
			break;

		case 103:
			strMessage = "The file of firmware is illegal.";
			break;

		case 104:
			strMessage = "The file was not found.";
			break;

		default:
			break;
		}
		return new JposException(aiErrorCode[0], aiErrorCode[1], strMessage);
	}
	
	/**
	 * イベント登録待ちが解除されるまで待機する<br>
	 */
	protected void waitEventRegist() {
		// Returns at once while the gate is open; only updateFirmware closes it, so during a
		// compare this method never blocks.
		synchronized(m_objWaitEventRegistObject) {
			if (!m_bWaitEventRegist) {
				m_objWaitEventRegistObject.notify();
			}
			else {
				while(m_bWaitEventRegist) {
					try {
						m_objWaitEventRegistObject.wait();
					} catch(InterruptedException e) {

					}
				}
			}
		}
	}
	
	/**
	 * FirmProgressEvent作成
	 * @param iProgress 進捗値
	 * @return FirmProgressEventオブジェクト
	 */
	protected FirmProgressEvent createFirmProgressEvent(int iProgress) {
		return new FirmProgressEvent(iProgress, this);
	}
	
	/**
	 * FirmProcessEndEvent作成
	 * @param iResult 処理結果
	 * @return FirmProcessEndEventオブジェクト
	 */
	protected FirmProcessEndEvent createFirmProcessEndEvent(int iResult) {
		return new FirmProcessEndEvent(iResult, this);
	}

	/**
	 * FirmProcessErrorEvent作成
	 * @param aiErrorCode エラーコード
	 * @return FirmProcessErrorEventオブジェクト
	 */
	protected FirmProcessErrorEvent createFirmErrorEvent(int[] aiErrorCode) {
		return new FirmProcessErrorEvent(aiErrorCode[0], aiErrorCode[1], this);
	}
	
	/**
	 * 通常の処理を終了する<br>
	 * 正常時はリカバリースレッドの目覚めは"しない"<br>
	 *<br>
	 * @throws JposException 各ファームウェア処理でエラーが発生したとき<br>
	 *<br>
	 */
	protected void finishProcess() throws JposException {
		// Success leaves the recovery thread suspended; failure resumes it and then rethrows, so
		// callers still see the error.
		try {
			// processEndOfFirm
			m_objBaseNotifyFirmProcess.processEndOfFirm();
		} catch (JposException ex) {
			// 失敗が確定したためリカバリー処理に移行
			m_objRecoverThread.resumeThread();
			m_objRecoverThread.setFirmThreadSuspend(false);
			throw ex;
		}
	}

	/**
	 * Waits for any running compare or update to end, then suspends the recovery thread that
	 * finishProcess may have resumed.
	 */
	@Override
	public void suspendRecoverFromFirmwareProcess() {
		synchronized(m_objFirmwareLockObject) {
			if (!m_bFirmwareProcessFlag) {
				// ファームウェア処理を実行していない場合は何もしない
				m_objFirmwareLockObject.notify();
			}
			else {
				// ファームウェア処理を実行している場合は終了までWaitをかける
				while(m_bFirmwareProcessFlag) {
					try {
						m_objFirmwareLockObject.wait();
					}catch(InterruptedException e) {

					}
				}
			}
		}
		// リカバリースレッドを停止状態にする
		if (m_objRecoverThread != null) {
			m_objRecoverThread.suspendThread();
		}
	}

	/**
	 * Reports true once finalizeFirmware has dropped the recovery thread.
	 */
	@Override
	public boolean isSuspendRecoverFromFirmwareProcess() {
		boolean bRetValue = true;
		if (m_objRecoverThread != null) {
			bRetValue = m_objRecoverThread.isSuspend();
		}
		return bRetValue;
	}

}
