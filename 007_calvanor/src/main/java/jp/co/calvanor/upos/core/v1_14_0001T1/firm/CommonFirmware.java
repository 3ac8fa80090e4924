/*
 * Runs firmware revision compares and firmware updates through a native library, converting port
 * settings into the native encoding and native result codes into JavaPOS return values, events and
 * exceptions. initializeFirmware loads the library once for all instances through a static count,
 * builds the port structure, prepares the log file and starts three worker threads, each suspended
 * at once. compareFirmware runs synchronously on the caller's thread. updateFirmware hands the
 * file to the update thread, resumes the progress thread and blocks until the notifyProgress
 * callback reports that the update has started or notifyProcessEnd reports its end; after that,
 * results reach the listener only as events. A static busy flag allows one firmware operation at a
 * time across all instances, and finalizeFirmware and suspendRecoverFromFirmwareProcess wait until
 * the per-instance flag clears.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.firm;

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
import jp.co.calvanor.upos.core.v1_14_0001m.firm.BaseNotifyFirmCondition;

/**
 * <p>タイトル: CommonFirmware</p>
 * <p>説明: ファームウェア関連を扱うための共通クラス</p>
 *
 */
public class CommonFirmware implements BaseFirmware, BaseNotifyFirmCondition
{
	//**************************************************
	// 変数宣言
	//**************************************************
	/** コントロールクラスへのファームウェア処理関連のインタフェース */
	protected BaseNotifyFirmProcess			m_objBaseNotifyFirmProcess = null;
	/** FIRMProgress/FIRMProcessEndイベント登録用リスナ */
	protected BaseFirmEventListener			m_objFirmEventListener = null;
	/** 通信ポート関連の情報を受け渡す構造体 */
	protected FirmPortInfoStruct			m_objFirmPortInfoStruct = null;
	/** ログファイル関連の情報を受け渡す構造体 */
	protected FirmwareLogStruct				m_objFirmwareLogStruct = null;
	/** ログを記録するかどうかのフラグ */
	protected boolean						m_bRecordLog = false;
	/** FIRMProgressイベントの間隔 */
	protected int							m_iFirmProgressRange = 0;

	/** 上位へ通知済みのプログレス */
	protected volatile int					m_iUpdateProgress = 0;

	// 各スレッド
	/** プログレス管理用スレッド */
	protected ProgressThread				m_objProgressThread = null;
	/** アップデート処理スレッド */
	protected UpdateFirmwareThread			m_objUpdateThread = null;
	/** リカバリ処理スレッド */
	protected RecoverThread					m_objRecoverThread = null;
	/** ログファイル */
	protected File							m_objLogFile = null;
	/** ログファイルの最大容量 */
	protected int							m_iLogFileMaxSize = 0;
	/** ログファイルパス名 */
	protected String						m_strLogFilePathName = "";
	/** OSがWindowsかのフラグ */
	protected boolean						m_bWindowOS = true;
	/** ファームウェアの進捗状況を全て通知するかのフラグ */
	protected boolean						m_bNotifyAllProgressEvent = false;

	/** アップデート処理の進行状況を示すビットフラグ */
	protected volatile int					m_iCurrentProcess = Integer.MIN_VALUE;
	/**
	 * Result code handed to notifyProcessEnd; updateFirmware resets it to -1 before each run and
	 * reads it after its wait ends.
	 */
	protected volatile int					m_iUpdateResultCode = -1;
	/**
	 * True while updateFirmware waits on m_objUpdateLockObject; cleared by notifyProgress on the
	 * first value above 100 and below 900, or by notifyProcessEnd.
	 */
	protected boolean						m_bUpdateLockObject = false;
	protected Object						m_objUpdateLockObject = new Object();
	/**
	 * Set by updateFirmware before the update starts and cleared once its wait ends; while it is
	 * true, waitEventRegist holds back every listener call.
	 */
	protected boolean						m_bWaitEventRegist = false;
	protected Object						m_objWaitEventRegistObject = new Object();
	/**
	 * Per-instance copy of the static busy flag; finalizeFirmware and
	 * suspendRecoverFromFirmwareProcess wait on m_objFirmwareLockObject until it is false.
	 */
	protected volatile boolean				m_bFirmwareProcessFlag = false;
	protected Object						m_objFirmwareLockObject = new Object();
	/** 同じファームウェア処理が起動中かどうかのフラグ */
	protected static boolean				g_bAnotherFirmwareProcessFlag = false;
	/** 排他処理用オブジェクト */
	protected static Object					g_objAnotherFirmwareProcessObject
														= null;
	/** 初期化済みインスタンス数 */
	protected static int					g_iAnotherFirmwareProcessCount = 0;
	/** インスタンス数確認用オブジェクト */
	protected static Object					g_objAnotherFirmwareProcessCountObject
														= null;

	//**************************************************
    // PortHandler用出力コンテキスト
    //**************************************************
	/** PortHandlerPortを使用しているフラグ */
	protected boolean						m_bPortHandlerPortUsed = false;
	/** 論理ポート名称 */
	protected String						m_strLogicalPortName = "";

	/** C++装置間共通処理共有クラス */
	public FirmNativeAccess firmAccess = new FirmNativeAccess();

	/**
	 * 排他処理用インスタンスを作成
	 */
	static
	{
		// Both lock objects are created once per class load and shared by every instance, so the
		// busy flag and the library count are guarded across instances.
		g_objAnotherFirmwareProcessObject = new Object();
		g_objAnotherFirmwareProcessCountObject = new Object();
	}

	/**
	 * ライブラリ,クラスを初期化する
	 * @param objFirmwareInitStruct	初期化用の構造体
	 * @return ライブラリの初期化が正常に終了したかどうか
	 * @throws JposException 通信ポートが不正な場合、処理中にエラーが起こった場合にスローされる例外
	 */
	@Override
	public boolean initializeFirmware(FirmwareInitStruct objFirmwareInitStruct) throws IllegalParameterException, JposException
	{
		// A null structure is rejected before any state changes, with code 1004 and the parameter
		// name.
		if (null == objFirmwareInitStruct)
		{
		    throw new IllegalParameterException(1004, "objFirmwareInitStruct");
		}

		// 通信タイプの変換
		int iCommunicationType
			= convertCommunicationType(objFirmwareInitStruct.getPortInitStruct().getPortType());

		// Port types that convertCommunicationType does not map, such as 4 or 6, return false here
		// before the library count is touched.
		if (iCommunicationType == -1)
		{
			return false;
		}

		boolean bLibraryExist = true;
		synchronized(g_objAnotherFirmwareProcessCountObject)
		{
			// Only the first instance loads the native library; if loading fails, the return
			// happens before the increment, so the count stays 0 and the next call tries again.
			if (g_iAnotherFirmwareProcessCount == 0)
			{
				// ライブラリの初期化
				bLibraryExist =	firmAccess.nativeInitialize();
				if (!bLibraryExist)
				{
					return false;
				}
			}
			// Each successful pass adds one; finalizeFirmware removes one and releases the library
			// when the count is 1.
			g_iAnotherFirmwareProcessCount++;
		}

		// The flag must be set before createPortInfoStruct runs, because that method reads it to
		// skip the serial casts and to force communication type 4.
		if (objFirmwareInitStruct.getPortInitStruct()
			instanceof PortHandlerInitStruct)
		{
			m_bPortHandlerPortUsed = true;
			m_strLogicalPortName = ((PortHandlerInitStruct)
					objFirmwareInitStruct.getPortInitStruct()).
													getLogicalPortName();
		}

		m_objFirmEventListener = objFirmwareInitStruct.getFirmEventListener();
		m_objBaseNotifyFirmProcess = objFirmwareInitStruct.getNotifyProcess();
		m_iFirmProgressRange = objFirmwareInitStruct.getFirmProgressRange();
		m_objFirmwareLogStruct = objFirmwareInitStruct.getLogStruct();
		//プログレスイベントの通知状態を登録する
		m_bNotifyAllProgressEvent = objFirmwareInitStruct.getNotifyAllProgressEvent();

		// A null result means the port type is -1 or a serial setting is outside the conversion
		// tables.
		m_objFirmPortInfoStruct =
			createPortInfoStruct(objFirmwareInitStruct.getPortInitStruct());

		if (null ==  m_objFirmPortInfoStruct)
		{
			throw new JposException(-1, 0, "initializeFirmware");
		}

		// The OS check decides both the log directory in getLogFileDirectoryName and the line
		// ending in createLogMessage.
		String strOSName = System.getProperty("os.name");
		if (strOSName.toLowerCase().startsWith("window"))
		{
			m_bWindowOS = true;
		}
		else
		{
			m_bWindowOS = false;
		}

		//トレースするかの判断
		if (m_objFirmwareLogStruct != null)
		{
			//必要な構造体が揃っていたらログを記録
			m_bRecordLog = true;
			// Must run after the OS check above, because the directory depends on m_bWindowOS.
			m_strLogFilePathName = getLogFileDirectoryName();

			//フォルダがなかったら作成
			File objLogFile = new File(m_strLogFilePathName);
			objLogFile.mkdirs();

			//ログファイルの作成
			String strFullPathFileName =
				getLogFileFullName(m_objFirmwareLogStruct.getLogFileName());
			m_objLogFile = new File(strFullPathFileName);
			// The size is given in kilobytes and converted to bytes, e.g. 64 becomes 65536; a
			// value of 0 turns off rotation in writeLogFile.
			m_iLogFileMaxSize = m_objFirmwareLogStruct.getLogFileSize() * 1024;	//単位(Kbyte)

			//ログファイルがなければ作成
			if (!m_objLogFile.exists())
			{
				try
				{
					m_objLogFile.createNewFile();
				}
				catch (IOException ex)
				{
					// If the file cannot be created, logging is turned off for this instance;
					// writeLogFile also returns early while the file is missing.
					m_bRecordLog = false;
				}
			}
		}

		//ファームアップデートを実施するためのスレッド生成
		m_objUpdateThread = new UpdateFirmwareThread();
		m_objUpdateThread.setNotifyFirmCondition(this);
		// Each worker thread is started and then suspended at once; updateFirmware resumes the
		// update and progress threads, and finishProcess resumes the recover thread.
		m_objUpdateThread.start();

		m_objUpdateThread.suspendThread();

		m_objProgressThread = new ProgressThread();
		m_objProgressThread.setNotifyFirmCondition(this);
		m_objProgressThread.start();

		m_objProgressThread.suspendThread();

		m_objRecoverThread = new RecoverThread();
		m_objRecoverThread.setNotifyFirmCondition(this);
		// Only the recover thread receives the notify-process interface; finishProcess resumes it
		// when processEndOfFirm throws.
		m_objRecoverThread.setNotifyFirmProcess(m_objBaseNotifyFirmProcess);
		m_objRecoverThread.start();

		m_objRecoverThread.suspendThread();

		return true;
	}

	/**
	 * C++側に渡す通信ポート構造体を生成して返す
	 * @param objPortInitStruct	通信ポート構造体
	 * @return C++側に渡す通信ポート構造体
	 */
	protected FirmPortInfoStruct createPortInfoStruct(PortInitStruct objPortInitStruct)
	{
		// Baud rate, bit length, parity and stop bits keep -1 for non-serial and port-handler
		// ports, so only a serial port carries real line settings.
		FirmPortInfoStruct objRetValue = null;
		boolean bCreateStruct = true;
		int iPortType = -1;
		int iBaudRate = -1;
		int iBitLength = -1;
		int iParity = -1;
		int iStopBits = -1;

		iPortType = objPortInitStruct.getPortType();
		// Port type -1 means no structure is built, and initializeFirmware then throws.
		if (iPortType == -1)
		{
			bCreateStruct = false;
		}

		//シリアルの場合
		if (m_bPortHandlerPortUsed == false
				&&  bCreateStruct
				&&  iPortType == 0)
		{
			// Port type 0 is treated as serial, so the init structure must be a SerialInitStruct
			// here or the cast fails.
			iBaudRate = convertBaudRate(((SerialInitStruct)objPortInitStruct).getBaudRate());
			iBitLength = convertByteSize(((SerialInitStruct)objPortInitStruct).getBitLength());
			iParity = convertParity(((SerialInitStruct)objPortInitStruct).getParity());
			iStopBits = convertStopBit(((SerialInitStruct)objPortInitStruct).getStopBits());

			// Any setting outside the tables, e.g. a baud rate of 14400, yields -1 and makes the
			// method return null.
			if (iBaudRate == -1
					||  iBitLength == -1
					||  iParity == -1
					||  iStopBits == -1)
			{
				bCreateStruct = false;
			}
		}

		if (bCreateStruct)
		{
			objRetValue = new FirmPortInfoStruct();

			// For port-handler ports this value is overwritten with 4 below, whatever the port
			// type was.
			objRetValue.setCommunicationType(convertCommunicationType(iPortType));
			objRetValue.setBaudRate(iBaudRate);
			objRetValue.setByteSize(iBitLength);
			objRetValue.setParity(iParity);
			objRetValue.setStopBit(iStopBits);

			//PortHandlerPort使用時はポートタイプをPortHandlerに変更する。
			if (m_bPortHandlerPortUsed)
			{
				objRetValue.setCommunicationType(4);
			}
		}

		return objRetValue;
	}

	/**
	 * 通信I/FタイプをC++の設定値に変換して返す
	 * @param iCommunicationType 通信I/Fタイプ
	 * @return 通信I/Fタイプ
	 */
	protected int convertCommunicationType(int iCommunicationType)
	{
		int iRetValue = -1;

		// Values 0 to 3 pass through unchanged and 5 also maps to 3; 4, 6 and every other value
		// give -1, which initializeFirmware treats as unsupported.
		switch (iCommunicationType)
		{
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
			case 6://サポートしない
				iRetValue = -1;
				break;

			default:
				break;
		}

		return iRetValue;
	}

	/**
	 * ボーレートをC++の設定値に変換して返す
	 * @param iBaudRate ボーレート
	 * @return ボーレート
	 */
	protected int convertBaudRate(int iBaudRate)
	{
		int iRetValue = -1;

		// Standard rates map to indexes 0 to 7 in ascending order, e.g. 9600 becomes 3 and 115200
		// becomes 7; any other rate gives -1.
		switch (iBaudRate)
		{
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
	 * データ長をC++の設定値に変換して返す
	 * @param iByteSize データ長
	 * @return データ長（バイト数）
	 */
	protected int convertByteSize(int iByteSize)
	{
		int iRetValue = -1;

		// Only 7 or 8 data bits are accepted, passed through unchanged.
		switch (iByteSize)
		{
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
	 * ストップビットをC++の設定値に変換して返す
	 * @param iStopBit ストップビット
	 * @return ストップビット
	 */
	protected int convertStopBit(int iStopBit)
	{
		int iRetValue = -1;

		// Values 0 to 2 pass through unchanged; anything else gives -1.
		switch (iStopBit)
		{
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
	 * パリティ情報をC++の設定値に変換して返す
	 * @param iParity パリティ
	 * @return パリティ
	 */
	protected int convertParity(int iParity)
	{
		int iRetValue = -1;

		// Values 0 to 2 pass through unchanged; anything else gives -1.
		switch (iParity)
		{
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
	 * 使用していたリソースの解放を行う
	 */
	@Override
	public void finalizeFirmware()
	{
		// ファームウェア処理の終了待ち
		synchronized (m_objFirmwareLockObject)
		{
			// With no firmware operation running, the method goes on at once; otherwise it blocks
			// until endFirmwareProcessSetting clears the flag and notifies, and interrupts only
			// cause the flag to be checked again.
			if (!m_bFirmwareProcessFlag)
			{
				m_objFirmwareLockObject.notify();
			}
			else
			{
				while (m_bFirmwareProcessFlag)
				{
					try
					{
						m_objFirmwareLockObject.wait();
					}
					catch (InterruptedException ex)
					{
					}
				}
			}
		}

		// The threads are stopped and detached only after the wait above, so a running compare or
		// update finishes first.
		if (m_objProgressThread != null)
		{
			m_objProgressThread.stopThread();
			m_objProgressThread.setNotifyFirmCondition(null);
			m_objProgressThread = null;
		}

		if (m_objUpdateThread != null)
		{
			m_objUpdateThread.stopThread();
			m_objUpdateThread.setNotifyFirmCondition(null);
			m_objUpdateThread = null;
		}

		if (m_objRecoverThread != null)
		{
			m_objRecoverThread.stopThread();
			m_objRecoverThread.setNotifyFirmCondition(null);
			m_objRecoverThread.setNotifyFirmProcess(null);
			m_objRecoverThread = null;
		}

		m_objFirmPortInfoStruct = null;

		synchronized (g_objAnotherFirmwareProcessCountObject)
		{
			// The last instance releases the native library and resets the count to 0.
			if (g_iAnotherFirmwareProcessCount == 1)
			{
				// ライブラリの解放
				firmAccess.nativeFinalize();

				g_iAnotherFirmwareProcessCount = 0;
			}
			else
			{
				g_iAnotherFirmwareProcessCount--;
			}
		}
	}

	/**
	 * ファームウェアリビジョンを比較する。
	 * @param strFileName	比較するリビジョンファイル名
	 * @return 指定したファイル内のリビジョンの新旧
	 * @throws JposException 排他処理にエラーが起きたとき、イベントの例外などに引っかかった場合にスローされる例外
	 * */
	@Override
	public int compareFirmware(String strFileName)
		throws IllegalParameterException, JposException
	{
		// All validation runs before the busy flag is taken, so a bad file name or device state
		// leaves the flag untouched.
		checkFileName(strFileName);

		checkFileExist(strFileName);

		m_objBaseNotifyFirmProcess.checkDeviceCondition();

		//二重処理防止のチェック
		startFirmwareProcessSetting();

		int iFirmResult = -1;
		int iFirmwareErrorType;
		int aiErrorCode[] = null;
		// Port-handler ports pass their logical name to the native side instead of the connected
		// port name.
		String strPortName = m_objBaseNotifyFirmProcess.getConnectedPortName();
		if (m_bPortHandlerPortUsed)
		{
			strPortName = m_strLogicalPortName;
		}

		//ファーム実行前処理
		checkStartOfFirm();
		// The port name is set on the shared structure on every call, because compare and update
		// use the same structure.
		m_objFirmPortInfoStruct.setPortName(strPortName);

		// リビジョン比較処理の実行
		ByteArray objFileName = new ByteArray(strFileName.getBytes());

		// A 0 byte is appended so the native side receives a NUL-terminated string; getBytes()
		// uses the platform default charset.
		objFileName.append(0);

		iFirmResult = firmAccess.nativeFirmwareCompare(
			objFileName.getBytes(),
			m_objFirmPortInfoStruct);

		// An unmapped result (type -1) is treated as success with codes {0, 0}. Example: result
		// 500 gives type 11 and codes {0, 0}, so the method returns 1; result 1 gives type 102 and
		// codes {111, 0}, so it throws.
		iFirmwareErrorType = convertFirmwareErrorType(iFirmResult);
		if (iFirmwareErrorType != -1)
		{
			aiErrorCode = convertErrorCode(iFirmwareErrorType);
		}
		else
		{
			aiErrorCode = new int[2];
			aiErrorCode[0] = 0;
		}

        if (null == aiErrorCode)
        {
        	// 定義されていないエラータイプが返った
            throw new JposException(-1, 0, "compareFirmwareVersion:" + iFirmResult);
        }

		if (m_bRecordLog)
		{
			// ログファイルへの記載処理
			String strLogMessage
				= createLogMessage("compareFirmwareVersion", aiErrorCode, iFirmResult);

			writeLogFile(strLogMessage);
		}

		// If finishProcess throws, a native error takes priority over its exception; the finally
		// block clears the busy flag on every path.
		try
		{
			finishProcess();
		}
		catch (JposException ex)
		{
			if (aiErrorCode[0] != 0)
			{
				// ファームエラーコードが正常でなければ、そちらを優先して返す。
				throw createUPOSException(aiErrorCode, iFirmwareErrorType);
			}
			else
			{
				throw ex;
			}
		}
		finally
		{
			//二重処理防止のチェック
			endFirmwareProcessSetting();
		}

		// A native error is thrown only after the busy flag has been cleared.
		if (aiErrorCode[0] != 0)
		{
			throw createUPOSException(aiErrorCode, iFirmwareErrorType);
		}

		// ファームのエラーコードをUPOSに整形して、UPOSのエラーコードを返す
		return convertCompareResultToUposResult(iFirmwareErrorType);
	}

	/**
	 * ファームウェアアップデート処理を実行する。
	 * @param strFileName	リビジョンファイル名
	 * @throws JposException 排他処理にエラーが起きたとき、イベントの例外などに引っかかった場合にスローされる例外
	 */
	@Override
	public void updateFirmware(String strFileName)
		throws IllegalParameterException, JposException
	{
		checkFileName(strFileName);

		checkFileExist(strFileName);

		m_objBaseNotifyFirmProcess.checkDeviceCondition();

		//二重処理防止のチェック
		startFirmwareProcessSetting();

		String strPortName = m_objBaseNotifyFirmProcess.getConnectedPortName();
		if (m_bPortHandlerPortUsed)
		{
			strPortName = m_strLogicalPortName;
		}

		//ファーム実行前処理
		checkStartOfFirm();

		// Set before the update starts so that events raised from the worker threads wait until
		// this method has left its wait loop.
		m_bWaitEventRegist = true;

		m_objFirmPortInfoStruct.setPortName(strPortName);

		// ファームアップデートの初期化
		firmAccess.nativeUpdateInitialize();

		// Per-run state is reset before the threads resume. The bits in m_iCurrentProcess are: 1
		// for a value of 100 or less, 2 for update started (above 100 and below 900), 4 for 900 to
		// 999, and 8 for ended.
		m_iUpdateProgress = 0;
		m_iCurrentProcess = 0;
		m_iUpdateResultCode = -1;
		m_bUpdateLockObject = true;

    	// ファームアップデート開始
    	m_objUpdateThread.setFileName(strFileName);
    	m_objUpdateThread.setFirmPortInfoStruct(m_objFirmPortInfoStruct);
    	// The update thread is resumed only after its file name and port structure are set.
    	m_objUpdateThread.resumeThread();
    	m_objUpdateThread.setFirmThreadSuspend(false);

    	// プログレス監視スレッドの開始
    	m_objProgressThread.resumeThread();
    	m_objProgressThread.setFirmThreadSuspend(false);

    	// Blocks until notifyProgress sees a value above 100 and below 900, or until
    	// notifyProcessEnd runs.
    	synchronized (m_objUpdateLockObject)
		{
    		// アップデート処理の開始または、処理完了を監視する
    		while (m_bUpdateLockObject)
    		{
    			try
    			{
    				m_objUpdateLockObject.wait();
    			}
    			catch (InterruptedException ex)
    			{
    			}
    		}

			// Releases any listener calls held back in waitEventRegist before this method returns
			// or throws.
			synchronized (m_objWaitEventRegistObject)
			{
				m_bWaitEventRegist = false;

				m_objWaitEventRegistObject.notify();
			}

    		// The started bit wins even if the end bit is also set; the busy flag then stays set
    		// until notifyProcessEnd clears it.
    		if ((m_iCurrentProcess & 2) != 0)
    		{
    			//アップデート処理が開始された。結果はイベントで通知する。
    			return;
    		}
    		else if ((m_iCurrentProcess & 8) != 0
    				&&  m_iUpdateResultCode != 0)
    		{
    			// The update ended without starting and with a non-zero result. Only file errors
    			// throw here: e.g. result 201 gives type 103 and codes {114, 281}, and codes 300
    			// to 309 (type 105) are remapped to 103. Other failures return normally and are
    			// reported by notifyProcessEnd.
    			int[] aiErrorCode = null;

				//ファームエラーをデバイスエラーに変換する。
				int iFirmwareErrorType = convertFirmwareErrorType(m_iUpdateResultCode);

				//アップデートエラーはUPS_E_DEVICEERRORは使用しない。
				if (iFirmwareErrorType == 105)
				{
					iFirmwareErrorType = 103;
				}

				if (iFirmwareErrorType == 103)
				{
					//ファイル不正の場合はExceptionを返す
					aiErrorCode = convertErrorCode(iFirmwareErrorType);

					throw createUPOSException(aiErrorCode, iFirmwareErrorType);
				}
    		}
    		else if ((m_iCurrentProcess & 8) != 0)
			{
				//アップデートは成功したのでリターン
				return;
			}
		}
	}

	/**
	 * C++から呼び出す関数
	 * 引数を上位へ通知する
	 * @param iProgress	進捗度
	 */
	@Override
	public void notifyProgress(int iProgress)
	{
		//ファームアップデートの終了を監視するオブジェクト
		synchronized (m_objUpdateLockObject)
		{
			// Values up to 100 only set bit 1; they send no event and do not wake updateFirmware.
			if (iProgress <= 100)
			{
				//何もしないけど通ってきた証拠
				m_iCurrentProcess |= 1;
				return;
			}
			else if (iProgress > 100
					&&  iProgress < 900)
			{
				//アップデート処理開始
				m_iCurrentProcess |= 2;

				//処理終了を変更
				m_bUpdateLockObject = false;
				// The first value above 100 releases updateFirmware, which then returns and leaves
				// the result to events.
				m_objUpdateLockObject.notify();
			}

			if (iProgress >= 900
					&&  iProgress < 1000)
			{
				// Values from 900 to 999 set bit 4 and then continue to the start check and the
				// scaling below.
				m_iCurrentProcess |= 4;
			}

			if (iProgress >= 1000)
			{
				//ファームアップデート終了
				m_iCurrentProcess |= 8;

				// At the end, if 100 has already been reached, no further event is sent.
				if (m_iUpdateProgress >= 100)
				{
					return;
				}
			}

			// If values jump straight from 100 or less to 900 or more, nothing is sent here;
			// notifyProcessEnd may then send a single progress event.
			if ((m_iCurrentProcess & 2) == 0)
			{
				//アップデート処理が始まってない時には通知しない。
				return;
			}
		}

		// 100～1000の進捗を0～100に換算する
		int iCurrentProgress = (iProgress - 100)
							/ 9;

		// With a range of 0, each value below 100 is sent with the 2100 offset from
		// convertProgressValue.
		if (m_iFirmProgressRange != 0)
		{
			// Scaling examples: 550 becomes 50, 999 becomes 99, and 1000 becomes 100. The flag
			// chooses between sending every step (type A) or only the newest step (type B).
			if (m_bNotifyAllProgressEvent)
			{
				notifyProgressType_A(iCurrentProgress);
			}
			else
			{
				notifyProgressType_B(iCurrentProgress);
			}
		}
		else if (iCurrentProgress < 100)
		{
			waitEventRegist();

			m_objFirmEventListener.firmProgressEventOccurred(createFirmProgressEvent(convertProgressValue(iCurrentProgress)));
		}
	}

	/**
	 * プログレスを通知するタイプの関数
	 * - 全てを通知する形
	 * @param iCurrentProgress	通知されたプログレス
	 */
	protected void notifyProgressType_A(int iCurrentProgress)
	{
		// Rangeに応じた進捗を求める。
		int iNotifyEndProgress
			= ((iCurrentProgress / m_iFirmProgressRange) * m_iFirmProgressRange);

		// The value is rounded down to a multiple of the range, e.g. range 10 and progress 37 give
		// 30; an unchanged step sends nothing.
		if (m_iUpdateProgress == iNotifyEndProgress)
		{
			return;
		}

		// Adds the range on each pass and sends each step reached; it breaks without sending once
		// 100 is reached, so 100 is never sent as progress.
		while (m_iUpdateProgress <= iNotifyEndProgress)
		{
			m_iUpdateProgress += m_iFirmProgressRange;

			if (m_iUpdateProgress >= 100)
			{
				//終了のNotifyはここで止める
				break;
			}

			waitEventRegist();

			// Progressの通知
			m_objFirmEventListener.firmProgressEventOccurred(
					createFirmProgressEvent(convertProgressValue(m_iUpdateProgress)));
		}
	}

	/**
	 * プログレスを通知するタイプの関数
	 * - 100からRangeで分割した進捗を通知する形
	 * @param iCurrentProgress	通知されたプログレス
	 */
	protected void notifyProgressType_B(int iCurrentProgress)
	{
		// Rangeに応じた進捗を求める。
		int iNotifyProgress
			= ((iCurrentProgress / m_iFirmProgressRange) * m_iFirmProgressRange);

		if (m_iUpdateProgress == iNotifyProgress)
		{
			return;
		}

		// Moves only forward and sends only the newest step, e.g. range 25, last sent 25 and
		// progress 80 give a single event for 75, skipping 50.
		if (iNotifyProgress > m_iUpdateProgress)
		{
			m_iUpdateProgress = iNotifyProgress;

			// Reaching 100 records the step but sends nothing.
			if (m_iUpdateProgress >= 100)
			{
				//終了のNotifyはここで止める
				return;
			}

			waitEventRegist();

			// Progressの通知
			m_objFirmEventListener.firmProgressEventOccurred(
					createFirmProgressEvent(convertProgressValue(m_iUpdateProgress)));
		}
	}

	/**
	 * C++から呼び出す関数
	 * 引数を上位へ通知する
	 * @param iResult	アップデート結果
	 */
	@Override
	public void notifyProcessEnd(int iResult)
	{
		//ファームアップデートの終了を監視するオブジェクト
		synchronized (m_objUpdateLockObject)
		{
			// Wakes updateFirmware if it is still waiting, e.g. when the update ended before any
			// value above 100 arrived.
			m_iCurrentProcess |= 8;
			m_iUpdateResultCode = iResult;
			m_bUpdateLockObject = false;
			m_objUpdateLockObject.notify();
		}

		//進捗の通知を行うスレッドを一時停止する。
		m_objProgressThread.suspendThread();
		m_objProgressThread.setFirmThreadSuspend(true);

		//ファームエラーをデバイスエラーに変換する。
		int iFirmwareErrorType = convertFirmwareErrorType(iResult);

		//アップデートエラーはUPS_E_DEVICEERRORは使用しない。
		if (iFirmwareErrorType == 105)
		{
			iFirmwareErrorType = 103;
		}

		int[] aiErrorCode = convertErrorCode(iFirmwareErrorType);

		// Null appears only for an unmapped result, e.g. 999 gives type -1; the method then cleans
		// up quietly, with no log entry and no event.
		if (aiErrorCode == null)
		{
			try
			{
				finishProcess();
			}
			catch (JposException ex)
			{
			}
			finally
			{
				endFirmwareProcessSetting();
			}
			return;
		}

		if (m_bRecordLog)
		{
			// ログファイルへの記載処理
			String strLogMessage
				= createLogMessage("updateFirmware", aiErrorCode, iResult);

			writeLogFile(strLogMessage);
		}

		int iStatus = 0;

		//二重処理防止のチェック
		try
		{
			// 終了処理
			finishProcess();

			endFirmwareProcessSetting();
		}
		catch (JposException ex)
		{
			// File errors end here without an event. Any other failure sends an end event, with
			// the status mapped from the type when the native result is an error, or 2205 when it
			// is not.
			if (iFirmwareErrorType == 103)
			{
				endFirmwareProcessSetting();
				//Exceptionの返却となるのでreturn
				return;
			}
			else
			{
				if (aiErrorCode[0] != 0)
				{
					iStatus = convertUpdateResultToUposResult(iFirmwareErrorType);
				}
				else
				{
					iStatus = 2205;
				}

				waitEventRegist();
				m_objFirmEventListener.firmProcessEndEventOccurred(createFirmProcessEndEvent(iStatus));

				endFirmwareProcessSetting();
				return;
			}
		}

		if (iFirmwareErrorType == 103)
		{
			//Exceptionの返却となるのでreturn
			return;
		}

		// ファームのエラーコードをUPOSに整形して、UPOSのエラーコードを返す
		iStatus = convertUpdateResultToUposResult(iFirmwareErrorType);

		// A success without the started bit and with a non-zero range sends one progress event at
		// the last step below 100, e.g. range 30 gives 100 % 30 = 10, so 90 is sent; range 25
		// gives 0, so 75 is sent.
		if (iStatus == 2200
				&&  (m_iCurrentProcess & 2) == 0
				&&  m_iFirmProgressRange != 0)
		{
			//プログレスに達してない値で終了した場合、プログレスイベントが通知されていないため
			//１イベント呼ぶだけとする。
			int iProgress = 0;
			int iMOD = 100 % m_iFirmProgressRange;

			if (iMOD != 0)
			{
				iProgress = 100 - iMOD;
			}
			else
			{
				iProgress = 100 - m_iFirmProgressRange;
			}

			waitEventRegist();
			m_objFirmEventListener.firmProgressEventOccurred(createFirmProgressEvent(convertProgressValue(iProgress)));
		}

		// Sent last, after any progress event, and only once updateFirmware has left its wait.
		waitEventRegist();
		m_objFirmEventListener.firmProcessEndEventOccurred(
				createFirmProcessEndEvent(iStatus));
	}

	/**
	 * ファームウェア処理実行時の条件確認、及び排他処理用変数初期化
	 */
	protected void startFirmwareProcessSetting() throws JposException
	{
		// Takes the static lock first and then the instance lock, in the same order as
		// endFirmwareProcessSetting. Because the flag is static, a second operation on any
		// instance fails with JPOS_E_ILLEGAL and 1005 while another runs.
		synchronized(g_objAnotherFirmwareProcessObject)
		{
			synchronized(m_objFirmwareLockObject)
			{
				if (g_bAnotherFirmwareProcessFlag)
				{
					// ファームまたはアップデート処理が動作中の場合、エラー
					throw new JposException(JposConst.JPOS_E_ILLEGAL,
										1005,
										"In addition the firmware processing is "
										+ "during execution with the process.");
				}
				else
				{
					// ファームウェア処理中に設定
					g_bAnotherFirmwareProcessFlag = true;
					m_bFirmwareProcessFlag = true;
				}
			}
		}
	}

	/**
	 * ファームウェア処理完了時の保持用フラグ解除、及び排他処理用変数初期化
	 */
	protected void endFirmwareProcessSetting()
	{
		synchronized(g_objAnotherFirmwareProcessObject)
		{
			synchronized(m_objFirmwareLockObject)
			{
				// ファームウェア処理終了
				g_bAnotherFirmwareProcessFlag = false;
				m_bFirmwareProcessFlag = false;
				m_objFirmwareLockObject.notify();
			}
		}
	}

	/**
	 * 引数で渡されたファイルのFullPathの確認を行う
	 * @param strFileName	ファイルのフルパス名
	 * @throws IllegalParameterException
	 */
	protected void checkFileName(String strFileName)
		throws IllegalParameterException
	{
		// Null and empty names both fail with 1004 and the parameter name.
		if (null == strFileName
				|| strFileName.equals(""))
		{
			throw new IllegalParameterException(1004, "strFileName");
		}
	}

	/**
	 * ファーム処理実行前処理
	 * @throws JposException
	 */
	protected void checkStartOfFirm() throws JposException
	{
		// This runs after startFirmwareProcessSetting, so each failure path here clears the busy
		// flag itself before throwing.
		if (m_objBaseNotifyFirmProcess == null)
		{
			endFirmwareProcessSetting();

			throw new JposException(-1, 0, "checkStartOfFirm");
		}

		try
		{
			m_objBaseNotifyFirmProcess.processStartOfFirm();
		}
		catch (JposException ex)
		{
			endFirmwareProcessSetting();

			throw ex;
		}
	}

	/**
	 * 引数で渡されたファイルの存在を確認する。
	 * @param strFileName	ファイル名
	 * @throws JposException
	 */
	protected void checkFileExist(String strFileName)
		throws JposException, IllegalParameterException
	{
		// Repeats the name check so this method also works when called alone; a missing file
		// throws JPOS_E_NOEXIST.
		checkFileName(strFileName);

		if (!isFileExist(strFileName))
		{
			throw new JposException(JposConst.JPOS_E_NOEXIST, 0
						, "The file was not found.");
		}
	}

	/**
	 * 引数で渡されたファイルの存在を確認する
	 * @param strFileName	ファイル名
	 * @return ファイルの存在可否
	 */
	protected boolean isFileExist(String strFileName)
	{
		boolean bRetValue = false;

		if (strFileName != null)
		{
			File objFirmwareFile = new File(strFileName);

			// File.exists also returns true for a directory.
			bRetValue = objFirmwareFile.exists();
		}

		return bRetValue;
	}

	/**
	 * 上位へ通知するプログレス値を計算して返す。
	 * @param iProgress	進捗状態
	 * @return 上位へ通知するプログレス値
	 */
	protected int convertProgressValue(int iProgress)
	{
		int iRetValue = 0;

		// Adds a fixed offset to the 0 to 100 progress, e.g. 50 becomes 2150.
		iRetValue =	2100
							+  iProgress;

		return iRetValue;
	}

	/**
	 * ログをするパスを取得する。
	 * @return ログファイルのパス
	 */
	protected String getLogFileDirectoryName()
	{
		String strDirectory = "";

		//PC-POS経由の場合、PC-POSのインストール先にあるTraceに変更
		String strPCSInstallPath = JposEnv.g_strJposInstallLocation;

		// An empty install location means stand-alone use; otherwise the log goes to a Trace
		// folder under the install location.
		if (strPCSInstallPath.length() == 0)
		{
			//stand-alone時
			if (m_bWindowOS)
			{
				//Windowsの場合
				//All Usersで共通を想定
				strDirectory = System.getProperty("user.home");
				// Keeps the parent of the home directory, e.g. a home of C:\Users\name gives
				// C:\Users\All Users; with no separator, lastIndexOf returns -1 and only "All
				// Users" remains.
				int iLastIndex = strDirectory.lastIndexOf(File.separatorChar);
				strDirectory = strDirectory.substring(0, iLastIndex + 1);
				strDirectory = strDirectory + "All Users";
			}
			else
			{
				//Linux/その他の場合
				strDirectory = System.getProperty("java.home");
				// On other systems the base is the lib folder of the running Java home.
				strDirectory = strDirectory + File.separatorChar + "lib";
			}

			strDirectory = strDirectory + File.separatorChar + "EPSON";
			strDirectory = strDirectory + File.separatorChar + "pos";
			strDirectory = strDirectory + File.separatorChar + "tm";
			strDirectory = strDirectory + File.separatorChar + "Trace";
		}
		else
		{
			//その他の場合
			strDirectory.lastIndexOf(File.separatorChar);
			strDirectory = strPCSInstallPath + File.separatorChar + "Trace";
		}

		return strDirectory;
	}

	/**
	 * ログファイルのフルパス名を取得する。(ファイル名含む)
	 * @param strFileName ログファイル名
	 * @return	ログファイルのフルパス名(ファイル名含む)
	 */
	protected String getLogFileFullName(String strFileName)
	{
		StringBuffer objFullFileName = new StringBuffer();

		// Relies on m_strLogFilePathName, so initializeFirmware must set the directory before any
		// name is built.
		objFullFileName.append(m_strLogFilePathName);
		objFullFileName.append(File.separatorChar);
		objFullFileName.append(strFileName);

		return objFullFileName.toString();
	}

	/**
	 * ログファイルのメッセージを作成する。
	 * @param strMethodID 呼び出しメソッド名
	 * @param aiErrorCode EposExceptionのErrorCodeたち
	 * @param iResult ファームの返り値
	 * @return ログファイルのメッセージ
	 */
	protected String createLogMessage(String strMethodID, int[] aiErrorCode, int iResult)
	{
		// Example output: "<date> <category>[<name>]:updateFirmware EC = 114 ECE = 281 (201)".
		// aiErrorCode must hold at least two entries.
		StringBuffer objLogMessage = new StringBuffer();

		//<日付と時刻> <デバイスカテゴリ>[<登録名>]:<ID> EC = <数値> ECE = <数値> (<数値>)

		//日付と時刻
		Date objCurrentTime = new Date(System.currentTimeMillis());
		String strCurrentTime = objCurrentTime.toString();
		objLogMessage.append(strCurrentTime);

		objLogMessage.append(" ");

		//デバイスカテゴリ
		String strDeviceCategory = m_objFirmwareLogStruct.getDeviceCategory();
		objLogMessage.append(strDeviceCategory);
		objLogMessage.append("[");

		//登録名
		String strDeviceName = m_objFirmwareLogStruct.getDeviceName();
		objLogMessage.append(strDeviceName);
		objLogMessage.append("]");

		objLogMessage.append(":");

		//ID
		objLogMessage.append(strMethodID);

		objLogMessage.append(" ");

		//EC
		objLogMessage.append("EC = ");
		objLogMessage.append(aiErrorCode[0]);

		objLogMessage.append(" ");

		//ECE
		objLogMessage.append("ECE = ");
		objLogMessage.append(aiErrorCode[1]);

		objLogMessage.append(" ");

		//ファームウェアからの返値
		objLogMessage.append("(");
		objLogMessage.append(iResult);
		objLogMessage.append(")");

		//改行
		//Windowsの場合、￥r￥nが必要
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
	 * ログファイルに書き込みを行う
	 * @param strWriteData ログファイルに書き込むメッセージ
	 */
	protected void writeLogFile(String strWriteData)
	{
		// Empty messages, a missing log file object or a missing file on disk all skip the write.
		if (strWriteData == null
				|| strWriteData.equals(""))
		{
			return;
		}

		if (m_objLogFile == null)
		{
			return;
		}

		if (!m_objLogFile.exists())
		{
			return;
		}

		if (m_iLogFileMaxSize != 0)
		{
			// The check adds the message's character count to the file's byte length, e.g. a
			// maximum of 65536, a file of 65500 and a 40-character message trigger rotation.
			if (m_objLogFile.length()
					+  strWriteData.length() > m_iLogFileMaxSize)
			{
				//設定された最大容量を超えた場合、ファイルを作り直す。
				//リネーム後、再度生成
				String strFileName = m_objFirmwareLogStruct.getLogFileName();
				String strOldFileName = "old_" + strFileName;
				String strFullPathFileName = getLogFileFullName(strOldFileName);

				File objOldFile = new File(strFullPathFileName);

				if (objOldFile.exists())
				{
					//旧ファイルがあったら削除を行う。
					objOldFile.delete();
					objOldFile = new File(strFullPathFileName);
				}

				// The current file is renamed to the "old_" name, replacing any earlier old file,
				// and then a fresh file is created under the original name.
				m_objLogFile.renameTo(objOldFile);

				m_objLogFile.delete();

				//ログファイルの作成
				strFullPathFileName = getLogFileFullName(strFileName);
				m_objLogFile = new File(strFullPathFileName);

				//ログファイルなければ作成
				try
				{
					m_objLogFile.createNewFile();
				}
				catch (IOException ex)
				{
				}
			}
		}

		FileWriter objFileWriter = null;

		try
		{
			// Opens the file in append mode; write errors are swallowed, so logging never makes a
			// firmware call fail.
			objFileWriter = new FileWriter(m_objLogFile, true);

			objFileWriter.write(strWriteData);

			objFileWriter.close();
		}
		catch (FileNotFoundException ex)
		{
		}
		catch (IOException ex)
		{
		}
	}

	/**
	 * ファームウェアが返してきたリザルトコードをエラータイプに
	 * 変換を行う。
	 * @param iResult	ファームウェアからの返り値
	 * @return エラータイプ
	 */
	protected int convertFirmwareErrorType(int iResult)
	{
		int iRetValue = -1;

		// 戻り値
		switch (iResult)
		{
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
				iRetValue = 102;

				break;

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
	 * リビジョン比較結果をUPOSの戻り値に変換する。
	 * @param iResult	ファームウェアのエラータイプ
	 * @return UPOSのReturnCode
	 */
	protected int convertCompareResultToUposResult(int iResult)
	{
		int iRetValue = 5;

		// Types 11, 12 and 13 map to 1, 3 and 2; every other type, including 0 and -1, gives 5.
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
	 * アップデート結果をUPOSのステータスに変換する。
	 * @param iResult	ファームウェアのエラータイプ
	 * @return UPOSのステータス
	 */
	protected int convertUpdateResultToUposResult(int iResult)
	{
		int iRetValue = -1;

		// Types 0 to 104 map to status codes; any other type gives -1.
		switch (iResult)
		{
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
	 * EposExceptionのErrorCodeたちを作成して返す。
	 * @param iFirmwareErrorType UPOSで定義されたエラータイプ
	 * @return EposExceptionのためのエラーコード
	 */
	protected int[] convertErrorCode(int iFirmwareErrorType)
	{
		int[] aiRetValue = new int[2];

		aiRetValue[0] = 0;
		aiRetValue[1] = 0;

		// Types 0, 11 to 14 and 105 give {0, 0}, meaning no exception; 100 to 104 give an error
		// pair; any other type gives null.
		switch (iFirmwareErrorType)
		{
			case 0:
			case 11:
			case 12:
			case 13:
			case 14:
			case 105:
				//Exceptionは返さない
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
	 * EposExceptionにファームウェアのErrorTypeの内容を詰めて返す。
	 * @param aiErrorCode	EposExceptionを作成するのに必要なエラーコード
	 * @param iFirmwareErrorType UPOSで定義されたエラータイプ
	 * @return EposExceptionのインスタンス
	 */
	protected JposException createUPOSException(int[] aiErrorCode, int iFirmwareErrorType)
	{
		String strMessage = "";

		// Types outside 100 to 104 produce an exception with an empty message.
		switch (iFirmwareErrorType)
		{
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

		JposException objRetException = new JposException(aiErrorCode[0], aiErrorCode[1], strMessage);

		return objRetException;
	}

	/**
	 * updateFirmwareの待機が解除されるまでイベント通知を待つ
	 */
	protected void waitEventRegist()
	{
		synchronized(m_objWaitEventRegistObject)
		{
			// Called before each listener call; it returns at once unless updateFirmware is still
			// waiting, and otherwise blocks until that wait ends.
			if (!m_bWaitEventRegist)
			{
				m_objWaitEventRegistObject.notify();
			}
			else
			{
				while (m_bWaitEventRegist)
				{
					try
					{
						m_objWaitEventRegistObject.wait();
					}
					catch (InterruptedException ex)
					{
					}
				}
			}
		}
	}

	/**
	 * FirmProgressEventを生成して返す。
	 * @param iProgress	プログレス値
	 * @return FirmProgressEvent
	 */
	protected FirmProgressEvent createFirmProgressEvent(int iProgress)
	{
		return new FirmProgressEvent(iProgress, this);
	}

	/**
	 * FirmProcessEndEventを生成して返す。
	 * @param iResult	処理結果コード
	 * @return FirmProcessEndEvent
	 */
	protected FirmProcessEndEvent createFirmProcessEndEvent(int iResult)
	{
		return new FirmProcessEndEvent(iResult, this);
	}

	/**
	 * Builds an error event from the first two entries of a code pair in the form convertErrorCode
	 * returns.
	 */
	protected FirmProcessErrorEvent createFirmErrorEvent(int[] aiErrorCode)
	{
		return new FirmProcessErrorEvent(aiErrorCode[0], aiErrorCode[1], this);
	}

	/**
	 * ファームウェア処理完了時の終了処理を行う。
	 * @throws JposException
	 */
	protected void finishProcess() throws JposException
	{
		try
		{
			// When processEndOfFirm fails, the recover thread is resumed before the exception is
			// rethrown to the caller.
			m_objBaseNotifyFirmProcess.processEndOfFirm();
		}
		catch (JposException ex)
		{
			//状態復帰開始
			m_objRecoverThread.resumeThread();
			m_objRecoverThread.setFirmThreadSuspend(false);

			throw ex;
		}
	}

	/**
	 * Waits for any running firmware operation in the same way as finalizeFirmware, then suspends
	 * the recover thread if it exists.
	 */
	@Override
	public void suspendRecoverFromFirmwareProcess()
	{
		// ファームウェア処理の終了待ち
		synchronized (m_objFirmwareLockObject)
		{
			if (!m_bFirmwareProcessFlag)
			{
				m_objFirmwareLockObject.notify();
			}
			else
			{
				while (m_bFirmwareProcessFlag)
				{
					try
					{
						m_objFirmwareLockObject.wait();
					}
					catch (InterruptedException ex)
					{
					}
				}
			}
		}

		if (m_objRecoverThread != null)
		{
			m_objRecoverThread.suspendThread();
		}
	}

	/**
	 * Reports true when there is no recover thread, i.e. before initializeFirmware or after
	 * finalizeFirmware.
	 */
	@Override
	public boolean isSuspendRecoverFromFirmwareProcess()
	{
		boolean bRetValue = true;

		if (m_objRecoverThread != null)
		{
			bRetValue = m_objRecoverThread.isSuspend();
		}

		return bRetValue;
	}
}
