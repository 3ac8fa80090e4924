/*
 * Runs firmware compare and update operations against a device through a native JNI layer, and
 * turns the native result codes into UPOS error codes, status values and events.
 * initializeFirmware must run first: it checks the port type and loads the native library once per
 * process through a shared reference count. It also builds the native port descriptor, prepares an
 * optional size-capped log file and starts three worker threads, which it leaves suspended.
 * compareFirmware runs synchronously. updateFirmware hands the work to the update thread and
 * blocks until the native side reports that writing is underway or that processing has ended;
 * after that, progress and completion arrive through the notifyProgress and notifyProcessEnd
 * callbacks. A static flag lets only one firmware operation run at a time across all instances,
 * and finalizeFirmware waits for the running operation before it stops the threads and, on the
 * last reference, releases the library.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.firm;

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

/**
 * Serves both as the caller-facing operation set and as the callback target the worker threads
 * report into; each thread receives this instance through setNotifyFirmCondition.
 */
public class CommonFirmware implements BaseFirmware, BaseNotifyFirmCondition
{
	//*****************************************************************************
	// メンバ変数定義
	//*****************************************************************************
	/**
	 *      インターフェースクラス
	 */
	protected BaseNotifyFirmProcess		m_objBaseNotifyFirmProcess	= null;
	/**
	 *      イベントリスナクラス
	 */
	protected BaseFirmEventListener		m_objFirmEventListener		= null;
	/**
	 *      ポート情報構造クラス
	 */
	protected FirmPortInfoStruct 		m_objFirmPortInfoStruct		= null;
	/**
	 *      ログ構造クラス
	 */
	protected FirmwareLogStruct		m_objFirmwareLogStruct		= null;
	/**
	 *      ログ出力の有無
	 */
	protected boolean m_bRecordLog = false;
	/**
	 *      進行状況通知の間隔
	 */
	protected int				m_iFirmProgressRange = 0;
	/**
	 *      ファームウェア更新進行状況通知値
	 */
	protected volatile int			m_iUpdateProgress = 0;
	/**
	 *      進行状況通知スレッドクラス
	 */
	protected ProgressThread		m_objProgressThread = null;
	/**
	 *      更新処理スレッドクラス
	 */
	protected UpdateFirmwareThread		m_objUpdateThread = null;
	/**
	 *      復帰処理スレッドクラス
	 */
	protected RecoverThread			m_objRecoverThread = null;
	/**
	 *      ログファイルオブジェクト
	 */
	protected File m_objLogFile = null;
	/**
	 *      ログファイルサイズ（bytes 単位）
	 */
	protected int m_iLogFileMaxSize = 0;
	/**
	 *      ログファイル格納先ルート
	 */
	protected String m_strLogFilePathName = "";
	/**
	 *      Windows OS の有無 （false:非Windows）
	 */
	protected boolean m_bWindowOS = true;
	/**
	 *      進捗状態の通知種別
	 */
	protected boolean m_bNotifyAllProgressEvent = false;
	/**
	 *      ファーム更新処理状況（ビットフラグ）
	 *      0x01:進行状況（100 以下）、0x02:更新進行中（101～899）、
	 *      0x04:書き込み（900～999）、0x08:処理終了
	 */
	protected volatile int m_iCurrentProcess = Integer.MIN_VALUE;
	/**
	 *      ファーム更新処理の戻り値
	 */
	protected volatile int m_iUpdateResultCode = -1;
	/**
	 *      更新処理同期オブジェクトロックフラグ
	 */
	protected boolean m_bUpdateLockObject = false;
	/**
	 *      更新処理同期オブジェクト
	 */
	protected Object m_objUpdateLockObject = new Object();
	/**
	 *      イベント登録待ちフラグ
	 */
	protected boolean m_bWaitEventRegist = false;
	/**
	 *      イベント登録待ち同期オブジェクト
	 */
	protected Object m_objWaitEventRegistObject = new Object();
	/**
	 *      ファームウェア処理状態フラグ
	 */
	protected volatile boolean		m_bFirmwareProcessFlag = false;
	/**
	 *      ロック用オブジェクト
	 */
	protected Object			m_objFirmwareLockObject = new Object();
	/**
	 *      同時実行不可フラグ
	 */
	protected static boolean			g_bAnotherFirmwareProcessFlag = false;
	/**
	 * Static lock guarding g_bAnotherFirmwareProcessFlag. startFirmwareProcessSetting and
	 * endFirmwareProcessSetting always take it before the per-instance m_objFirmwareLockObject, so
	 * the lock order is global first, then instance.
	 */
	protected static Object			g_objAnotherFirmwareProcessObject = null;
	/**
	 *      JNIアクセス回数
	 */
	protected static int			g_iAnotherFirmwareProcessCount = 0;
	/**
	 *      ロック用オブジェクト
	 */
	protected static Object			g_objAnotherFirmwareProcessCountObject = null;
	/**
	 *      ポートハンドラ使用されているか否か
	 */
	protected boolean				m_bPortHandlerPortUsed = false;
	/**
	 *      論理ポート名
	 */
	protected String				m_strLogicalPortName = "";
	/**
	 * Each instance holds its own native access object, but only the instance that moves the
	 * shared count away from 0 calls nativeInitialize, and only the one that drops it from 1 calls
	 * nativeFinalize.
	 */
	public FirmNativeAccess firmAccess = new FirmNativeAccess();
	
	/**
	 * Creates both static lock objects when the class loads, so they exist before any instance
	 * synchronizes on them.
	 */
	static 
	{
        g_objAnotherFirmwareProcessObject = new Object();
        g_objAnotherFirmwareProcessCountObject = new Object();
	}
	
	/**
	 * 　ファームウェア操作に必要なリソースを取得・初期化する。<BR>
	 * 　<BR>
	 * 　初期化に成功したとき、true を返す（ポートタイプ不正、ライブラリのロード失敗時、false を返す）。<BR>
	 * 　<BR>
	 * 　<詳細><BR>
	 * 　引数で渡される FirmwareInitStruct 構造体をもとにログ情報、ポート情報などの各種情報の設定と、<BR>
	 * 　ライブラリのロード、ポートタイプのチェック、各スレッドの生成などを行う。<BR>
	 * 　なお、本メソッドは二重呼び出しを制御しない。<BR>
	 * <BR>
	 * @param objFirmwareInitStruct ファームウェア処理に渡す必要な各種情報を保持する FirmwareInitStruct 構造体。<BR>
	 * @return 初期化成功 : true、初期化失敗、ライブラリ依存関係エラー : false<BR>
	 * @throws IllegalParameterException       引数異常<BR>
	 * @throws JposException                   ポート情報作成エラー<BR>
	 */
	@Override
	public boolean initializeFirmware( FirmwareInitStruct objFirmwareInitStruct )throws IllegalParameterException, JposException
	{
		boolean bLibraryExist = false;
		String strOSName = "";
		
		//--------------------------------------------
		// 引数チェック
		//--------------------------------------------
		if ( objFirmwareInitStruct == null )
		{
		    // The null argument is rejected before any shared state changes, so this failure
		    // leaves the library reference count untouched.
		    throw new IllegalParameterException(1004, "objFirmwareInitStruct" );
		}
		
		//--------------------------------------------
		// ポートタイプチェック
		//--------------------------------------------
		if( convertCommunicationType(objFirmwareInitStruct.getPortInitStruct().getPortType()) == -1 )
		{
            // Port types 0, 1, 2, 3 and 5 pass; any other type, for example 4, returns false
            // before the library count is touched.
            return false;
		}
		
		//--------------------------------------------
		// ライブラリ JNIアクセス
		//--------------------------------------------
		bLibraryExist = true;
		// The count is read and changed under the shared lock. The first caller loads the native
		// library, and later callers only increment. If the load fails, the count stays at 0, so
		// the next caller tries the load again.
		synchronized ( g_objAnotherFirmwareProcessCountObject )
		{
			if ( g_iAnotherFirmwareProcessCount == 0 )
			{
				bLibraryExist = firmAccess.nativeInitialize();
				if( bLibraryExist == false )
				{
					return false;
				}
			}
			// Incremented only after a successful load. finalizeFirmware decrements it, so each
			// successful initialize must be paired with exactly one finalize.
			g_iAnotherFirmwareProcessCount ++;
		}
		
		//--------------------------------------------
		// メンバの取得・設定
		//--------------------------------------------
		//
		// ポートハンドラオブジェクトが使用されるか否か
		//
		if( objFirmwareInitStruct.getPortInitStruct() instanceof PortHandlerInitStruct )
		{
			// This flag must be set before createPortInfoStruct runs, because that method reads it
			// to skip serial parameter conversion and to force communication type 4.
			m_bPortHandlerPortUsed = true;
			m_strLogicalPortName = ((PortHandlerInitStruct)objFirmwareInitStruct.getPortInitStruct()).getLogicalPortName();
		}
		// イベントリスナクラスの取得
		m_objFirmEventListener = objFirmwareInitStruct.getFirmEventListener();
		// インターフェースクラスの取得
		m_objBaseNotifyFirmProcess = objFirmwareInitStruct.getNotifyProcess();
		// 進行状況通知の間隔取得
		m_iFirmProgressRange = objFirmwareInitStruct.getFirmProgressRange();
		// ログ構成情報取得
		m_objFirmwareLogStruct = objFirmwareInitStruct.getLogStruct();
		// 進捗状態の通知種別
		m_bNotifyAllProgressEvent = objFirmwareInitStruct.getNotifyAllProgressEvent();
		
		// ポート情報からファームウェア用ポート情報へ変換
		m_objFirmPortInfoStruct = createPortInfoStruct( objFirmwareInitStruct.getPortInitStruct());
		// Null results from a port type of -1 or from serial settings outside the supported
		// tables, for example a baud rate of 300.
		if ( m_objFirmPortInfoStruct == null )
		{
			// 内部データ異常
		    throw new JposException(-1, 0, "initializeFirmware");
		}

		//--------------------------------------------
		// OS種別判定
		//--------------------------------------------
		strOSName = System.getProperty("os.name");
		// The OS result must be known before getLogFileDirectoryName, which picks its fallback
		// directory from it; createLogMessage also uses it to choose CRLF or LF line endings.
		if( strOSName.toLowerCase().startsWith("window" ))
		{
			m_bWindowOS = true;
		}
		else
		{
			m_bWindowOS = false;
		}
		
		//--------------------------------------------
		// ログ出力設定
		//--------------------------------------------
		if ( m_objFirmwareLogStruct == null )
		{
			// ログ出力なし
		}
		else
		{
			// ログは出力する
			m_bRecordLog = true;
			// ログ出力ディレクトリパス取得
			m_strLogFilePathName = getLogFileDirectoryName();
			// If the directory cannot be created, createNewFile below throws IOException and
			// logging is switched off.
			File objLogFile = new File(m_strLogFilePathName);
			// ログディレクトリが存在しなければ作成
			objLogFile.mkdirs();
			// ログ出力ファイルオブジェクトの取得
			String strFullPathFileName = getLogFileFullName(m_objFirmwareLogStruct.getLogFileName());
			m_objLogFile = new File(strFullPathFileName);
			// The configured size is in KiB, so 64 gives 65536 bytes. A value of 0 disables
			// rotation in writeLogFile.
			m_iLogFileMaxSize = ( m_objFirmwareLogStruct.getLogFileSize() * 1024 );
			// ログファイルの生成
			if ( m_objLogFile.exists() == false )
			{
				try
				{
					// An existing log file is kept and appended to; only a missing one is created
					// here.
					m_objLogFile.createNewFile();          // ファイル生成
				}
				catch ( IOException ex )
				{
					// ログファイル生成エラーのため、ログ出力なしとする
					m_bRecordLog = false;
				}
			}
		}
		
		//--------------------------------------------
		// スレッドの生成
		//--------------------------------------------
		m_objUpdateThread = new UpdateFirmwareThread();
		m_objUpdateThread.setNotifyFirmCondition( this );
		// Each thread is started and then suspended at once, so it sits idle until updateFirmware
		// or finishProcess resumes it.
		m_objUpdateThread.start();
		m_objUpdateThread.suspendThread();
		m_objProgressThread = new ProgressThread();
		m_objProgressThread.setNotifyFirmCondition( this );
		m_objProgressThread.start();
		m_objProgressThread.suspendThread();
		m_objRecoverThread = new RecoverThread();
		m_objRecoverThread.setNotifyFirmCondition( this );
		// The recover thread also needs the process interface, because it performs the device-side
		// recovery.
		m_objRecoverThread.setNotifyFirmProcess( m_objBaseNotifyFirmProcess );
		m_objRecoverThread.start();
		m_objRecoverThread.suspendThread();
		
		return true;
	}
	
	/**
	 * 外から渡された初期化情報を基に、ファーム用のポート情報を作成する
	 * 
	 *      @param objPortInitStruct 初期化時に取得した各初期化情報
	 *  @return FirmPortInfoStruct ファーム用ポート情報、作成できない場合は null
	 */
	protected FirmPortInfoStruct createPortInfoStruct(PortInitStruct objPortInitStruct)
	{
	    FirmPortInfoStruct objRetValue = null;
		boolean bCreateStruct = true;
		int iPortType = -1;
	    int iBaudRate = -1;
	    int iBitLength = -1;
	    int iParity = -1;
	    int iStopBits = -1;
	    
		//
		// ポートインスタンスからポート情報を取得する
		//
		iPortType = objPortInitStruct.getPortType();
		// A port type of -1 prevents any descriptor from being built.
		if ( iPortType == -1 )
		{
			bCreateStruct = false;
		}
		
		// With a port handler, serial conversion is skipped, so baud rate, data bits, parity and
		// stop bits all stay -1 in the descriptor.
		if ( m_bPortHandlerPortUsed == false )
		{
			//
			// シリアルポートだった場合
			// B.Rate, Parity, Stop Bit, Data Bit を取得
			//
			if ( bCreateStruct == true )
			{
			    // Only type 0 is treated as serial and cast to SerialInitStruct; every other type
			    // leaves the four serial fields at -1.
			    if ( iPortType == 0 )
				{
					// Each converter returns a native index or -1. For example, 9600 baud becomes
					// 3, and 8 data bits stays 8.
					iBaudRate = convertBaudRate( ((SerialInitStruct)objPortInitStruct).getBaudRate());
					iBitLength = convertByteSize( ((SerialInitStruct)objPortInitStruct).getBitLength());
					iParity = convertParity( ((SerialInitStruct)objPortInitStruct).getParity());
					iStopBits = convertStopBit( ((SerialInitStruct)objPortInitStruct).getStopBits());
					// ポートからの情報取得失敗
					if( iBaudRate == -1 || iBitLength == -1 || iParity == -1 || iStopBits == -1 )
					{
						// A single unsupported serial value is enough to make the whole descriptor
						// null.
						bCreateStruct = false;
					}
				}
			}
		}
		
		if ( bCreateStruct == true )
		{
			objRetValue = new FirmPortInfoStruct();
			
			// Types 0 to 3 are stored unchanged, and type 5 is stored as 3.
			objRetValue.setCommunicationType(convertCommunicationType(iPortType));
			objRetValue.setBaudRate(iBaudRate);
			objRetValue.setByteSize(iBitLength);
			objRetValue.setParity(iParity);
			objRetValue.setStopBit(iStopBits);
			// ポートハンドラを使用するときは通信種別に 4 を設定
			if( m_bPortHandlerPortUsed == true )
			{
			    // Overrides the type set above, so handler-based ports always reach the native
			    // layer as type 4.
			    objRetValue.setCommunicationType(4);
			}
		}
	    return objRetValue;
	}
	
	/**
	 * 通信種別を変換する
	 *
	 * <BR>
	 * 変換後の通信種別、または-1（当該通信種別不正値）を返す <BR>
	 * 
	 * @param iCommunicationType ポート接続種別
	 * @return 変換した通信種別、または、-1<BR>
	 */
	protected int convertCommunicationType(int iCommunicationType)
	{
		int iRetValue = -1;
		
		// Values 0 to 3 pass unchanged, 5 folds into 3, and everything else, including 4, gives
		// -1.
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
		}
		return iRetValue;
	}
	
	/**
	 * ボーレートを変換する
	 * <BR>
	 * @param iBaudRate デバイスから取得したボーレート
	 * @return 変換したボーレートの番号、または不正値を表す-1
	 */
	protected int convertBaudRate(int iBaudRate)
	{
		int iRetValue = -1;
		
		// Returns the position of the rate in the ascending supported list: 1200 gives 0 and
		// 115200 gives 7. Any other rate gives -1.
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
		}
		
		return iRetValue;
	}
	
	/**
	 * データ・ビットを変換する
	 *
	 * <BR>
	 * 変換後の値、または-1（不正値）を返す <BR>
	 * 
	 * @param iByteSize デバイスから取得したデータ・ビット
	 * @return 変換したデータ・ビット、または、-1<BR>
	 */
	protected int convertByteSize(int iByteSize)
	{
		int iRetValue = -1;
		
		// Only 7 or 8 data bits are accepted, and they are passed through unchanged.
		switch (iByteSize)
		{
			case 7:
				iRetValue = 7;
				break;
			case 8:
				iRetValue = 8;
				break;
		}
		
		return iRetValue;
	}
	
	/**
	 * ストップ・ビットを変換する
	 *
	 * <BR>
	 * 変換後の値、または-1（不正値）を返す <BR>
	 * 
	 * @param iStopBit デバイスから取得したストップ・ビット
	 * @return 変換したストップ・ビットの番号、または、-1<BR>
	 */
	protected int convertStopBit(int iStopBit)
	{
		int iRetValue = -1;
		
		// Accepts only 0, 1 or 2 and passes the value through.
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
		}
		
		return iRetValue;
	}
	
	/**
	 * パリティを変換する
	 *
	 * <BR>
	 * 変換後の値、または-1（不正値）を返す <BR>
	 * 
	 * @param iParity デバイスから取得したパリティ
	 * @return 変換したパリティの番号、または、-1<BR>
	 */
	protected int convertParity(int iParity)
	{
		int iRetValue = -1;
		
		// Accepts only 0, 1 or 2 and passes the value through.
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
		}
		
		return iRetValue;
	}
	
	/**
	 * 　ファームウェア操作に必要なリソースを解放する。<BR>
	 * 　<BR>
	 * 　<詳細><BR>
	 * 　initializeFirmware() メソッドで取得・設定された各種リソースを解放する。<BR>
	 * 　<BR>
	 * 　<フローチャート><BR>
	 *      １．ファームウェア処理が終了するのを待つ<BR>
	 *      ２．各種スレッドを終了させる<BR>
	 *      ３．ファーム用ポート情報オブジェクトのフィールドをnull にクリアする<BR>
	 *      ４．最後の利用者であればライブラリを解放する<BR>
	 */
	@Override
	public void finalizeFirmware()
	{
		//--------------------------------------------
		// 処理中か否かを判定
		//--------------------------------------------
		synchronized ( m_objFirmwareLockObject )
		{
			// When no operation is running, one other thread waiting on this lock is woken before
			// the method proceeds.
			if ( m_bFirmwareProcessFlag == false )
			{
				// ファームウェア処理は実行していない
				m_objFirmwareLockObject.notify();
			}
			
			// Loops until endFirmwareProcessSetting clears the flag and notifies. Interrupts are
			// swallowed, so this call blocks for as long as an operation is running.
			while( m_bFirmwareProcessFlag == true )
			{
				try
				{
					// ロックフラグがtrueの間待ち続ける
					m_objFirmwareLockObject.wait();
				}
				catch ( InterruptedException ex )
				{
					// 割り込みは無視する
				}
			}
		}

		//--------------------------------------------
		// 各種スレッド終了
		//--------------------------------------------
		if ( m_objProgressThread != null )
		{
			// Each thread is stopped and its callback references are cleared, so a stopped thread
			// cannot call back into this instance.
			m_objProgressThread.stopThread();
			m_objProgressThread.setNotifyFirmCondition(null);
			m_objProgressThread = null;
		}
		if ( m_objUpdateThread != null )
		{
			m_objUpdateThread.stopThread();
			m_objUpdateThread.setNotifyFirmCondition(null);
			m_objUpdateThread = null;
		}
		if ( m_objRecoverThread != null )
		{
			m_objRecoverThread.stopThread();
			m_objRecoverThread.setNotifyFirmCondition(null);
			m_objRecoverThread.setNotifyFirmProcess(null);
			m_objRecoverThread = null;
		}
		
		//--------------------------------------------
		// メンバデータの解放
		//--------------------------------------------
		m_objFirmPortInfoStruct = null;
		
		//--------------------------------------------
		// ライブラリ JNIアクセス
		//--------------------------------------------
		synchronized ( g_objAnotherFirmwareProcessCountObject )
		{
			// The last user releases the native library. For example, with two initialized
			// instances the first finalize moves the count from 2 to 1, and the second calls
			// nativeFinalize and resets the count to 0.
			if ( g_iAnotherFirmwareProcessCount == 1 )
			{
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
	 * ファームウェアの比較機能を実行する。
	 * <BR>
	 * ログ出力が有効な場合、次の形式でログを出力する。<BR>
	 *     日時 カテゴリ[デバイス名]:compareFirmwareVersion EC = x ECE = y (ネイティブ処理結果)<BR>
	 * <BR>
	 * @param strFileName ファームウェアのファイル名
	 * @return 比較結果<BR>
	 * @throws IllegalParameterException  パラメータ不正<BR>
	 * @throws JposException              ファイルなし、比較失敗、その他、回復不能エラー<BR>
	 */
	@Override
	public int compareFirmware( String strFileName )throws IllegalParameterException, JposException
	{
		int iFirmResult = -1;
		String strPortName = "";
		
		//--------------------------------------------
		// 引数チェック
		//--------------------------------------------
		checkFileName(strFileName);
		// ファイルの存在チェック
		checkFileExist(strFileName);   // 本エラーの時は例外をスロー
		// ファームウェアを処理可能な状態かをチェック
		m_objBaseNotifyFirmProcess.checkDeviceCondition();
		
		//--------------------------------------------
		// ファームウェア動作開始
		//--------------------------------------------
		startFirmwareProcessSetting();
		
		//--------------------------------------------
		// ポート名の取得
		//--------------------------------------------
		strPortName = m_objBaseNotifyFirmProcess.getConnectedPortName();
		// ポートハンドラ経由のときは論理名が設定される
		if( m_bPortHandlerPortUsed == true )
		{
			// Through a port handler, the native layer receives the logical port name instead of
			// the connected port name.
			strPortName = m_strLogicalPortName;
		}
		
		//--------------------------------------------
		// ファームウェア実行前処理
		//--------------------------------------------
		checkStartOfFirm();
		
		//--------------------------------------------
		// ファームウェア比較
		//--------------------------------------------
		m_objFirmPortInfoStruct.setPortName( strPortName );
		// ファイル名は終端の 0 を付けてネイティブに渡す
		ByteArray objFileName = new ByteArray(strFileName.getBytes());
		// Appends a terminating zero byte so the native side receives a zero-terminated string.
		// The bytes use the platform default charset.
		objFileName.append(0);
		// Returns a raw native code. For example, 500 maps to type 11, which maps to UPOS compare
		// result 1.
		iFirmResult = firmAccess.nativeFirmwareCompare(objFileName.getBytes(), m_objFirmPortInfoStruct);
		
		// UPOSサービスへの戻り値を生成
		int iFirmwareErrorType = convertFirmwareErrorType(iFirmResult);
		int[] aiErrorCode = null;
		
		// An unknown raw code gives type -1 and is treated as EC 0 rather than as an error. It
		// then falls through to the default compare result 5.
		if ( iFirmwareErrorType != -1 )
		{
			aiErrorCode = convertErrorCode(iFirmwareErrorType);
		}
		else
		{
			aiErrorCode = new int[2];
			aiErrorCode[0] = 0;
		}
		
		// Stops here when the error type has no UPOS mapping.
		if ( aiErrorCode == null )
		{
			throw new JposException(-1, 0, "compareFirmwareVersion:" + iFirmResult);
		}
		
		//--------------------------------------------
		// ログ出力
		//--------------------------------------------
		if ( m_bRecordLog == true )
		{
			String strLogMessage = createLogMessage( "compareFirmwareVersion", aiErrorCode, iFirmResult );
			writeLogFile(strLogMessage);
		}
		
		// Post-processing runs even when the compare itself failed. If post-processing throws, a
		// failed compare's own error is thrown in place of the post-processing exception. In every
		// case the finally block releases the global flag.
		try
		{
			//--------------------------------------------
			// ファームウェア実行後処理
			//--------------------------------------------
			finishProcess();
		}
		catch ( JposException ex )
		{
			if ( aiErrorCode[0] != 0 )
			{
				// エラーコードが通常と異なるとき、例外生成を行う
				throw createUPOSException( aiErrorCode, iFirmwareErrorType );
			}
			
			throw ex;
		}
		finally
		{
			//--------------------------------------------
			// ファームウェア動作終了処理
			//--------------------------------------------
			endFirmwareProcessSetting();
		}
		
		//--------------------------------------------
		// エラーコードが成功以外なら例外処理
		//--------------------------------------------
		if ( aiErrorCode[0] != 0 )
	    {
			// Failed compares surface as exceptions. For example, raw 100 becomes type 101, which
			// is thrown as EC 106 with extended code 1001.
			throw createUPOSException( aiErrorCode, iFirmwareErrorType );
		}
		
		// Examples: 501 gives type 12 and result 3, 502 gives type 13 and result 2, and 503 or
		// data errors give 5.
		int iResult = convertCompareResultToUposResult(iFirmwareErrorType);
		
		return iResult;
	}
	
	/**
	 * ファームウェアの更新を実行する。
	 * 更新処理はスレッドで行い、結果はイベントで通知する。
	 * 
	 *      @param strFileName ファームウェアのファイル名
	 *  @throws IllegalParameterException           パラメータ不正<BR>
	 *  @throws JposException       ファイルなし、ファイル不正、その他、回復不能エラー<BR>
	 */
	@Override
	public void updateFirmware( String strFileName )throws IllegalParameterException, JposException
	{
		//--------------------------------------------
		// 引数チェック
		//--------------------------------------------
		checkFileName(strFileName);
		// ファイルの存在チェック
		checkFileExist(strFileName);   // 本エラーの時は例外をスロー
		// ファームウェアを処理可能な状態かをチェック
		m_objBaseNotifyFirmProcess.checkDeviceCondition();
		
		//--------------------------------------------
		// ファームウェア動作開始
		//--------------------------------------------
		startFirmwareProcessSetting();
		
		//--------------------------------------------
		// ポート名の取得
		//--------------------------------------------
		String strPortName = m_objBaseNotifyFirmProcess.getConnectedPortName();
		// ポートハンドラ経由のときは論理名が設定される
		if( m_bPortHandlerPortUsed == true )
		{
			strPortName = m_strLogicalPortName;
		}
		
		//--------------------------------------------
		// ファームウェア実行前処理
		//--------------------------------------------
		checkStartOfFirm();
		
		//--------------------------------------------
		// イベント登録待ち状態設定
		//--------------------------------------------
		m_bWaitEventRegist = true;
		
		//--------------------------------------------
		// ファームウェア更新処理
		//--------------------------------------------
		m_objFirmPortInfoStruct.setPortName(strPortName);
		//
		// 先に更新処理の初期化を実行する
		//
		firmAccess.nativeUpdateInitialize();
		// Shared state is reset before the threads resume: progress 0, no process bits (replacing
		// MIN_VALUE), result -1, and the lock flag true so the wait below blocks. The event gate
		// raised just above makes any listener call from the callbacks block until this method
		// clears it.
		m_iUpdateProgress = 0;
		m_iCurrentProcess = 0;
		m_iUpdateResultCode = -1;
		m_bUpdateLockObject = true;
		// The update thread reads the file name and port descriptor when it resumes, so both must
		// be set before resumeThread.
		m_objUpdateThread.setFileName(strFileName);
		m_objUpdateThread.setFirmPortInfoStruct(m_objFirmPortInfoStruct);
		
		//--------------------------------------------
		// スレッド動作開始
		//--------------------------------------------
		m_objUpdateThread.resumeThread();
		// The suspend flag is cleared right after each thread is resumed, so the update and
		// progress threads both run for the duration of the update.
		m_objUpdateThread.setFirmThreadSuspend(false);
		m_objProgressThread.resumeThread();
		m_objProgressThread.setFirmThreadSuspend(false);
		
		// The wait ends when notifyProgress receives a value from 101 to 899, or when
		// notifyProcessEnd runs.
		synchronized ( m_objUpdateLockObject )// ロックオブジェクトをロック
		{
			while( m_bUpdateLockObject == true )
			{
				try
				{
					// ロックフラグがtrueの間待ち続ける
					m_objUpdateLockObject.wait();
				}
				catch ( InterruptedException ex )
				{
					// 割り込みは無視する
				}
			}
			
			// The event gate opens only after the wait, so no progress or end event reaches the
			// listener until this method has decided whether to return or throw. notifyProgress
			// releases the update lock before it calls waitEventRegist, so holding both locks here
			// cannot block it.
			synchronized ( m_objWaitEventRegistObject )
			{
				// イベント登録待ち状態を解除
				m_bWaitEventRegist = false;
				m_objWaitEventRegistObject.notify();
			}
			
			// Writing is underway, so the outcome is delivered later through events.
			if ( ( m_iCurrentProcess & 0x02 ) != 0 )
			{
				// 更新が進行中になったのでリターン
				return;
			}
			else if ( ( m_iCurrentProcess & 0x08 ) != 0 )
			{
				// If the update ended while this method was still waiting, only file-invalid
				// results are thrown here; for example, raw 202 gives type 103, thrown as EC 114
				// with extended code 281. Other failures, and success, return normally and are
				// reported by the end event from notifyProcessEnd.
				if ( m_iUpdateResultCode != 0 )
				{
					// 処理結果からコンポーネントエラー種別への変換
					int iFirmwareErrorType = convertFirmwareErrorType(m_iUpdateResultCode);
					// データエラーはファイル不正として扱う
					if ( iFirmwareErrorType == 105 )
					{
						// Data errors (raw 300 to 309) are folded into the file-invalid type, the
						// same way notifyProcessEnd handles them.
						iFirmwareErrorType = 103;
					}
					switch (iFirmwareErrorType)
					{
						case 103:
							// コードの変換
							int[] aiErrorCode = convertErrorCode(iFirmwareErrorType);
							// 例外の生成
							throw createUPOSException(aiErrorCode, iFirmwareErrorType);
						default:
							// UPOS例外生成せず、イベント発行でエラーの応答を行う
							return;
					}
				}
			}
		}
	}
	
	/**
	 * ファーム更新の進行状況を送信。<BR>
	 * 
	 * @param iProgress 進行状況の値<BR>
	 */
	@Override
	public void notifyProgress( int iProgress )
	{
		// The flags are read and changed under the same lock that updateFirmware waits on, so the
		// release decision and the bit updates stay consistent.
		synchronized ( m_objUpdateLockObject )// ロックオブジェクトをロック
		{
			//
			// ファーム更新処理種別の振り分け
			//
			if ( iProgress <= 100 )
			{
				// Values up to 100 belong to the preparation phase; they set a bit but never
				// produce an event.
				m_iCurrentProcess |= 0x01;
				return;// 本進行状況通知はここでリターン
			}
			else if ( iProgress > 100 && iProgress < 900 )
			{
				// The first value from 101 to 899 releases the waiting updateFirmware call.
				m_iCurrentProcess |= 0x02;
				m_bUpdateLockObject = false;
				m_objUpdateLockObject.notify();
			}
			
			if ( iProgress >= 900 && iProgress < 1000 )
			{
				// The writing phase (900 to 999) still yields progress events below, provided bit
				// 0x02 was set earlier.
				m_iCurrentProcess |= 0x04;
			}
			
			if ( iProgress >= 1000 )
			{
				// At 1000 or above, nothing more is sent once the stored progress has already
				// reached 100.
				m_iCurrentProcess |= 0x08;
				if ( m_iUpdateProgress >= 100 )
				{
					// 既に100％以上通知している
					return;
				}
			}
			
			// If the values never passed through 101 to 899, for example jumping from 100 straight
			// to 950, no progress event is produced.
			if ( ( m_iCurrentProcess & 0x02 ) == 0 )
			{
				// 更新が進行中になっていないのでここでリターン
				return;
			}
		}
		
		// Examples: 101 gives 0, 550 gives 50, 999 gives 99 and 1000 gives 100.
		int iCurrentProgress = ( iProgress - 100 ) / 9;// 100～999 を 0～99 に換算
		
		// With an interval of 0 each value below 100 is sent with the 2100 offset, without
		// rounding.
		if ( m_iFirmProgressRange != 0 )
		{
			// The listener call made in either branch blocks in waitEventRegist until
			// updateFirmware has opened the event gate.
			if ( m_bNotifyAllProgressEvent == true )// すべての進行状況を通知する場合
			{
				notifyProgressType_A( iCurrentProgress );
			}
			else// 指定した進行状況を通知する場合
			{
				notifyProgressType_B( iCurrentProgress );
			}
		}
		else if ( iCurrentProgress < 100 )
		{
			// イベント登録が済むまで待機
			waitEventRegist();
			// Blocks until updateFirmware has finished its wait and opened the event gate.
			m_objFirmEventListener.firmProgressEventOccurred( createFirmProgressEvent(convertProgressValue(iCurrentProgress)) );
		}
	}
	
	/**
	 * 現在値までの進行状況を間隔ごとにすべて送信。<BR>
	 * 
	 * @param iCurrentProgress 進行状況の値<BR>
	 */
	protected void notifyProgressType_A( int iCurrentProgress )
	{
		//イベント対象の調査
		int iNotifyEndProgress = ( iCurrentProgress / m_iFirmProgressRange ) * m_iFirmProgressRange;
		
		// Rounds down to a multiple of the interval, then fills in every skipped step. For
		// example, with an interval of 10, a current value of 37 and 10 already sent, the loop
		// sends 2120 and 2130.
		if ( m_iUpdateProgress != iNotifyEndProgress )// 同じ値なら通知済み
		{
			while( m_iUpdateProgress < iNotifyEndProgress )
			{
				m_iUpdateProgress += m_iFirmProgressRange;
				// Values of 100 or more are never sent. The loop stops, and the stored value stays
				// at 100 or more, so notifyProgress skips later end values.
				if ( m_iUpdateProgress < 100 )
				{
					// イベント登録が済むまで待機
					waitEventRegist();
					m_objFirmEventListener.firmProgressEventOccurred( createFirmProgressEvent(convertProgressValue(m_iUpdateProgress)) );
				}
				else// 発行しない値なのでbreakする
				{
					break;
				}
			}
		}
	}
	
	/**
	 * 現在値の進行状況のみを送信。<BR>
	 * 
	 * @param iCurrentProgress 進行状況の値<BR>
	 */
	protected void notifyProgressType_B( int iCurrentProgress )
	{
		// Sends only the latest multiple. For example, with an interval of 10, 10 already sent and
		// a current value of 37, it sends 2130 and skips 2120.
		int iNotifyProgress = ( iCurrentProgress / m_iFirmProgressRange ) * m_iFirmProgressRange;
		
		if ( m_iUpdateProgress == iNotifyProgress )
		{
			// 同じ数値の繰り返しイベントは発行しない
			return;
		}
		// Smaller values are dropped, so the reported progress never goes backwards.
		if ( iNotifyProgress <= m_iUpdateProgress )
		{
			// 通知済みの値より小さい値は通知しない
			return;
		}
		// Stored even when 100 or more, so later values of 1000 or above return early in
		// notifyProgress.
		m_iUpdateProgress = iNotifyProgress;
		if ( m_iUpdateProgress < 100 )
		{
			// イベント登録が済むまで待機
			waitEventRegist();
			m_objFirmEventListener.firmProgressEventOccurred( createFirmProgressEvent(convertProgressValue(m_iUpdateProgress)) );
		}
		else
		{
			return;// 発行しない値なのでreturnする
		}
	}
	
	/**
	 * ファーム更新の終了を通知。<BR>
	 * 
	 * @param iResult JNIでの処理結果コード
	 */
	@Override
	public void notifyProcessEnd( int iResult )
	{
		// Sets the end bit and the result, and releases updateFirmware if it is still waiting,
		// which happens when the update ends before any value from 101 to 899.
		synchronized ( m_objUpdateLockObject )
		{
			m_iCurrentProcess |= 0x08;
			m_iUpdateResultCode = iResult;
			m_bUpdateLockObject = false;
			m_objUpdateLockObject.notify();
		}
		//
		// 更新処理の完了時に進行状況スレッドは止めておく
		//
		m_objProgressThread.suspendThread();
		// The progress thread is suspended so no more progress callbacks follow the end handling.
		m_objProgressThread.setFirmThreadSuspend(true);
		int iFirmwareErrorType = convertFirmwareErrorType( iResult );
		// データエラーはファイル不正として扱う
		if ( iFirmwareErrorType == 105 )
		{
			iFirmwareErrorType = 103;
		}
		// コンポーネントエラー種別からUPOSエラーコードへの変換
		int[] aiErrorCode = convertErrorCode( iFirmwareErrorType );
		// Null arises only for unknown raw codes, which map to type -1. In that case
		// post-processing runs and the flag is released, but no log line or event is written.
		if ( aiErrorCode == null )
		{
			// 不明な処理結果
			try
			{
				finishProcess();
			}
			catch ( JposException ex )
			{
			}
			finally
			{
				endFirmwareProcessSetting();
			}
			return;
		}
		
		if ( m_bRecordLog == true )
		{
			String strLogMessage = createLogMessage( "updateFirmware", aiErrorCode, iResult );
			writeLogFile(strLogMessage);
		}
		
		//--------------------------------------------
		// 処理終了イベントの送信
		//--------------------------------------------
		int iStatus = 0;
		// On success, the global flag is released before any event is sent.
		try
		{
			//--------------------------------------------
			// ファームウェア実行後処理
			//--------------------------------------------
			finishProcess();
			
			//--------------------------------------------
			// ファームウェア動作終了処理
			//--------------------------------------------
			endFirmwareProcessSetting();
		}
		catch ( JposException ex )
		{
			// If post-processing fails, the file-invalid case only releases the flag. Every other
			// case sends an end event: the update's own status if it failed (for example type 101
			// gives 2204), or 2205 if the update itself succeeded.
			switch (iFirmwareErrorType)
			{
				// ファイル不正の扱い
				case 103:
					endFirmwareProcessSetting();
					break;
					
				// Finish処理の例外の扱い
				default:
					if ( aiErrorCode[0] != 0 )
					{
						iStatus = convertUpdateResultToUposResult(iFirmwareErrorType);
					}
					else
					{
						iStatus = 2205;
					}
					
					// イベント登録が済むまで待機
					waitEventRegist();
					m_objFirmEventListener.firmProcessEndEventOccurred( createFirmProcessEndEvent(iStatus) );
					//--------------------------------------------
					// ファームウェア動作終了処理
					//--------------------------------------------
					endFirmwareProcessSetting();
					
					return;
			}
		}
		
		// ファイル不正のときはイベントを発行しない
		if ( iFirmwareErrorType == 103 )
		{
			// No end event is sent for the file-invalid type; updateFirmware throws it when the
			// end arrives while that method is still waiting.
			return;
		}
		
		// Examples: 0 gives 2200, 100 gives 2202, 101 or 102 gives 2204, and 103 gives 2201.
		iStatus = convertUpdateResultToUposResult(iFirmwareErrorType);
		
		// 正常終了で、更新進行中の通知がなかった場合は最後の進行状況を通知する
		if ( iStatus == 2200 && ( m_iCurrentProcess & 0x02 ) == 0 && m_iFirmProgressRange != 0 )
		{
			// After a successful end with no progress events, one final step is sent: the largest
			// multiple of the interval below 100. An interval of 30 gives 100 mod 30 = 10, so 90
			// (event 2190); an interval of 25 gives mod 0, so 75 (event 2175).
			int iProgress = 0;
			int iMOD = 100 % m_iFirmProgressRange;
			if ( iMOD != 0 )
			{
				iProgress = 100 - iMOD;
			}
			else
			{
				iProgress = 100 - m_iFirmProgressRange;
			}
			// イベント登録が済むまで待機
			waitEventRegist();
			m_objFirmEventListener.firmProgressEventOccurred( createFirmProgressEvent(convertProgressValue(iProgress)) );
		}
		
		// イベント登録が済むまで待機
		waitEventRegist();
		m_objFirmEventListener.firmProcessEndEventOccurred( createFirmProcessEndEvent(iStatus) );
	}
	
	/**
	 * ファームウェア動作開始時の設定。<BR>
	 * 
	 * @throws JposException ファームウェア処理が既に実行中の場合
	 */
	protected void startFirmwareProcessSetting()throws JposException
	{
		// Global lock first, then instance lock, the same order endFirmwareProcessSetting uses.
		// While the static flag is set, a second operation on any instance fails with
		// JPOS_E_ILLEGAL and extended code 1005.
		synchronized ( g_objAnotherFirmwareProcessObject )
		{
			synchronized( m_objFirmwareLockObject )
			{
				if ( g_bAnotherFirmwareProcessFlag == true )
				{
					// ファームウェア処理が実行中
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "In addition the firmware processing is during execution with the process." );
				}
				g_bAnotherFirmwareProcessFlag = true;
				m_bFirmwareProcessFlag = true;
			}
		}
	}
	
	/**
	 * ファームウェア動作終了時の設定。<BR>
	 * 
	 */
	protected void endFirmwareProcessSetting()
	{
		synchronized ( g_objAnotherFirmwareProcessObject )
		{
			synchronized( m_objFirmwareLockObject )
			{
				// Clears both flags. The notify wakes one thread blocked in finalizeFirmware or
				// suspendRecoverFromFirmwareProcess.
				g_bAnotherFirmwareProcessFlag = false;
				m_bFirmwareProcessFlag = false;
				
				m_objFirmwareLockObject.notify();
			}
		}
	}
	
	/**
	 * ファイル名チェック<BR>
	 * 
	 * @param strFileName ファイル名<BR>
	 * @throws IllegalParameterException ファイル名が null または空の場合
	 */
	protected void checkFileName(String strFileName)throws IllegalParameterException
	{
		// Only null and the empty string are rejected; a name of only spaces passes and is left to
		// the existence check.
		if ( strFileName == null || strFileName.equals("") )
		{
			// 引数異常
			throw new IllegalParameterException(1004, "strFileName");
		}
	}
	
	/**
	 * ファームウェア実行前処理を呼び出す。<BR>
	 * 失敗した場合はファームウェア動作終了設定を行う。<BR>
	 * 
	 * @throws JposException 実行前処理に失敗した場合<BR>
	 */
	protected void checkStartOfFirm()throws JposException
	{
		// Callers have already claimed the global flag, so every failure here releases it before
		// throwing.
		if( m_objBaseNotifyFirmProcess == null )
		{
			// ファームウェアコンポーネント内部のデータ異常
			endFirmwareProcessSetting();
			throw new JposException(-1, 0, "checkStartOfFirm");
		}
		
		try
		{
			m_objBaseNotifyFirmProcess.processStartOfFirm();
		}
		catch( JposException ex )
		{
			// 例外時は終了設定を行う
			endFirmwareProcessSetting();
			throw ex;
		}
	}
	
	/**
	 * ファイルの存在チェックを行う。<BR>
	 * 
	 * @param strFileName ファイル名<BR>
	 * @throws JposException ファイルが存在しないとき<BR>
	 * @throws IllegalParameterException ファイル名の異常<BR>
	 */
	protected void checkFileExist(String strFileName)throws JposException, IllegalParameterException
	{
		//--------------------------------------------
		// 引数チェック
		//--------------------------------------------
		checkFileName(strFileName);   // 本エラーの時は例外をスロー
		
		//--------------------------------------------
		// ファイル存在チェック
		//--------------------------------------------
		if ( isFileExist(strFileName) == false )
		{
			// ファイルが存在しない場合、例外を生成
			throw new JposException(JposConst.JPOS_E_NOEXIST, 0, "The file was not found." );
		}
	}
	
	/**
	 * ファイルの存在チェック<BR>
	 * 
	 * @param strFileName ファイル名<BR>
	 * @return ファイルが存在すれば true
	 */
	protected boolean isFileExist(String strFileName)
	{
		boolean bRetValue = false;// ファイルが存在しない
		
		if( strFileName != null )
		{
			File objFirmwareFile = new File( strFileName );
			// File.exists is also true for a directory, so a directory name passes this check.
			bRetValue = objFirmwareFile.exists();// ファイル存在チェック
		}
		
	    return bRetValue;
	}
	
	/**
	 * 進行状況の値をイベント用の値に変換する<BR>
	 * 
	 * @param iProgress 進行状況の値<BR>
	 * @return イベント用の進行状況の値
	 */
	protected int convertProgressValue(int iProgress)
	{
		int iRetValue = 0;
		
		// Maps percent progress to event values. For example, 0 gives 2100 and 90 gives 2190.
		iRetValue = 2100 + ( iProgress );
		
		return iRetValue;
	}
	
	/**
	 * ログディレクトリ取得
	 * 
	 * @return ログファイルを格納するディレクトリの全パス名
	 */
	protected String getLogFileDirectoryName()
	{
		String strDirectory = "";
		
		//--------------------------------------------
		// インストールパスを取得
		//--------------------------------------------
		String strPCSInstallPath = JposEnv.g_strJposInstallLocation;
		// An empty install location triggers the fallback directory.
		if ( strPCSInstallPath.length() == 0 )
		{
			// インストールパスが見つからない場合、暫定パス名を設定しておく
			if ( m_bWindowOS == true )
			{
				// ユーザディレクトリの親ディレクトリ配下の "All Users"
				strDirectory = System.getProperty("user.home");
				// Keeps the parent of the home directory, including the trailing separator, and
				// appends "All Users" to it.
				int iLastIndex = strDirectory.lastIndexOf( java.io.File.separatorChar );
				strDirectory = strDirectory.substring( 0, iLastIndex + 1 );
				strDirectory = strDirectory + "All Users";
			}
			else
			{
				// JRE のインストールパス配下の "lib" ディレクトリ
				strDirectory = System.getProperty("java.home");
				// On non-Windows systems the fallback directory is the lib directory under
				// java.home.
				strDirectory = strDirectory + java.io.File.separatorChar + "lib";
			}
			// Both fallbacks get the same fixed four-level subdirectory chain, ending in Trace.
			strDirectory = strDirectory + java.io.File.separatorChar + "EPSON";
			strDirectory = strDirectory + java.io.File.separatorChar + "pos";
			strDirectory = strDirectory + java.io.File.separatorChar + "tm";
			strDirectory = strDirectory + java.io.File.separatorChar + "Trace";
		}
		else
		{
			// インストールパス配下の "Trace" ディレクトリ
			strDirectory.lastIndexOf( java.io.File.separatorChar );
			// With a known install location, logs go to its Trace subdirectory.
			strDirectory = strPCSInstallPath + java.io.File.separatorChar + "Trace";
		}
		
		return strDirectory;
	}
	
	/**
	 * ログファイルのファイルフルネームを取得する。
	 * 
	 *      @param strFileName 単体のログファイル名
	 *  @return ログファイル完全パス名
	 */
	protected String getLogFileFullName(String strFileName)
	{
		StringBuffer objFullFileName = new StringBuffer();
		
		// Joins the log directory chosen during initialization with the bare file name.
		objFullFileName.append(m_strLogFilePathName);
		objFullFileName.append(java.io.File.separatorChar);
		objFullFileName.append(strFileName);
		
		return objFullFileName.toString();
	}
	
	/**
	 * ファームウェアのログを生成する。
	 * 
	 *      @param strMethodID メソッド名
	 *      @param aiErrorCode エラーコードと拡張エラーコード
	 *      @param iResult ネイティブ処理結果コード
	 *  @return ログ情報
	 *          形式）
	 *              日時 カテゴリ[デバイス名]:メソッド名 EC = 0 ECE = 0 (処理結果)
	 */
	protected String createLogMessage( String strMethodID, int[] aiErrorCode, int iResult )
	{
		// Produces, for example, "<Date.toString> Category[Name]:updateFirmware EC = 114 ECE = 281
		// (202)", ending with CRLF on Windows and LF elsewhere.
		StringBuffer objLogMessage = new StringBuffer();
		
		// ログ出力時刻情報
		Date objCurrentTime = new Date( System.currentTimeMillis());
		String strCurrentTime = objCurrentTime.toString();
		objLogMessage.append( strCurrentTime );
		objLogMessage.append(" ");
		// 対象デバイスカテゴリ
		String strDeviceCategory = m_objFirmwareLogStruct.getDeviceCategory();
		objLogMessage.append(strDeviceCategory);
		objLogMessage.append("[");
		// デバイス名
		String strDeviceName = m_objFirmwareLogStruct.getDeviceName();
		objLogMessage.append(strDeviceName);
		objLogMessage.append("]");
		objLogMessage.append(":");
		// メソッド情報
		objLogMessage.append(strMethodID);
		objLogMessage.append(" ");
		objLogMessage.append("EC = ");
		// エラーコード
		objLogMessage.append(aiErrorCode[0]);
		objLogMessage.append(" ");
		objLogMessage.append("ECE = ");
		// 拡張エラーコード
		objLogMessage.append(aiErrorCode[1]);
		objLogMessage.append(" ");
		objLogMessage.append("(");
		// ネイティブ側の戻り値
		objLogMessage.append(iResult);
		objLogMessage.append(")");
		
		// 改行コード
		if ( m_bWindowOS == true )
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
	 * ログファイルに書き込み
	 * 最大サイズを超える場合は "old_" 付きのファイル名に退避する。
	 * 
	 *      @param strWriteData 書き込むデータ
	 */
	protected void writeLogFile(String strWriteData)
	{
		// Empty data is skipped, and nothing is written unless the log file already exists;
		// initializeFirmware creates it.
		if ( strWriteData == null || strWriteData.equals(""))
		{
			return;// 書き込むデータなし
		}
		else if ( m_objLogFile == null )
		{
			return;// 異常な状況
		}
		else if (m_objLogFile.exists() == false)
		{
			// ログファイル存在なしのとき
			return;
		}
		else if( m_iLogFileMaxSize != 0 )
		{
			// The string length in characters is added to the file length in bytes. For example,
			// with a 1024-byte limit, a 1000-byte file and a 60-character message, the file
			// rotates first.
			if( m_objLogFile.length() + strWriteData.length() > m_iLogFileMaxSize )
			{
				String strFileName = m_objFirmwareLogStruct.getLogFileName();
				// Only one backup is kept; an existing "old_" file is deleted before the current
				// log is renamed to it.
				String strOldFileName = "old_" + strFileName;
				String strFullPathFileName = getLogFileFullName( strOldFileName );
				File objOldFile = new File( strFullPathFileName );
				// すでに「old_」ファイルがあるかの確認（あれば削除）
				if ( objOldFile.exists() == true )
				{
					objOldFile.delete();
					objOldFile = new File( strFullPathFileName );
				}
				// ログファイルのリネーム
				m_objLogFile.renameTo( objOldFile );
				// 今のファイルは消去
				m_objLogFile.delete();
				// 新しくファイルを生成する
				strFullPathFileName = getLogFileFullName( strFileName );
				// Starts a fresh, empty log under the original name.
				m_objLogFile = new File( strFullPathFileName );
				try
				{
					m_objLogFile.createNewFile();          // ファイル生成
				}
				catch ( IOException ex )
				{
				}
			}
		}
		
		FileWriter objFileWriter = null;
		
		try
		{
			// Opens the file in append mode for each message.
			objFileWriter = new FileWriter(m_objLogFile, true);
			objFileWriter.write(strWriteData);
			objFileWriter.close();
		}
		catch ( FileNotFoundException ex )
		{
		    // ログ出力の失敗は無視する
		}
		catch ( IOException ex )
		{
			// ログ出力の失敗は無視する
		}
	}
	
	/**
	 * 　ファームウェア実行結果からコンポーネントエラー種別への変換<BR>
	 * 　<BR>
	 * 　<詳細><BR>
	 * 　ファームウェア実行結果を、コンポーネントエラー種別に変換して返す。<BR>
	 * 　0:正常、11～14:比較結果、100:処理中エラー、101:通信エラー、102:書き換え失敗、<BR>
	 * 　103:ファイル不正、105:データエラー、-1:不明な結果<BR>
	 * <BR>
	 * @param iResult JNI実行結果
	 * @return 						コンポーネントエラー種別<BR>
	 */
	protected int convertFirmwareErrorType(int iResult)
	{
		int iRetValue = -1;
		
		// Raw code groups: 0 is success; 1–2, 400–416, 600–602 and 1000–1003 give write failure
		// 102; 3–4 give 100; 100–103 give communication error 101; 200–205 give file-invalid 103;
		// 300–309 give data error 105; 500–503 give compare outcomes 11–14. Any other code gives
		// -1.
		switch (iResult)
		{
			case 0 :
				iRetValue = 0;
				break;
			case 1 :
			case 2 :
				iRetValue = 102;
				break;
			case 3 :
			case 4 :
				iRetValue = 100;
				break;
			case 100 :
			case 101 :
			case 102 :
			case 103 :
				iRetValue = 101;
				break;
			case 200 :
			case 201 :
			case 202 :
			case 203 :
			case 204 :
			case 205 :
				iRetValue = 103;
				break;
			case 300 :
			case 301 :
			case 302 :
			case 303 :
			case 304 :
			case 305 :
			case 306 :
			case 307 :
			case 308 :
			case 309 :
				iRetValue = 105;
				break;
			case 400 :
			case 401 :
			case 402 :
			case 403 :
			case 404 :
			case 405 :
			case 406 :
			case 407 :
			case 408 :
			case 409 :
			case 410 :
			case 411 :
			case 412 :
			case 413 :
			case 414 :
			case 415 :
			case 416 :
				iRetValue = 102;
				break;
			case 500 :
				iRetValue = 11;
				break;
			case 501 :
				iRetValue = 12;
				break;
			case 502 :
				iRetValue = 13;
				break;
			case 503 :
				iRetValue = 14;
				break;
			case 600 :
			case 601 :
			case 602 :
				iRetValue = 102;
				break;
			case 1000 :
			case 1001 :
			case 1002 :
			case 1003 :
				iRetValue = 102;
				break;
		}
		
		return iRetValue;
	}
	
	/**
	 * 　ファームウェア比較結果からUPOS結果コードへの変換<BR>
	 * 　<BR>
	 * 　<詳細><BR>
	 * 　コンポーネントエラー種別を、UPOS用の比較結果コードに変換して返す。<BR>
	 * <BR>
	 * @param iResult コンポーネントエラー種別
	 * @return 						UPOS結果コード<BR>
	 */
	protected int convertCompareResultToUposResult(int iResult)
	{
		// Types not listed, including 0 and the error types, fall back to 5.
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
				iRetValue = 5;
				break;
			case 105:
				iRetValue = 5;
				break;
		}
		
		return iRetValue;
	}
	
	/**
	 * 　ファームウェア更新結果からUPOS結果コードへの変換<BR>
	 * 　<BR>
	 * 　<詳細><BR>
	 * 　コンポーネントエラー種別を、UPOSの更新結果コードに変換して返す。<BR>
	 * <BR>
	 * @param iResult コンポーネントエラー種別
	 * @return 						UPOS結果コード<BR>
	 */
	protected int convertUpdateResultToUposResult(int iResult)
	{
		// Unlisted types, such as the compare outcomes 11–14 or 105, give -1.
		int iRetValue = -1;
		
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
		}
		
		return iRetValue;
	}
	
	/**
	 * 　返すべきエラーコードに変換して返す。<BR>
	 * 　<BR>
	 * 　<詳細><BR>
	 * 　コンポーネントのエラー種別を UPOS のエラーコードと拡張エラーコードに変換して返す。<BR>
	 * 　不明なエラー種別の場合は null を返す。<BR>
	 * <BR>
	 * @param iFirmwareErrorType			    コンポーネントエラー番号<BR>
	 * @return 						エラーコード<BR>
	 */
	protected int[] convertErrorCode(int iFirmwareErrorType)
	{
		int[] aiRetValue = new int[2];
		// 正常値で初期化
		aiRetValue[0] = 0;
		aiRetValue[1] = 0;
		
		// Success and compare outcome types keep the zero pair. Only -1 and other unlisted types
		// produce null.
		switch (iFirmwareErrorType)
		{
			case 0:
			case 11:
			case 12:
			case 13:
			case 14:
			case 105:
			    // 変換の必要なし
				break;
			case 100:
				aiRetValue[0] = 111;
				aiRetValue[1] = 0;
				break;
			case 101:
				// 通信エラー
				aiRetValue[0] = 106;
				aiRetValue[1] = 1001;
				break;
			case 102:
				aiRetValue[0] = 111;
				aiRetValue[1] = 0;
				break;
			case 103:
				// ファイル不正
				aiRetValue[0] = 114;
				aiRetValue[1] = 281;
				break;
			case 104:
				// ファイルなし
				aiRetValue[0] = 109;
				aiRetValue[1] = 0;
				break;
			default:
				aiRetValue = null;             // 不正値
				break;
		}
        return aiRetValue;
	}
	
	/**
	 * 　UPOSエラーコードから例外を作成して返す。<BR>
	 * 　<BR>
	 * 　<詳細><BR>
	 * 　エラーコードからUPOS用例外を生成して返す。<BR>
	 * <BR>
	 * @param aiErrorCode					エラーコード<BR>
	 * @param iFirmwareErrorType			コンポーネントエラー種別<BR>
	 * @return 						エラーコード例外<BR>
	 */
	protected JposException createUPOSException(int[] aiErrorCode, int iFirmwareErrorType)
	{
		String strMessage = "";
		
		//--------------------------------------------
		// エラー種別からメッセージを決定
		//--------------------------------------------
		switch (iFirmwareErrorType)
		{
			case 100:
				// ファーム処理中に異常が発生した場合
				strMessage = "The error occurred during firmware processing.";
				break;
			case 101:
				// ファームウェア処理で通信異常が発生した場合
				strMessage = "It failed to the communication of firmware processing.";
				break;
			case 102:
				// ファームウェアの書き換えに失敗した場合
				strMessage = "It failed to the rewriting of firmware.";
				break;
			case 103:
				// ファームウェアのファイルが不正な場合
				strMessage = "The file of firmware is illegal.";
				break;
			case 104:
				// ファームウェアの指定ファイルが無い場合
				strMessage = "The file was not found.";
				break;
		}
		
		return new JposException(aiErrorCode[0], aiErrorCode[1], strMessage);
	}
	
	/**
	 * イベント登録待ち状態が解除されるまで待機する。<BR>
	 */
	protected void waitEventRegist()
	{
		synchronized ( m_objWaitEventRegistObject )
		{
			// If the gate is already open, one waiting thread is woken and the loop below is
			// skipped.
			if ( m_bWaitEventRegist == false )
			{
				m_objWaitEventRegistObject.notify();
			}
			
			// Blocks every listener call until updateFirmware clears the gate after its own wait.
			while( m_bWaitEventRegist == true )
			{
				try
				{
					// ロックフラグがtrueの間待ち続ける
					m_objWaitEventRegistObject.wait();
				}
				catch ( InterruptedException ex )
				{
					// 割り込みは無視する
				}
			}
		}
	}
	
	/**
	 * FirmProgressEvent を生成
	 *
	 * @param iProgress 進捗状況<BR>
	 */
	protected FirmProgressEvent createFirmProgressEvent(int iProgress)
	{
	    return new FirmProgressEvent(iProgress, this);
	}
	
	/**
	 * FirmProcessEndEvent を生成
	 *
	 * @param iResult 処理結果<BR>
	 */
	protected FirmProcessEndEvent createFirmProcessEndEvent(int iResult)
	{
	    return new FirmProcessEndEvent( iResult, this );
	}
	
	/**
	 * FirmProcessErrorEvent を生成
	 *
	 * @param aiErrorCode エラーコード<BR>
	 */
	protected FirmProcessErrorEvent createFirmErrorEvent(int[] aiErrorCode)
	{
	    // Expects an array of at least two codes: the error code first, then the extended code.
	    return new FirmProcessErrorEvent( aiErrorCode[0], aiErrorCode[1], this );
	}
	
	/**
	 * ファームウェア実行後処理をインターフェースで呼び出す。<BR>
	 * 失敗した場合は復帰処理スレッドを再開させる。<BR>
	 * 
	 * @throws JposException 実行後処理に失敗した場合<BR>
	 */
	protected void finishProcess()throws JposException
	{
		//--------------------------------------------
		// ファームウェア実行後処理
		//--------------------------------------------
		try
		{
			m_objBaseNotifyFirmProcess.processEndOfFirm();
		}
		catch ( JposException ex )
		{
			// On failure, the recover thread is resumed before rethrowing, so recovery runs in the
			// background while the caller handles the exception;
			// isSuspendRecoverFromFirmwareProcess reports whether it is still running.
			m_objRecoverThread.resumeThread();
			m_objRecoverThread.setFirmThreadSuspend(false);
			throw ex;
		}
	}
	
	/**
	 * ファームウェア処理の終了を待ち、復帰処理スレッドを停止する。<BR>
	 */
	@Override
	public void suspendRecoverFromFirmwareProcess()
	{
		synchronized( m_objFirmwareLockObject )
		{
			if ( m_bFirmwareProcessFlag == false )
			{
				// ファームウェア処理は実行していない
				m_objFirmwareLockObject.notify();
			}
			
			// Waits for any running operation, so the recover thread is never suspended in the
			// middle of one.
			while( m_bFirmwareProcessFlag == true )
			{
				try
				{
					// ロックフラグがtrueの間待ち続ける
					m_objFirmwareLockObject.wait();
				}
				catch ( InterruptedException ex )
				{
					// 割り込みは無視する
				}
			}
		}
		if ( m_objRecoverThread != null )
		{
			// Suspending is skipped before initialization and after finalization, when no thread
			// exists.
			m_objRecoverThread.suspendThread();
		}
	}
	
	/**
	 * 復帰処理スレッドが停止中かを返す。<BR>
	 * スレッドが無い場合は true を返す。<BR>
	 * 
	 * @return 停止中なら true、復帰処理中なら false<BR>
	 */
	@Override
	public boolean isSuspendRecoverFromFirmwareProcess()
	{
		// Reports true when no recover thread exists, which is the case before initialization and
		// after finalization.
		boolean bRetValue = true;
		if ( m_objRecoverThread != null )
		{
			bRetValue = m_objRecoverThread.isSuspend();
		}
		
		return bRetValue;
	}
}
