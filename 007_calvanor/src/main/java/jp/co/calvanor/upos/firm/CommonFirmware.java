/*
 * Runs firmware comparison and firmware update for a connected device through a native access
 * object, and reports the results as exceptions, return values or listener events.
 * initializeFirmware must come first: it counts the instances that share the native library, keeps
 * the caller's listener, device-specific process object and log settings, builds the port
 * description, and starts three worker threads that stay suspended. compareFirmware works
 * synchronously. updateFirmware hands the file to the update thread and blocks until the callbacks
 * notifyProgress or notifyProcessEnd report that progress has begun or that processing has ended;
 * later progress and the end result arrive as events. A static flag allows only one firmware
 * operation at a time across all instances, and finalizeFirmware waits for it before it stops the
 * threads.
 */
package jp.co.calvanor.upos.firm;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

import jp.co.calvanor.pos.comm.PortInitStruct;
import jp.co.calvanor.pos.comm.SerialInitStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.ntv.firm.V1.FirmNativeAccess;
import jp.co.calvanor.uposcommon.ntv.firm.V1.FirmPortInfoStruct;
import jp.co.calvanor.uposcommon.util.ByteArray;
import jp.co.calvanor.uposcommon.util.JposEnv;

import jpos.JposConst;
import jpos.JposException;

/**
 * 本クラスはファームウェア機能（ファームウェア比較、ファームウェア更新）を行うクラスです。<br>
 */
public class CommonFirmware implements BaseFirmware , BaseNotifyFirmCondition {
	/**
	 * 機種依存処理・ファームウェア処理依存処理のインターフェース
	 */
	protected BaseNotifyFirmProcess           m_objBaseNotifyFirmProcess = null;

	/**
	 * ファームウェアイベントレスナー
	 */
	protected BaseFirmEventListener           m_objFirmEventListener     = null;

	/**
	 * ファームウェア処理に渡す情報を格納するオブジェクト
	 */
	protected FirmPortInfoStruct              m_objFirmPortInfoStruct    = null;

	/**
	 * ログ情報を格納するオブジェクト
	 */
	protected FirmwareLogStruct               m_objFirmwareLogStruct     = null;

	/**
	 * ログフラグ
	 */
	protected boolean                         m_bRecordLog               = false;

	/**
	 * ファームウェア処理の進捗率のイベント発行刻みを定めるプロパティ
	 */
	protected int                             m_iFirmProgressRange       = 0;

	/**
	 * プログレス情報
	 */
	protected volatile int                    m_iUpdateProgress          = 0;

	/**
	 * プログレス情報通知スレッド
	 */
	protected ProgressThread                  m_objProgressThread        = null;

	/**
	 * ファームウェア更新スレッド
	 */
	protected UpdateFirmwareThread            m_objUpdateThread          = null;

	/**
	 * ファームウェアリカバリスレッド
	 */
	protected RecoverThread                   m_objRecoverThread         = null;

	/**
	 * ログファイル
	 */
	protected File                            m_objLogFile               = null;

	/**
	 * ログファイルの最大サイズ
	 */
	protected int                             m_iLogFileMaxSize          = 0;


	/**
	 * ログファイルのパス、ファイル名
	 */
	protected String                          m_strLogFilePathName       = "";

	/**
	 * WindowsOS動作フラグ
	 */
	protected boolean                         m_bWindowOS                = true;

	/**
	 * 全てのプログレスイベントを発行するか否を示すフラグ
	 */
	protected boolean                         m_bNotifyAllProgressEvent  = false;

	/**
	 * 現在処理情報
	 * (1:開始 2:進捗 4:フラッシュライト 8:終了)
	 */
	protected volatile int  m_iCurrentProcess = Integer.MIN_VALUE;

	/**
	 * ファームウェア更新結果格納変数
	 */
	protected volatile int   m_iUpdateResultCode   = -1;

	/**
	 * ファームウェア更新排他
	 */
	// ファームウェア更新アンロック用オブジェクト排他フラグ
	protected boolean   m_bUpdateLockObject    = false;
	/**
	 * Monitor for m_bUpdateLockObject, m_iCurrentProcess and m_iUpdateResultCode; updateFirmware
	 * waits on it until notifyProgress (raw progress 101–899) or notifyProcessEnd clears the flag
	 * and notifies.
	 */
	protected Object    m_objUpdateLockObject  = new Object();

	/**
	 * イベント登録待ち
	 */
	protected boolean                    m_bWaitEventRegist       = false;
	/**
	 * Guards m_bWaitEventRegist; every event delivery passes through waitEventRegist, which holds
	 * events back while updateFirmware is still inside its wait, so the listener gets no events
	 * before that wait is over.
	 */
	protected Object                     m_objWaitEventRegistObject = new Object();

	/**
	 * ファームウェア処理中フラグ（自クラスインスタンスで一つ）
	 */
	protected volatile boolean         m_bFirmwareProcessFlag     = false;
	/**
	 * Guards m_bFirmwareProcessFlag; finalizeFirmware and suspendRecoverFromFirmwareProcess wait
	 * on this object until endFirmwareProcessSetting clears the flag and notifies.
	 */
	protected Object                   m_objFirmwareLockObject    = new Object();

	/**
     * libjposequipment_native.dllを使用するclass
     */
    public FirmNativeAccess            firmAccess                 = new FirmNativeAccess();

	/**
	 * ファームウェア処理中フラグ（全クラスインスタンスで一つ）
	 *(BaseFirmwareを使用するクラスが処理中か否かを示す)
	 */
	protected static boolean   g_bAnotherFirmwareProcessFlag  = false;
	/**
	 * The static flag and its lock are shared by all instances; the start and end settings take
	 * this static lock before the instance lock, in the same order, so any two instances cannot
	 * both claim the firmware process.
	 */
	protected static Object    g_objAnotherFirmwareProcessObject
		= null;

	/**
     * libjposequipment_native.dllを使用するインスタンスの数を保持
     * アクセスにはg_objAnotherFirmwareProcessCountObjectを使用
     */
    protected static int       g_iAnotherFirmwareProcessCount     = 0;

    /**
     * g_iAnotherFirmwareProcessCount のアクセス用オブジェクト
     */
    protected static Object  g_objAnotherFirmwareProcessCountObject = null;

    static {
    	// Both static monitors are created once when the class loads, before any instance can
    	// synchronize on them.
    	g_objAnotherFirmwareProcessObject      = new Object();
    	g_objAnotherFirmwareProcessCountObject = new Object();
    }

	/**
	 * Only the first instance, with the count at zero, calls nativeInitialize; if that fails, the
	 * method returns false and the count is left unchanged. Each successful pass increments the
	 * shared count, and finalizeFirmware decrements it again.
	 */
	@Override
	public boolean initializeFirmware(FirmwareInitStruct objFirmwareInitStruct)
			throws IllegalParameterException, JposException {

		// 引数チェック
        if (objFirmwareInitStruct == null) {
        	// A null init struct is rejected with parameter error 1004 before any shared state
        	// changes.
        	throw new IllegalParameterException(1004,
        			"objFirmwareInitStruct");
        }

        boolean bLibraryExist = true;

        // libjposequipment_native.dllが使用される場合のみ初期化関数を呼び出す
		synchronized (g_objAnotherFirmwareProcessCountObject) {
			if(g_iAnotherFirmwareProcessCount == 0) {
				bLibraryExist = firmAccess.nativeInitialize();
				if (!bLibraryExist) {
					return false;
				}
			}
			// Runs inside the same lock as the zero check, so two instances that start together
			// cannot both initialize the native library.
			g_iAnotherFirmwareProcessCount++;
		}

        // 初期化情報の保持
        m_objFirmEventListener     = objFirmwareInitStruct.getFirmEventListener();
        m_objBaseNotifyFirmProcess = objFirmwareInitStruct.getNotifyProcess();
        // A step of zero means that every percentage below 100 becomes its own event; a non-zero
        // step rounds progress down to multiples of the step.
        m_iFirmProgressRange       = objFirmwareInitStruct.getFirmProgressRange();
        m_objFirmwareLogStruct     = objFirmwareInitStruct.getLogStruct();
        m_bNotifyAllProgressEvent  = objFirmwareInitStruct.getNotifyAllProgressEvent();

        // ファームポート情報の設定
        // 作成に失敗した場合はエラー扱い
        m_objFirmPortInfoStruct = createPortInfoStruct(objFirmwareInitStruct.getPortInitStruct());
        // createPortInfoStruct returns null for port type -1 or for an unsupported serial setting,
        // and this is reported as a general JposException.
        if (m_objFirmPortInfoStruct == null) {
            throw new JposException(-1, 0, "initializeFirmware");
        }

        // OSチェック
        String strOSName = System.getProperty("os.name");
        // Must run before the log setup, because getLogFileDirectoryName and createLogMessage
        // choose their folder and line ending from m_bWindowOS; any os.name beginning with
        // "window", in any letter case, counts as Windows.
        if (strOSName.toLowerCase().startsWith("window")) {
        	m_bWindowOS = true;
        }
        else {
        	m_bWindowOS = false;
		}

		//ログ情報が存在する場合であれば、ログファイルを実際に作成する
		if (m_objFirmwareLogStruct != null) {
			// Logging stays enabled only when a log struct was supplied and the log file exists or
			// can be created.
			m_bRecordLog = true;

			// ログファイルのデフォルトパスを生成
			m_strLogFilePathName = getLogFileDirectoryName();

			// フォルダがなければ作成
			File objLogFile = new File(m_strLogFilePathName);
			// The mkdirs result is ignored; if the folder cannot be made, createNewFile below
			// fails and logging is switched off.
			objLogFile.mkdirs();

			// ログファイルそのものを生成
			String strFullPathFileName = getLogFileFullName(m_objFirmwareLogStruct.getLogFileName());
			m_objLogFile = new File(strFullPathFileName);

			//ログファイルの制限サイズをバイト単位で保持
			m_iLogFileMaxSize = m_objFirmwareLogStruct.getLogFileSize()*1024;

			// An existing log file is kept, and later messages are appended to it.
			if (m_objLogFile.exists() == false) {
				try {
					// 存在しない場合は生成
					m_objLogFile.createNewFile();
				} catch (IOException ex) {
					m_bRecordLog = false;
				}
			}
		}

		/*
		 * ファームウェアの更新のためのスレッドを生成します
		 */
		m_objUpdateThread = new UpdateFirmwareThread();
		m_objUpdateThread.setNotifyFirmCondition(this);
		m_objUpdateThread.start();
		// Each worker is started and suspended at once; updateFirmware later resumes the update
		// and progress threads, and finishProcess resumes the recovery thread.
		m_objUpdateThread.suspendThread();

		/*
		 * ファームウェアの進捗通知のためのスレッドを生成します
		 */
		m_objProgressThread = new ProgressThread();
		m_objProgressThread.setNotifyFirmCondition(this);
		m_objProgressThread.start();
		m_objProgressThread.suspendThread();

		/*
		 * ファームウェアのリカバリ処理のためのスレッドを生成します
		 */
		m_objRecoverThread = new RecoverThread();
		m_objRecoverThread.setNotifyFirmCondition(this);
		// The recovery thread gets the same device-specific process object that this class calls
		// for its start and end steps.
		m_objRecoverThread.setNotifyFirmProcess(m_objBaseNotifyFirmProcess);
		m_objRecoverThread.start();
		m_objRecoverThread.suspendThread();

		return true;
	}

	/**
	 * 引数で渡されたPortInitStructをFirmPortInfoStructに変換します。<br>
	 * @param objPortInitStruct
	 * @return FirmPortInfoStruct
	 */
	protected FirmPortInfoStruct createPortInfoStruct(PortInitStruct objPortInitStruct) {
		// Returns null when the struct cannot be built; serial settings are checked only for port
		// type 0, and every other type keeps -1 for baud rate, byte size, parity and stop bits.
		FirmPortInfoStruct objRetValue   = null;

		boolean bCreateStruct = true;
		int     iPortType     = -1;
		int     iBaudRate     = -1;
		int     iBitLength    = -1;
		int     iParity       = -1;
		int     iStopBits     = -1;

		iPortType = objPortInitStruct.getPortType();
		if (iPortType == -1) {
			bCreateStruct = false;
		}

		if ((bCreateStruct) && (iPortType == 0)) {
			// Only port type 0 is cast to SerialInitStruct, so any caller that passes type 0 must
			// pass that subclass.
			iBaudRate  = convertBaudRate (((SerialInitStruct)objPortInitStruct).getBaudRate());
			iBitLength = convertByteSize (((SerialInitStruct)objPortInitStruct).getBitLength());
			iParity    = convertParity   (((SerialInitStruct)objPortInitStruct).getParity());
			iStopBits  = convertStopBit  (((SerialInitStruct)objPortInitStruct).getStopBits());

			// Any unsupported serial value, for example a baud rate of 14400, makes the whole
			// struct null.
			if ((iBaudRate  == -1) || (iBitLength == -1) ||
				(iParity  == -1) || (iStopBits  == -1)) {
				bCreateStruct = false;
			}
		}

		if (bCreateStruct) {
			objRetValue = new FirmPortInfoStruct();

			// The communication type is translated separately from the serial values; for example,
			// a USB port of type 2 gives communication type 2 with all serial fields at -1.
			objRetValue.setCommunicationType(convertCommunicationType(iPortType));

			objRetValue.setBaudRate(iBaudRate);
			objRetValue.setByteSize(iBitLength);
			objRetValue.setParity(iParity);
			objRetValue.setStopBit(iStopBits);
		}

		return objRetValue;
	}

	/**
	 * 引数で渡されたポートタイプを変換します。
	 * @param iCommunicationType ポートタイプ
	 * @return int 変換後ポートタイプ
	 */
	protected int convertCommunicationType(int iCommunicationType) {
		int iRetValue = -1;

		switch(iCommunicationType) {
		case 0:
			//	RS232C接続
			iRetValue = 0;
			break;
		case 1:
			//	パラレル接続
			iRetValue = 1;
			break;
		case 2:
			//	USB接続
			iRetValue = 2;
			break;
		case 3:
			//	LAN接続
			iRetValue = 3;
			break;
		// Port types 3 and 5 both map to communication type 3.
		case 5:
			//	LAN接続
			iRetValue = 3;
			break;
		default:
			break;
		}

		return iRetValue;
	}

	/**
	 * 引数で渡されたボーレートを変換します。
	 * @param iBaudRate ボーレート
	 * @return int 変換後ボーレート
	 */
	protected int convertBaudRate(int iBaudRate) {
		int iRetValue = -1;

		// Converts the baud rate into an index from 0 to 7, for example 9600 to 3; any rate not
		// listed gives -1.
		switch(iBaudRate) {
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
			break;
		}

		return iRetValue;
	}

	/**
	 * 引数で渡されたデータ長を変換します。
	 * @param iByteSize データ長
	 * @return int 変換後データ長
	 */
	protected int convertByteSize(int iByteSize) {
		int iRetValue = -1;

		// Only 7 or 8 data bits are accepted, and they pass through unchanged; other values give
		// -1.
		switch(iByteSize) {
		case 7:
			iRetValue = 7;
			break;
		case 8:
			iRetValue = 8;
			break;
		default:
			break;
		}

		return iRetValue;
	}

	/**
	 * 引数で渡されたストップビット値を変換します。
	 * @param iStopBit ストップビット値
	 * @return int 変換後ストップビット値
	 */
	protected int convertStopBit(int iStopBit) {
		int iRetValue = -1;

		// Accepts only 0, 1 or 2 and passes it through; other values give -1.
		switch(iStopBit) {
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
			break;
		}

		return iRetValue;
	}

	/**
	 * 引数で渡されたパリティ設定値を変換します。
	 * @param iParity パリティ設定値
	 * @return int 変換後パリティ設定値
	 */
	protected int convertParity(int iParity) {
		int iRetValue = -1;

		// Accepts only 0, 1 or 2 and passes it through; other values give -1.
		switch(iParity) {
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
			break;
		}

		return iRetValue;
	}

	/**
	 * Blocks until any running compare or update has released the process flag, and swallows
	 * interrupts, then stops the three threads and detaches their callbacks. When idle, the notify
	 * call passes the wake-up on to any other thread waiting on the same lock.
	 */
	@Override
	public void finalizeFirmware() {
		// ファームウェア処理終了待ち
		synchronized (m_objFirmwareLockObject) {
			if (m_bFirmwareProcessFlag == false) {
				m_objFirmwareLockObject.notify();
			}
			else {
				while(m_bFirmwareProcessFlag) {
					try {
						m_objFirmwareLockObject.wait();
					}
					catch (InterruptedException ex) {
					}
				}
			}
		}

		// ファームウェア通知スレッドの終了
		if (m_objProgressThread != null) {
			// Each thread is stopped and its references cleared, so calling this a second time
			// skips these blocks.
			m_objProgressThread.stopThread();
			m_objProgressThread.setNotifyFirmCondition(null);
			m_objProgressThread = null;
		}

		// ファームウェア更新スレッドの終了
		if (m_objUpdateThread != null) {
			m_objUpdateThread.stopThread();
			m_objUpdateThread.setNotifyFirmCondition(null);
			m_objUpdateThread = null;
		}

		// ファームウェアリカバリスレッドの終了
		if (m_objRecoverThread != null) {
			m_objRecoverThread.stopThread();
			m_objRecoverThread.setNotifyFirmCondition(null);
			m_objRecoverThread.setNotifyFirmProcess(null);
			m_objRecoverThread = null;
		}

		m_objFirmPortInfoStruct = null;

		// libjposequipment_native.dllが使用されている場合のみ
		synchronized (g_objAnotherFirmwareProcessCountObject) {
			// A count of one means this is the last instance, so the native library is finalized
			// and the count returns to zero; otherwise only the count drops.
			if (g_iAnotherFirmwareProcessCount == 1) {
				// 他に使用しているインスタンスがない場合のみ終了関数を呼び出す
				firmAccess.nativeFinalize();
				g_iAnotherFirmwareProcessCount = 0;
			}
			else {
				g_iAnotherFirmwareProcessCount--;
			}
		}
	}

	/**
	 * Checks the file name and the file, checks the device, claims the exclusive process flag and
	 * runs the device-specific start step, then calls the native compare. The flag is released in
	 * the finally block on every later path.
	 */
	@Override
	public int compareFirmware(String strFileName) throws IllegalParameterException, JposException {
		//ファイル名の有効性を確認
        checkFileName(strFileName);

        //ファイル名が有効の時、ファイルが存在するか確認
        checkFileExist(strFileName);

        //デバイス状態チェック
        m_objBaseNotifyFirmProcess.checkDeviceCondition();

        // 前処理
        startFirmwareProcessSetting();

        int iFirmResult = -1;

        // ポート名取得
		String  strPortName     = m_objBaseNotifyFirmProcess.getConnectedPortName();

		// 機種依存の前処理実行
		checkStartOfFirm();

		// ポート情報にポートを設定
		m_objFirmPortInfoStruct.setPortName(strPortName);

		// ファームウェア比較を行う。
        ByteArray objFileName = new ByteArray(strFileName.getBytes());
        // Appends a zero byte so the native side receives a terminated string; the name is encoded
        // with the platform's default charset.
        objFileName.append(0);
        iFirmResult = firmAccess.nativeFirmwareCompare(objFileName.getBytes(), m_objFirmPortInfoStruct);

		// 後処理を行い、エラーコードの変換を行う
        int   iFirmwareErrorType = convertFirmwareErrorType(iFirmResult);
        int[] aiErrorCode        = null;
        if (iFirmwareErrorType != -1) {
        	aiErrorCode = convertErrorCode(iFirmwareErrorType);
        }
        else {
        	// An unknown native result gives type -1, which is treated as no error; the method
        	// then returns the default compare result 5.
        	aiErrorCode = new int[2];
        	aiErrorCode[0] = 0;
        }

        if (aiErrorCode == null){
            throw new JposException(-1, 0, "compareFirmwareVersion:" + iFirmResult);
        }

		// ログ情報の記述
        if(m_bRecordLog) {
        	String   strLogMessage = createLogMessage("compareFirmwareVersion",aiErrorCode,iFirmResult);
         	writeLogFile(strLogMessage);
        }

    	// If the device-specific end step fails, the recovery thread has already been resumed; a
    	// failed comparison is thrown in place of that end-step exception, because it ranks
    	// higher.
    	try {
    		// 最後の処理
    		finishProcess();
    	}
    	catch (JposException ex) {
    		// 比較結果がエラーの場合はそちらを優先して送出する
    		if (aiErrorCode[0] != 0){
        		throw createUPOSException(aiErrorCode,iFirmwareErrorType);
        	}
    		throw ex;
    	}
    	finally {
    		// ファームウェア終了設定
            endFirmwareProcessSetting();
    	}
    	// A comparison error is thrown here after cleanup, for example native 3 to type 100 to
    	// {111,0} with the message about an error during firmware processing.
    	if (aiErrorCode[0] != 0){
    		throw createUPOSException(aiErrorCode,iFirmwareErrorType);
    	}
        return convertCompareResultToUposResult(iFirmwareErrorType);
	}

	/**
	 * Prepares the update like compareFirmware, then runs it on the update thread and returns once
	 * progress begins or processing ends. Later progress and the final result arrive through the
	 * listener. The only error thrown from here is an invalid file reported before progress
	 * started.
	 */
	@Override
	public void updateFirmware(String strFileName)  throws IllegalParameterException, JposException {
		//ファイル名の有効性を確認
        checkFileName(strFileName);

        //ファイル名が有効の時、ファイルが存在するか確認
        checkFileExist(strFileName);

        //デバイス状態チェック
        m_objBaseNotifyFirmProcess.checkDeviceCondition();

        // 前処理
        startFirmwareProcessSetting();

        // ポート名取得
        String  strPortName     = m_objBaseNotifyFirmProcess.getConnectedPortName();

        // 機種依存の前処理実行
		checkStartOfFirm();

		// イベント登録待ち処理設定
		m_bWaitEventRegist = true;

		// ポート情報にポートを設定
		m_objFirmPortInfoStruct.setPortName(strPortName);

		// イニシャライズ
		firmAccess.nativeUpdateInitialize();

		// 状態初期化
		m_iUpdateProgress  = 0;
		// The phase bits are collected by OR across the callbacks, so they must start from zero
		// for each update.
		m_iCurrentProcess  = 0;
		// 戻り値セット
		m_iUpdateResultCode = -1;

		// ロック設定
		m_bUpdateLockObject = true;

		// スレッドセットアップ
		m_objUpdateThread.setFileName(strFileName);
		m_objUpdateThread.setFirmPortInfoStruct(m_objFirmPortInfoStruct);

		// スレッド再開
		m_objUpdateThread.resumeThread();
		m_objUpdateThread.setFirmThreadSuspend(false);
		m_objProgressThread.resumeThread();
		m_objProgressThread.setFirmThreadSuspend(false);

		// Waits until a callback clears the flag; interrupts are ignored and the loop waits again.
		synchronized (m_objUpdateLockObject) {
			// ロックを待つ
			while (m_bUpdateLockObject) {
				try {
					m_objUpdateLockObject.wait();
				} catch (InterruptedException ex) {
					;
				}
			}

			// Opens the event gate before returning or throwing, so any event held back by
			// waitEventRegist can go through.
			synchronized (m_objWaitEventRegistObject) {
				// イベント登録待ちフラグを解除
				m_bWaitEventRegist = false;
				m_objWaitEventRegistObject.notify();
			}
			// Bit 2 means the raw progress passed 100; from here on the result is reported only
			// through events.
			if ((m_iCurrentProcess & 2) != 0) {
				// 進捗が開始されていれば以降はイベントで通知する
				return;
			}

			// 更新終了かつエラーの場合
			if ((m_iCurrentProcess & 8) != 0 && m_iUpdateResultCode != 0) {
				// ファームウェアのリターンコードを取得
				int iFirmwareErrorType = convertFirmwareErrorType(m_iUpdateResultCode);
				//　フラッシュライトエラーはエラーイベント発行対象外とする
				if (iFirmwareErrorType == 105) {
					iFirmwareErrorType = 103;
				}
				if (iFirmwareErrorType != 103) {
					return;
				}
				// Exceptionの送出
				int[] aiErrorCode = convertErrorCode(iFirmwareErrorType);
				throw createUPOSException(aiErrorCode,iFirmwareErrorType);
			}

			// 更新終了の場合
			if ((m_iCurrentProcess & 8) != 0) {
				return;
			}
			return;
		}
	}

	/**
	 * Raw progress runs on a 0–1000 scale: up to 100 is the opening phase, 101–899 the update,
	 * 900–999 the flash write, and 1000 or more the end. The phase bits are set under the update
	 * lock, and the first value in 101–899 releases updateFirmware. Values from 900 up reach the
	 * listener only once bit 2 is already set.
	 */
	@Override
	public void notifyProgress(int iProgress) {

		synchronized (m_objUpdateLockObject) {
			// 進捗値から現在の処理状態を設定する

			if (iProgress <= 100) {
				//ファームウェア更新・オープン開始
				m_iCurrentProcess |= 1;
				return;
			}
			else if (iProgress > 100 && iProgress < 900) {

                //ファームウェア更新の進捗開始
                m_iCurrentProcess |= 2;
                // 更新待ちのロックを解除する
                m_bUpdateLockObject = false;
        		m_objUpdateLockObject.notify();
			}

            if (iProgress >= 900 && iProgress < 1000) {
                //フラッシュライト開始
    			m_iCurrentProcess |= 4;
            }

			// At the end stage, nothing more is sent once the reported progress has already
			// reached 100.
			if (iProgress >= 1000) {
				//ファームウェア更新終了
				m_iCurrentProcess |= 8;

				// 進捗率が100になっているなら処理終了
				if (m_iUpdateProgress >= 100) {
					return;
				}
            }

			if ((m_iCurrentProcess & 2) == 0) {
				//  プログレスが開始されていない場合処理はそこまでで終了
				return;
			}
		}

		// Maps 100–1000 onto 0–100; for example 550 gives 50, 999 gives 99 and 1000 gives 100.
		int iCurrentProgress = (iProgress - 100) / 9;

		// A non-zero step goes to stepped reporting. With a step of zero, each call below 100
		// sends its own event, so raw 550 is sent as 2150.
		if (m_iFirmProgressRange != 0) {
			if(m_bNotifyAllProgressEvent){
				notifyProgressType_A(iCurrentProgress);
			}
			else{
				notifyProgressType_B(iCurrentProgress);
			}
		}
		else if (iCurrentProgress < 100) {
			//プログレスイベントの発行
			waitEventRegist();
			m_objFirmEventListener.firmProgressEventOccurred(createFirmProgressEvent(convertProgressValue(iCurrentProgress)));
		}

	}

	/**
	 * ファームウェアプログレスイベントの通知
	 * 刻み間隔ごとに、前回通知値から現在値までの全ての進捗をイベント通知します。
	 * 100以上は通知しません。
	 */
	protected void notifyProgressType_A(int iCurrentProgress)
	{
		// Rounds the current percentage down to a multiple of the step, then advances the last
		// reported value one step at a time and sends an event for each step below 100.
		int iNotifyEndProgress = (iCurrentProgress / m_iFirmProgressRange) * m_iFirmProgressRange;

		if (m_iUpdateProgress == iNotifyEndProgress) {
			// 再通知を行わない
			return;
		}

		while(m_iUpdateProgress <= iNotifyEndProgress) {
			// 刻み値分進める
			m_iUpdateProgress += m_iFirmProgressRange;

			// 100以上は通知しない
			if (m_iUpdateProgress >= 100) {
				break;
			}

			//プログレスイベントの発行
			waitEventRegist();
			m_objFirmEventListener.firmProgressEventOccurred(createFirmProgressEvent(convertProgressValue(m_iUpdateProgress)));
		}
	}

	/**
	 * ファームウェアプログレスイベントの通知
	 * 刻み間隔に丸めた最新の進捗のみをイベント通知します。
	 * 100以上は通知しません。
	 */
	protected void notifyProgressType_B(int iCurrentProgress)
	{
		// Sends only the newest multiple of the step, and only when it is higher than the last one
		// sent. For example, with step 10, last 30 and current 47, it sends 40 as 2140; a later
		// current of 38 rounds to 30 and sends nothing.
		int iNotifyProgress = (iCurrentProgress / m_iFirmProgressRange) * m_iFirmProgressRange;

		if (m_iUpdateProgress == iNotifyProgress) {
			// 再通知を行わない
			return;
		}

		if (iNotifyProgress <= m_iUpdateProgress) {
			// 逆戻りする場合はイベント発行を行わない
			return;
		}

		// 通知済みの進捗を更新
		m_iUpdateProgress = iNotifyProgress;

		// The stored value still rises to 100 here, which lets notifyProgress skip the end stage,
		// but 100 itself never becomes a progress event.
		if (m_iUpdateProgress >= 100) {
			return;
		}

		//プログレスイベントの発行
		waitEventRegist();
		m_objFirmEventListener.firmProgressEventOccurred(createFirmProgressEvent(convertProgressValue(m_iUpdateProgress)));
	}

	/**
	 * Records the end bit and result under the update lock, which releases updateFirmware, and
	 * suspends the progress thread. It then maps the result, runs the device-specific end step and
	 * sends a process-end event, except for invalid-file errors.
	 */
	@Override
	public void notifyProcessEnd(int iResult) {

		// 処理終了の設定を行う
		synchronized (m_objUpdateLockObject) {
			// ファームウェア更新終了を設定
			m_iCurrentProcess |= 8;
			// ファームウェア更新結果を格納
			m_iUpdateResultCode = iResult;
			// ロックの解除
			m_bUpdateLockObject = false;
			m_objUpdateLockObject.notify();
		}

		// 進捗通知スレッドをサスペンド
		m_objProgressThread.suspendThread();
		m_objProgressThread.setFirmThreadSuspend(true);

		// エラーコードの変換
		int iFirmwareErrorType = convertFirmwareErrorType(iResult);
		//　フラッシュライトエラーはエラーイベント発行対象外とする
		if (iFirmwareErrorType == 105) {
			// Flash-write errors (type 105) are handled the same as an invalid file, 103.
			iFirmwareErrorType = 103;
		}
		int[] aiErrorCode = convertErrorCode(iFirmwareErrorType);

		// An unknown native result gives type -1, and so a null code: the end step runs and the
		// process flag is released, with no log line and no event.
		if (aiErrorCode == null) {
			try {
				finishProcess();
			} catch (JposException ex) {
			} finally {
				endFirmwareProcessSetting();
			}
			return;
		}

		// ログ情報の記述
		if (m_bRecordLog) {
			String strLogMessage = createLogMessage("updateFirmware", aiErrorCode, iResult);
			writeLogFile(strLogMessage);
		}

		// 最後の処理
		int iStatus = 0;

		// endFirmwareProcessSetting runs exactly once on each path, whether or not the end step
		// throws.
		try {
			finishProcess();
			endFirmwareProcessSetting();
		} catch (JposException ex) {
			// If the end step fails on a non-103 result, the end event carries the mapped update
			// status when an error code is set, or 2205 when the result had no error code.
			if (iFirmwareErrorType != 103) {
				// 結果を終了イベントで通知する
				if (aiErrorCode[0] != 0) {
					iStatus = convertUpdateResultToUposResult(iFirmwareErrorType);

				}
				else {
					iStatus = 2205;
				}
				// イベントの送信
				waitEventRegist();
				m_objFirmEventListener.firmProcessEndEventOccurred(createFirmProcessEndEvent(iStatus));

				endFirmwareProcessSetting();
				return;
			}
			endFirmwareProcessSetting();
		}
		// An invalid-file result sends no end event; updateFirmware throws it instead if progress
		// had not started.
		if (iFirmwareErrorType == 103) {
			return;
		}

		// UPOSの結果に変換
		iStatus = convertUpdateResultToUposResult(iFirmwareErrorType);

		// A successful update whose progress never started still sends one last stepped value
		// below 100 before the end event. For example, step 30 gives 100 % 30 = 10 and so 90
		// (2190), while step 25 gives 75 (2175).
		if(iStatus == 2200) {
			//進捗が開始されないまま終了した場合は最終の進捗を通知する
			if ((m_iCurrentProcess & 2) == 0 && m_iFirmProgressRange != 0) {
				int     iProgress = 0;
				int     iMOD      = 0;

				iMOD        = (100 % m_iFirmProgressRange);
				if (iMOD != 0) {
					iProgress = 100 - iMOD;
				}
				else {
					iProgress = 100 - m_iFirmProgressRange;
				}

				// イベント登録待ち
				waitEventRegist();
				// プログレスイベントの発行
				m_objFirmEventListener.firmProgressEventOccurred(createFirmProgressEvent(convertProgressValue(iProgress)));
			}
		}


		// イベントの送信
		waitEventRegist();
		m_objFirmEventListener.firmProcessEndEventOccurred(createFirmProcessEndEvent(iStatus));
	}

	/**
	 * ファームウェア処理開始設定を行います。
	 *
	 * @throws JposException
	 */
	protected void startFirmwareProcessSetting() throws JposException {

		synchronized (g_objAnotherFirmwareProcessObject) {
			synchronized (m_objFirmwareLockObject) {
				// ファームウェア処理の同時実行を許可しない
				if (g_bAnotherFirmwareProcessFlag) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "In addition the firmware processing is during execution with the process.");
		        }

				// 処理中の設定
				g_bAnotherFirmwareProcessFlag = true;
				m_bFirmwareProcessFlag        = true;
			}
		}
	}

	/**
	 * ファームウェア処理終了設定を行います。
	 */
	protected void endFirmwareProcessSetting() {
		synchronized (g_objAnotherFirmwareProcessObject) {
			synchronized (m_objFirmwareLockObject) {
				// 処理中解除
				g_bAnotherFirmwareProcessFlag = false;
				m_bFirmwareProcessFlag        = false;

				m_objFirmwareLockObject.notify();
			}
		}
	}

	/**
	 * 引数で渡されたファイル名を確認します。
	 *
	 * @param strFileName
	 * @throws IllegalParameterException
	 */
	protected void checkFileName(String strFileName)
		throws IllegalParameterException {

		if (strFileName == null || strFileName.equals("")) {
       		throw new IllegalParameterException(1004, "strFileName");
		}
	}

	/**
	 * ファームウェア処理の開始時に行う処理を実行します。<br>
	 *
	 * @throws JposException
	 */
	protected void checkStartOfFirm() throws JposException {

		if( m_objBaseNotifyFirmProcess == null ){
            endFirmwareProcessSetting();
            throw new JposException(-1, 0, "checkStartOfFirm");
		}

		try{
			m_objBaseNotifyFirmProcess.processStartOfFirm();
		}
		catch(JposException ex){
			endFirmwareProcessSetting();
			throw ex;
		}
	}

	/**
	 * 引数で渡されたファイルが存在するかを確認します。<br>
	 *
	 * @param strFileName ファイル名
	 * @throws JposException
	 * @throws IllegalParameterException
	 */
	protected void checkFileExist(String strFileName)
			throws JposException, IllegalParameterException
	{
		// ファイル名の有効性を確認
		checkFileName(strFileName);

	    // ファイルが存在しない場合は例外
		boolean isFileExist = isFileExist(strFileName);
        // A valid name for a file that does not exist gives JPOS_E_NOEXIST.
        if (!isFileExist) {
			throw new JposException(JposConst.JPOS_E_NOEXIST, 0, "The file was not found.");
		}
	}

	/**
	 * 引数で渡されたファイルが存在するかを確認します。
	 * @param strFileName
	 * @return boolean
	 */
	protected boolean isFileExist(String strFileName){
			boolean bRetValue = false;

			if(strFileName == null){
				return false;
			}

			File objFirmwareFile = new File(strFileName);
	        bRetValue = objFirmwareFile.exists();

			return bRetValue;
	}

	/**
	 * 進捗値をイベント通知用の値に変換します<br>
	 * @param iProgress 現在のファームウェア動作進捗状況
	 * @return int 2100を加算した値
	 */
	protected int convertProgressValue(int iProgress) {
		int iRetValue = 0;

		iRetValue = 2100 + iProgress;
		return iRetValue;
	}

	/**
	 * JPOSのインストール先を参照し、ログファイルの出力先を返します。<br>
	 * @return ログファイル出力先
	 */
	protected String getLogFileDirectoryName() {
		String strDirectory = "";

		// インストール先を取得
		String strPCSInstallPath    = JposEnv.g_strJposInstallLocation;

		if (strPCSInstallPath.length() == 0) {
			if (m_bWindowOS) {
				strDirectory = System.getProperty("user.home");
				int iLastIndex = strDirectory.lastIndexOf(File.separatorChar);
				strDirectory = strDirectory.substring(0,iLastIndex+1);

				strDirectory = strDirectory + "All Users";
			}
			else {
				strDirectory = System.getProperty("java.home");
				strDirectory = strDirectory + File.separatorChar + "lib";
			}

			strDirectory = strDirectory + File.separatorChar + "EPSON";
			strDirectory = strDirectory + File.separatorChar + "pos";
			strDirectory = strDirectory + File.separatorChar + "tm";
			strDirectory = strDirectory + File.separatorChar + "Trace";
		}
		else {
			strDirectory.lastIndexOf(File.separatorChar);
			strDirectory = strPCSInstallPath + File.separatorChar + "Trace";
		}

		return strDirectory;
	}

	/**
	 * フルパス付きのファイル名を取得します。<br>
	 * @param strFileName ファイル名
	 * @return フルパス付きのファイル名
	 */
	protected String getLogFileFullName(String strFileName) {
		final StringBuffer objFullFileName = new StringBuffer();

		objFullFileName.append(m_strLogFilePathName);
		objFullFileName.append(File.separatorChar);
		objFullFileName.append(strFileName);

		return objFullFileName.toString();
	}

	/**
	 * ログ出力するメッセージを取得します。<br>
	 * @param strMethodID メソッドID
	 * @param aiErrorCode ErrorCode
	 * @param iResult 値
	 * @return ログ出力するメッセージ
	 */
	protected String createLogMessage(String strMethodID, int[] aiErrorCode,int iResult) {
		final StringBuffer objLogMessage    = new StringBuffer();

		// 現在日時を取得
		final Date   objCurrentTime   = new Date(System.currentTimeMillis());
		final String strCurrentTime   = objCurrentTime.toString() ;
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

		//OSによる改行記号の付加
		if(m_bWindowOS){
			objLogMessage.append("\r");
			objLogMessage.append("\n");
		}
		else{
			objLogMessage.append("\n");
		}

		return objLogMessage.toString();
	}

	/**
	 * ログファイルに書込みを行います。<br>
	 * @param strWriteData ログ出力するメッセージ
	 */
	protected void writeLogFile(String strWriteData) {

		if (strWriteData == null || strWriteData.equals("")) {
			return;
		}

		if (m_objLogFile == null) {
			// ログ出力先未設定
			return;
		}

		if (m_objLogFile.exists() == false) {
			// ログファイルの存在チェック
			return;
		}

		// サイズ制限が設定されている場合はサイズチェックを行う。
		if (m_iLogFileMaxSize != 0) {
			if (m_objLogFile.length() + strWriteData.length() > m_iLogFileMaxSize) {
				//サイズを超えたら現在のログをOLDファイルに切り替える。
				String strFileName     = m_objFirmwareLogStruct.getLogFileName();
				final String strOldFileName  = "old_" + strFileName;
				String strFullPathFileName = getLogFileFullName(strOldFileName);
				File objOldFile = new File(strFullPathFileName);
				if (objOldFile.exists()) {
					objOldFile.delete();
					objOldFile = new File(strFullPathFileName);
				}

				//　現在のログファイルをOLDファイル名にリネームする。
				m_objLogFile.renameTo(objOldFile);
				m_objLogFile.delete();

				//　既存ログファイル名から新しいログファイル名を生成
				strFullPathFileName = getLogFileFullName(strFileName);
				m_objLogFile = new File(strFullPathFileName);

				//　新しいファイルを生成
				try {
					m_objLogFile.createNewFile();
				} catch (IOException e) {
				}
			}
		}
		FileWriter objFileWriter = null;

		try {
			objFileWriter = new FileWriter(m_objLogFile, true);
			objFileWriter.write(strWriteData);
			objFileWriter.close();

		} catch (FileNotFoundException e) {

		} catch (IOException e) {

		}
	}

	/**
	 * ファームウェア処理の結果コードからドライバ独自のファームウェアエラーコードに変換して返します。<br>
	 * @param iResult ファームウェア処理の結果コード
	 * @return int ドライバ独自のファームウェアエラーコード
	 */
	protected int convertFirmwareErrorType(int iResult) {
		int iRetValue = -1;

		switch(iResult) {
		case 0:
			iRetValue = 0;
			break;
		case 1:
			iRetValue = 102;
			break;
		case 2:
			iRetValue = 102;
			break;
		case 3:
			iRetValue = 100;
			break;
		case 4:
			iRetValue = 100;
			break;
		case 100:
			iRetValue = 101;
			break;
		case 101:
			iRetValue = 101;
			break;
		case 102:
			iRetValue = 101;
			break;
		case 103:
			iRetValue = 101;
			break;
		case 200:
			iRetValue = 103;
			break;
		case 201:
			iRetValue = 103;
			break;
		case 202:
			iRetValue = 103;
			break;
		case 203:
			iRetValue = 103;
			break;
		case 204:
			iRetValue = 103;
			break;
		case 205:
			iRetValue = 103;
			break;
		case 300:
			iRetValue = 105;
			break;
		case 301:
			iRetValue = 105;
			break;
		case 302:
			iRetValue = 105;
			break;
		case 303:
			iRetValue = 105;
			break;
		case 304:
			iRetValue = 105;
			break;
		case 305:
			iRetValue = 105;
			break;
		case 306:
			iRetValue = 105;
			break;
		case 307:
			iRetValue = 105;
			break;
		case 308:
			iRetValue = 105;
			break;
		case 309:
			iRetValue = 105;
			break;
		case 400:
			iRetValue = 102;
			break;
		case 401:
			iRetValue = 102;
			break;
		case 402:
			iRetValue = 102;
			break;
		case 403:
			iRetValue = 102;
			break;
		case 404:
			iRetValue = 102;
			break;
		case 405:
			iRetValue = 102;
			break;
		case 406:
			iRetValue = 102;
			break;
		case 407:
			iRetValue = 102;
			break;
		case 408:
			iRetValue = 102;
			break;
		case 409:
			iRetValue = 102;
			break;
		case 410:
			iRetValue = 102;
			break;
		case 411:
			iRetValue = 102;
			break;
		case 412:
			iRetValue = 102;
			break;
		case 413:
			iRetValue = 102;
			break;
		case 414:
			iRetValue = 102;
			break;
		case 415:
			iRetValue = 102;
			break;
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
			iRetValue = 102;
			break;
		case 601:
			iRetValue = 102;
			break;
		case 602:
			iRetValue = 102;
			break;
		case 1000:
			iRetValue = 102;
			break;
		case 1001:
			iRetValue = 102;
			break;
		case 1002:
			iRetValue = 102;
			break;
		case 1003:
			iRetValue = 102;
			break;
		default:
			break;
		}

		return iRetValue;
	}

	/**
	 * ドライバ独自のファームウェア比較の結果をUPOS対応の結果に変換して返します。<br>
	 * @param iResult ファームウェア比較結果
	 * @return int UPOS対応の比較結果
	 */
	protected int convertCompareResultToUposResult(int iResult) {
		int iRetValue = 5;

		switch (iResult) {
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
			iRetValue = 5;
			break;
		case 105:
			iRetValue = 5;
			break;
		default:
			break;
		}

		return iRetValue;
	}

	/**
	 * ドライバ独自のファームウェア更新の結果をUPOS対応の結果に変換して返します。<br>
	 * @param iResult ファームウェア更新結果
	 * @return int UPOS対応の更新結果
	 */
	protected int convertUpdateResultToUposResult(int iResult) {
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
	 * 独自ファームウェアエラーから通信ライブラリで扱うErrorCodeに変換して返します。<br>
	 * @param iFirmwareErrorType 独自ファームウェアエラー
	 * @return null 該当エラーなし
	 */
	protected int[] convertErrorCode(int iFirmwareErrorType) {
		int[] aiRetValue = new int[2];
		aiRetValue[0] = 0;
		aiRetValue[1] = 0;

		switch(iFirmwareErrorType) {
		// エラーなし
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
			break;
		}

		return aiRetValue;
	}

	/**
	 * ErrorCodeから対応したUPOSコンポーネントの例外クラスを作成して返します。<br>
	 * @param aiErrorCode ErrorCode情報配列
	 * @param iFirmwareErrorType 独自ファームウェアエラー
	 * @return 作成した例外
	 */
	protected JposException createUPOSException(int[] aiErrorCode,int iFirmwareErrorType) {
		String strMessage    = "";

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
	 * イベント登録待ちを行います。<br>
	 *
	 */
	protected void waitEventRegist(){
		synchronized(m_objWaitEventRegistObject){
			if(m_bWaitEventRegist == false){
				m_objWaitEventRegistObject.notify();
			}
			else{
				while(m_bWaitEventRegist){
					try{
						m_objWaitEventRegistObject.wait();
					}
					catch(InterruptedException ex){
					}
				}
			}
		}
	}

	/**
	 * Each event factory passes this object as the event source.
	 */
	protected FirmProgressEvent createFirmProgressEvent(int iProgress) {
		return new FirmProgressEvent(iProgress, this);
	}

	protected FirmProcessEndEvent createFirmProcessEndEvent(int iResult) {
		return new FirmProcessEndEvent(iResult, this);
	}

	/**
	 * Takes the error and extended codes from a two-element array like the ones convertErrorCode
	 * returns.
	 */
	protected FirmProcessErrorEvent createFirmErrorEvent(int[] aiErrorCode) {
		return new FirmProcessErrorEvent(aiErrorCode[0],aiErrorCode[1],this);
	}

	/**
	 * Waits for any running compare or update to release the process flag, then suspends the
	 * recovery thread if one exists.
	 */
	@Override
	public void suspendRecoverFromFirmwareProcess() {

		synchronized (m_objFirmwareLockObject) {
			if (m_bFirmwareProcessFlag == false) {
				// 処理中でなければすぐに抜ける
				m_objFirmwareLockObject.notify();
			}
			else {
				//  処理中であれば、終了するまで待つ
				while (m_bFirmwareProcessFlag ) {
					try {
						m_objFirmwareLockObject.wait();
					}
					catch (InterruptedException ex) {
					}
				}
			}
		}

		if (m_objRecoverThread != null) {
			m_objRecoverThread.suspendThread();
		}
	}

	/**
	 * Runs the device-specific end step. On failure, it resumes the recovery thread before it
	 * rethrows, so recovery runs while the caller handles the exception.
	 */
	protected void finishProcess() throws JposException {

		try {
	        // 最後の処理
	        m_objBaseNotifyFirmProcess.processEndOfFirm();
		}
		catch (JposException ex) {
			// リカバリスレッドの実行
			m_objRecoverThread.resumeThread();
			m_objRecoverThread.setFirmThreadSuspend(false);

			throw ex;
		}
	}

	/**
	 * Reports true when no recovery thread exists, which is the case before initializeFirmware and
	 * after finalizeFirmware.
	 */
	@Override
	public boolean isSuspendRecoverFromFirmwareProcess() {
		boolean bRetValue = true;

		if (m_objRecoverThread != null) {
			// スレッドのサスペンド確認
			bRetValue = m_objRecoverThread.isSuspend();
		}

		return bRetValue;
	}
}
