/*
 * Drives a scanner on a shared printer port: the public calls check that no scan is running, then
 * either send a command and wait for its reply, or hand a setting snapshot to a ScanProcessThread
 * through startScan. The BaseScanProcess methods (startScanProcess, receiveDataPacket,
 * receiveErrorPacket, cancelScanProcess, endScanProcess) carry out the scan steps around that
 * thread. Every write goes through outputData, which serializes on a write lock, adds the
 * printer-select prefix when the port is not held exclusively, and blocks until commSendOccurred
 * reports the send. Information replies come in through notifyPrinterResponse and wake a waiter
 * only when they match the one armed request type. initializeInstance must run before any other
 * call, and deleteInstance stops the thread and unregisters from the port.
 */
package jp.co.calvanor.upos.core.v1_14_0001.check.scan;

import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.pos.comm.v4_0001.CommPortEvent;
import jp.co.calvanor.pos.comm.v4_0001.CommPortListener;
import jp.co.calvanor.pos.comm.v4_0001.CommSendEvent;
import jp.co.calvanor.pos.comm.v4_0001.CommSendListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseEvent;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.BaseCheckState;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.upos.check.scan.ScanCapStruct;
import jp.co.calvanor.upos.check.scan.ScanCompleteEvent;
import jp.co.calvanor.upos.check.scan.ScanImageDataStruct;

/**
 * Serves as the scanning API and also as the listener for send completion, port errors and printer
 * responses. m_bReadStart, m_bPowerOFF and m_bReceiveError are written by these callbacks and read
 * by the scan steps. m_objWriteWait pairs each write with its completion, and m_objWaitInfo pairs
 * each query with its reply.
 */
public class ScanningControl
		implements BaseScanningControl, BaseScanProcess, CommSendListener, CommPortListener, PrinterResponseListener
{
	// プリンタ状態管理
	protected BaseCheckState m_objState = null;

	// 画像データパケット解析オブジェクト
	protected CommonPacketAnalyzer m_objAnalyzer = null;

	// ポートインスタンス
	protected BasePortControl m_objPort = null;

	// スキャナ仕様
	protected ScanCapStruct m_objCapStruct = null;

	// スキャン処理スレッドインスタンス
	protected ScanProcessThread m_objThread = null;

	// 事前スキャン実行判定
	protected boolean m_bPreScanExec = false;

	// 送信ロックオブジェクト
	protected Object m_objWriteLock = null;

	// 送信完了通知用オブジェクト
	protected Object m_objWriteWait = null;

	// 戻り値情報待ち合わせオブジェクト
	protected Object m_objWaitInfo = null;

	// 送信結果
	protected int m_iOutputResult = 0;

	// 送信完了フラグ
	protected volatile boolean m_bOutputResult = false;

	// 戻り値情報待ちタイプ
	protected int m_iWaitInfoType = 0;

	// 戻り値情報データ
	protected byte[] m_abyInfoData = null;

	// ポート排他制御
	protected boolean m_bPortExclusive = false;

	// プリンタ選択コマンド
	protected byte[] m_abySelectPrinter = { 0x1b, 0x3d, 0x01 };

	// ACK
	protected byte[] m_abyResponseACK = { 0x06 };

	// NAK
	protected byte[] m_abyResponseNAK = { 0x15 };

	// CAN
	protected byte[] m_abyResponseCAN = { 0x18 };

	// スキャン取消コマンド
	protected byte[] m_abyCancelInsert = { 0x10, 0x05, 0x03 };

	// スキャン取消コマンド(カード用)
	protected byte[] m_abyCancelInsertCard =
		{ 0x10, 0x14, 0x08, 0x01, 0x03, 0x14, 0x01, 0x06, 0x02, 0x08 };

	// カレント設定
	protected ScanSettingStruct m_objCurrentSetting = null;

	// スキャン設定保持領域
	protected ScanSettingStruct m_objScanningSetting = null;

	// デフォルト画像ID
	protected int m_iDefaultID = 1;

	// メモリの空きサイズ
	protected int m_iFreeMemorySize = 0;

	// ストレージリストデータ
	protected String m_strStorageList = "";

	// スキャン通知リスナーリスト
	protected Vector m_vEventListener = null;

	// オフライン通知受信フラグ
	protected boolean m_bPowerOFF = false;

	// スキャン読み込み開始フラグ
	protected boolean m_bReadStart = false;

	// エラー発生フラグ
	protected boolean m_bReceiveError = false;

	// クランプ時間[ms]
	protected int m_iClampTime = 0;

	//---------------------------------------------------------------------------------------------
	// スキャン機能登録
	//---------------------------------------------------------------------------------------------
	public void initializeInstance(BasePortControl objPort, BaseCheckState objState,
									ScanCapStruct objCapStruct)
	{
		// Works on its own clone of the capabilities, so the choices made below and in the command
		// builders do not follow later changes to the caller's object.
		m_objCapStruct = (ScanCapStruct)(objCapStruct.clone());

		m_objCurrentSetting = new ScanSettingStruct();

		//--- 画像IDの設定
		if ( m_objCapStruct.getSupportStorage() ) {
			// With storage support the default image ID is 0xffff, otherwise 1; scan() always
			// stamps this ID, and createScanCommand splits it into low then high byte (0xffff
			// gives ff ff, 1 gives 01 00).
			m_iDefaultID = 0xffff;
		}
		else {
			m_iDefaultID = 0x0001;
		}

		//--- 画像データ解析オブジェクトの割り当て
		if ( m_objCapStruct.getSupportBinary() ) {
			// The analyzer follows the binary capability, as does the format byte in
			// createReceiveFormatCommand, so packets are parsed in the format the printer was
			// asked to send.
			m_objAnalyzer = new BinaryPacketAnalyzer();
		}
		else {
			m_objAnalyzer = new AsciiPacketAnalyzer();
		}

		//--- 通知先リスト
		m_vEventListener = new Vector();

		//--- ロックオブジェクトを作成
		m_objWriteLock = new Object();
		// Three separate monitors: one serializes writes, one carries send completion and one
		// carries information replies, so a completion or reply callback can run while a writer
		// holds m_objWriteLock.
		m_objWriteWait = new Object();
		m_objWaitInfo = new Object();

		// The port and state are assigned before the listeners are registered and the thread is
		// started, because the callbacks and outputData dereference m_objPort.
		m_objState = objState;
		m_objPort = objPort;

		//--- コールバックにリスナを登録
		m_objPort.addCommSendListener(this);
		m_objPort.addCommPortListener(this);

		//--- スキャン処理スレッドを登録
		m_objThread = new ScanProcessThread();
		// The thread gets this object as its process target and is started last, after every field
		// that outputData and the callbacks touch has been created.
		m_objThread.initializeThread(this);

		m_objThread.startThread();
	}

	//---------------------------------------------------------------------------------------------
	// スキャン機能解除
	//---------------------------------------------------------------------------------------------
	public void deleteInstance()
	{
		// The thread is stopped first so that no scan step is still writing while the listeners
		// and port reference are dropped below.
		m_objThread.stopThread();
		m_objThread = null;

		// Unregisters from the port before the port reference is nulled; removeCommPortListener
		// and removeCommSendListener need m_objPort.
		m_objPort.removeCommPortListener(this);
		m_objPort.removeCommSendListener(this);
		m_objPort = null;

		m_objState = null;
		m_vEventListener.removeAllElements();
		m_vEventListener = null;

		m_objAnalyzer.deleteInstance();
		m_objAnalyzer = null;

		m_objWriteLock = null;
		m_objWriteWait = null;
		m_objWaitInfo = null;
	}

	//---------------------------------------------------------------------------------------------
	// スキャナ仕様取得
	//---------------------------------------------------------------------------------------------
	public ScanCapStruct getCapStruct()
	{
		// Hands out a clone, so callers cannot change the capabilities this object builds its
		// commands from.
		return (ScanCapStruct)m_objCapStruct.clone();
	}

	//---------------------------------------------------------------------------------------------
	// プリンタへコマンド出力
	//---------------------------------------------------------------------------------------------
	public synchronized void output(byte[] abyData, boolean bFlow, boolean bExclusive)
		throws ScanException
	{
		//--- スキャン中のチェック
		checkScanning();

		//--- コマンドの送信
		outputData(abyData, bFlow, bExclusive);
	}

	//---------------------------------------------------------------------------------------------
	// スキャンの実行(取り込み)
	//---------------------------------------------------------------------------------------------
	public synchronized void scan() throws ScanException
	{
		//--- スキャン中のチェック
		checkScanning();

		//--- 設定のスナップショットを作成
		ScanSettingStruct objSetting = (ScanSettingStruct)(m_objCurrentSetting.clone());

		//--- 画像取り込み方式
		objSetting.setStorage(false);

		//--- 設定する際の画像IDは下記に固定される
		objSetting.setID(m_iDefaultID);

		//--- スキャン処理の実行
		m_objThread.startScan(objSetting);
	}

	//---------------------------------------------------------------------------------------------
	// スキャンの実行(事前スキャン)
	//---------------------------------------------------------------------------------------------
	public synchronized void preScan(int iSlipSide) throws ScanException
	{
		//--- スキャン中のチェック
		checkScanning();

		//--- 第一、第二選択時以外は第一面選択
		int iSelectSide = iSlipSide;
		// Any side other than 1 or 2, for example 0 or 5, falls back to side 1.
		if ( (iSelectSide != 1) &&
			 (iSelectSide != 2) )
		{
			iSelectSide = 1;
		}

		//--- 事前スキャンコマンドの発行
		selectActiveSheet(3);
		// selectActiveSheet(3) runs before the try, so if it fails the exception propagates
		// without the cancel handling below. Inside the try, the prescan waits synchronously for
		// its reply and then the requested side is selected.
		try {
			preScanImage();
			selectActiveSheet(iSelectSide);
		}
		catch ( ScanException ciex ) {
			//--- ※もしも途中で例外が発生した場合は、ここでキャンセルとする
			m_objScanningSetting = (ScanSettingStruct)(m_objCurrentSetting.clone());
			// On failure a copy of the current settings, forced to type 1, becomes
			// m_objScanningSetting, which cancelScanProcess and endScanProcess read. resumeThread
			// is then called and the original exception is rethrown; m_bPreScanExec is set only
			// when the whole sequence succeeds.
			m_objScanningSetting.setType(1);
			m_objThread.resumeThread();

			//--- 例外は再スローする
			throw ciex;
		}

		//--- 事前スキャン実施済みフラグを立てる
		m_bPreScanExec = true;
	}

	//---------------------------------------------------------------------------------------------
	// スキャンの実行(スキャン結果保存)
	//---------------------------------------------------------------------------------------------
	public synchronized void store(int iID) throws ScanException
	{
		//--- スキャン中のチェック
		checkScanning();

		//--- 設定のスナップショットを作成
		ScanSettingStruct objSetting = (ScanSettingStruct)(m_objCurrentSetting.clone());
		// With storage set, createScanCommand puts 0x31 in byte 8, and the ID comes from the
		// caller instead of m_iDefaultID.
		objSetting.setStorage(true);
		objSetting.setID(iID);

		//--- スキャン処理の実行 ※画像IDは上位で指定
		m_objThread.startScan(objSetting);
	}

	//---------------------------------------------------------------------------------------------
	// スキャンの実行（画像読み出し)
	//---------------------------------------------------------------------------------------------
	public synchronized void retrieve(int iID) throws ScanException
	{
		//--- スキャン中のチェック
		checkScanning();

		//--- 設定のスナップショット相当を作成
		ScanSettingStruct objSetting = new ScanSettingStruct();
		// Builds a fresh setting instead of cloning the current one. Type 3 makes startScanProcess
		// send createRetrieveCommand without the setting command, skips sheet selection, and makes
		// checkScanFeasible return without a query.
		objSetting.setID(iID);

		//--- スキャン方式、面は無関係
		objSetting.setType(3);
		objSetting.setSide(0);

		//--- スキャン処理の実行 ※画像IDは上位で指定
		m_objThread.startScan(objSetting);
	}

	//---------------------------------------------------------------------------------------------
	// メモリの空き容量取得
	//---------------------------------------------------------------------------------------------
	public synchronized void updateFreeMemorySize() throws ScanException
	{
		//--- スキャン中のチェック
		checkScanning();

		//--- スキャン残量取得のコマンドを発行する
		byte[] abyCommand = { 0x1d, 0x28, 0x47, 0x02, 0x00, 0x47, 0x30 };
		// The wait type is armed before the send; a reply that arrived before arming would not be
		// matched. Type 2 accepts only replies whose byte 1 is 0x41.
		initializeWaitInformation(2);
		outputData(abyCommand, true, false);

		//--- 情報が返るのを待つ
		byte[] abyResponse = waitInformationResponse(10000);

		//--- エラーのチェック
		if ( abyResponse == null ) {
			// A null reply means nothing matched within the 10 s wait, which gives up once less
			// than 50 ms remain.
			throw new ScanException(201);
		}

		//--- コマンドフォーマットのチェックと取得
		if ( (abyResponse.length >= 4) && (abyResponse[1] == 0x41) ) {
			//--- スキャン残量を取得し、メンバに保存
			int iCount = 0;
			// The bytes from index 2 up to, but not including, the last byte are read as decimal
			// digits from their low nibbles. For example a 6-byte reply with '1','2','8' at
			// indexes 2 to 4 gives 1*100 + 2*10 + 8 = 128.
			int iNumber = 0;
			int iLength = abyResponse.length - 1;
			for ( iCount = 2; iCount < iLength; iCount++ ) {
				iNumber *= 10;
				iNumber += (abyResponse[iCount] & 0x0f);
			}
			m_iFreeMemorySize = iNumber;
		}
		else {
			throw new ScanException(203, "Failed to obtain the information.");
		}
	}

	//---------------------------------------------------------------------------------------------
	// 画像IDリスト取得
	//---------------------------------------------------------------------------------------------
	public synchronized void updateStorageList() throws ScanException
	{
		//--- スキャン中のチェック
		checkScanning();

		// The list can arrive in several replies; the data part of each one collects here until a
		// reply marks the end.
		ByteArrayOutputStream objResponseBuffer = new ByteArrayOutputStream();
		ScanException objException = null;
		int iDataLength = 0;
		boolean bNext = true;
		byte[] abyResponse = null;

		//--- ID一覧を取得するコマンドを発行してデータを受け取る
		byte[] abyCommand = { 0x1d, 0x28, 0x47, 0x04, 0x00, 0x46, 0x30, 0x49, 0x44 };
		// Each round re-arms the wait, sends the current bytes (the query first, then an ACK for
		// the previous part) and waits for the next part. Every send in the loop asks for
		// exclusivity, so the port stays held across rounds.
		while ( bNext ) {
			initializeWaitInformation(3);
			outputData(abyCommand, true, true);

			//--- 情報が返るのを待つ
			abyResponse = waitInformationResponse(10000);
			//--- エラーのチェック
			if ( abyResponse == null ) {
				// On a timeout or a reply shorter than 4 bytes the loop stops and CAN is queued
				// instead of ACK, so the final send below aborts the transfer.
				objException = new ScanException(201);
				abyCommand = m_abyResponseCAN;
				break;
			}
			else if ( abyResponse.length < 4 ) {
				objException =
					new ScanException(203, "Failed to obtain the information.");
				abyCommand = m_abyResponseCAN;
				break;
			}

			//--- 先頭3バイトと終端1バイトを除いたデータ部のみを取得する
			iDataLength = abyResponse.length - 4;
			// Drops the 3-byte header and the 1-byte trailer; for example, a 10-byte reply adds
			// the six bytes at indexes 3 to 8.
			objResponseBuffer.write(abyResponse, 3, iDataLength);

			//--- 最後のデータなら終了、ACK応答を行う
			if ( abyResponse[2] == 0x40 ) {
				// Byte 2 equal to 0x40 marks the last part; any other value leads to another round
				// after the ACK.
				bNext = false;
			}
			abyCommand = m_abyResponseACK;
		}

		//--- 継続データの応答
		outputData(abyCommand, true, false);

		// The final ACK or CAN above is sent without exclusivity, which releases the port held
		// during the loop, and only then is a stored exception rethrown.
		if ( objException != null ) {
			//---  例外が発生していれば再スローする
			throw objException;
		}

		//--- IDリストを構築する
		byte[] abyListBytes = objResponseBuffer.toByteArray();
		// Decodes with the platform default charset. The 0x1f separators become commas and one
		// trailing comma is cut, so parts "1", "2" followed by a final separator end up as "1,2".
		String strStorageList = new String(abyListBytes);
		strStorageList = strStorageList.replace((char)0x1f, ',');

		//--- 終端のカンマは削除
		if ( strStorageList.endsWith(",") == true ) {
			strStorageList = strStorageList.substring(0, strStorageList.length() - 1);
		}
		m_strStorageList = strStorageList;
	}

	//---------------------------------------------------------------------------------------------
	// スキャン残量取得
	//---------------------------------------------------------------------------------------------
	public int getFreeMemorySize()
	{
		// Value cached by the last successful updateFreeMemorySize; 0 until one succeeds.
		return m_iFreeMemorySize;
	}

	//---------------------------------------------------------------------------------------------
	// 画像IDリスト取得
	//---------------------------------------------------------------------------------------------
	public String getStorageList()
	{
		// Value cached by the last successful updateStorageList; it keeps its initial value until
		// one succeeds.
		return m_strStorageList;
	}

	//---------------------------------------------------------------------------------------------
	// スキャンの取消
	//---------------------------------------------------------------------------------------------
	 public synchronized void cancel()
	{
		//--- スキャン中の場合、スキャン処理をキャンセル
		if ( m_objThread.isScanning() ) {
			// Only a running scan is cancelled; when idle this sends nothing.
			m_objThread.cancelScan();
		}
	}

	//---------------------------------------------------------------------------------------------
	 // スキャン中判断
	 //---------------------------------------------------------------------------------------------
	 public synchronized boolean isScanning()
	 {
		return m_objThread.isScanning();
	 }

	//---------------------------------------------------------------------------------------------
	//  スキャン処理のリセット(例外発生時、設定に依存しないキャンセル)
	//---------------------------------------------------------------------------------------------
	public synchronized void resetScanProcess()
	{
		//--- スキャン中のリセットは未サポート
		if ( m_objThread.isScanning() ) {
			// While a scan runs it returns silently, leaving the setting, the analyzer and the
			// prescan flag unchanged.
			return;
		}

		//--- スキャンリセット
		m_objScanningSetting = null;

		//--- 画像データ解析リセット
		m_objAnalyzer.reset();

		//--- 事前スキャン実行済みフラグをクリアする
		m_bPreScanExec = false;
	}

	//---------------------------------------------------------------------------------------------
	// 受信タイムアウトの設定
	//---------------------------------------------------------------------------------------------
	public void setReadTimeout(int iFirstBlock, int iPacket)
	{
		//--- スキャンスレッドにタイムアウト時間を設定する
		m_objThread.setTimeout(iFirstBlock, iPacket);
	}

	//-------------------------------------------------------------------------------
	// クランプ時間の設定
	//-------------------------------------------------------------------------------
	public void setClampTime(int iTime)
	{
		// Negative times become 0. selectActiveSheet(3) sends m_iClampTime / 100, so 250 ms is
		// sent as 2.
		int iClampTime = iTime;
		if ( iClampTime < 0 ) {
			iClampTime = 0;
		}
		m_iClampTime = iClampTime;
	}

	//---------------------------------------------------------------------------------------------
	// スキャンの設定
	//---------------------------------------------------------------------------------------------
	public synchronized void setScanSetting(ScanSettingStruct objSetting)
	{
		//--- 設定をスナップショットとする
		m_objCurrentSetting = (ScanSettingStruct)(objSetting.clone());
	}

	//---------------------------------------------------------------------------------------------
	// リスナ登録
	//---------------------------------------------------------------------------------------------
	public void addScanListener(ScanListener objListener)
	{
		// Duplicates are ignored, so a listener added twice still gets each event once.
		if ( m_vEventListener.contains(objListener) == false ) {
			m_vEventListener.addElement(objListener);
		}
	}

	//---------------------------------------------------------------------------------------------
	// リスナクリア
	//---------------------------------------------------------------------------------------------
	public void removeScanListener(ScanListener objListener)
	{
		if ( m_vEventListener.contains(objListener) == true ) {
			m_vEventListener.removeElement(objListener);
		}
	}

	//---------------------------------------------------------------------------------------------
	// プリンタ応答リスナ取得
	//---------------------------------------------------------------------------------------------
	public PrinterResponseListener getPrinterResponseListener()
	{
		return this;
	}

	//---------------------------------------------------------------------------------------------
	// データ受信コールバック
	//---------------------------------------------------------------------------------------------
	public void notifyPrinterResponse(PrinterResponseEvent printerResponseEvent)
	{
		// Dispatches on the response type value. The branches below clear m_bReceiveError under
		// different conditions; commPortOccurred sets it.
		int iResponseType = printerResponseEvent.getResponseType();
		if ( iResponseType == 2048 ) {
			//--- 読み込み中はパケットデータとして受け取る
			if ( m_objThread.isScanning() ) {
				// During a scan the packet goes to the thread with its input-error flag; outside a
				// scan, packet responses are ignored.
				boolean bError = false;
				if ( printerResponseEvent.getInputError() == 1 ) {
					bError = true;
				}
				m_objThread.setPacketData(printerResponseEvent.getResponseByteArray(), bError);
				m_bReceiveError = false;	// スキャンの際はここでクリアする
			}
		}
		//--- 情報応答の場合
		else if ( (iResponseType == 1024) || (iResponseType == 64) )
		{
			//--- パケットデータ取得失敗にする
			if ( m_objThread.isScanning() && m_bReadStart ) {
				// Only once the capture command has been sent (m_bReadStart) does an information
				// response with an input error count as a failed packet. The bytes are still
				// offered to the information matcher below.
				if ( printerResponseEvent.getInputError() == 1 ) {
					m_objThread.setPacketData(null, true);
				}
			}
			m_bReceiveError = false;

			//--- 待ち合わせている情報か解析する
			analyzeScanInformationData(printerResponseEvent.getResponseByteArray());
		}
		// オフライン通知発生コールバック
		else if ( iResponseType == 8 )
		{
			// Offline values 1 or 2002 during reading set m_bPowerOFF. cancelScanProcess then
			// sends no CAN or cancel command, and endScanProcess releases exclusivity instead of
			// ejecting.
			if ( m_objThread.isScanning() && m_bReadStart ) {
				int iResponse = printerResponseEvent.getResponseInt();
				if ( (iResponse == 1) || (iResponse == 2002) ) {
					m_bPowerOFF = true;
					m_objThread.cancelScan();
				}
			}
		}
		// 受信エラー通知
		else if ( iResponseType == 8192 )
		{
			//--- パケットデータ取得失敗にする
			if ( m_objThread.isScanning() && m_bReadStart ) {
				// A receive-error response fails the current packet only while reading; the flag
				// is cleared in every case.
				if ( printerResponseEvent.getInputError() == 1 ) {
					m_objThread.setPacketData(null, true);
				}
			}

			//--- エラー受信を初期化
			m_bReceiveError = false;
		}
		else if ( (iResponseType == 65536) &&
				  (m_objThread.isScanning()) &&
				  (m_bReceiveError) )
		{
			//--- パケットデータ取得失敗にする
			m_objThread.setPacketData(null, true);
			// Type 65536 turns a port error flagged earlier by commPortOccurred into a failed
			// packet, but only while scanning; otherwise the flag stays set.
			m_bReceiveError = false;
		}
	}

	//---------------------------------------------------------------------------------------------
	// データ送信完了コールバック
	//---------------------------------------------------------------------------------------------
	public void commSendOccurred(CommSendEvent commSendEvent)
	{
		//--- 送信完了を待っているコマンドデータの送信完了コールバック
		synchronized ( m_objWriteWait ) {
			//--- 送信結果の通知
			m_iOutputResult = commSendEvent.getType();
			// Result and flag are written under m_objWriteWait, so waitOutput, which loops on
			// m_bOutputResult, sees them together when woken.
			m_bOutputResult = true;
			m_objWriteWait.notify();
		}
	}

	//---------------------------------------------------------------------------------------------
	// ポートイベント
	//---------------------------------------------------------------------------------------------
	public void commPortOccurred(CommPortEvent commPortEvent)
	{
		//--- 受信エラー発生
		m_bReceiveError = true;
	}

	//---------------------------------------------------------------------------------------------
	// 画像データの取り込み
	//---------------------------------------------------------------------------------------------
	public void startScanProcess(ScanSettingStruct objSetting) throws ScanException
	{
		// Order of steps: format command, setting command (not for type 3), analyzer reset, sheet
		// move, feasibility check, optional prescan, and then the capture command. m_bReadStart is
		// set last, so a failure during setup is never handled as a reading error.
		byte[] abyCommand = null;

		//--- エラーフラグをクリアする
		m_bReceiveError = false;

		//--- 設定のスナップショットを作成
		m_objScanningSetting = objSetting;
		// Stores the given object itself, not a clone, so createAreaSettingCommand and the cancel
		// and end steps read this scan's setting.
		int iScanType = objSetting.getType();

		//--- データ送信の形式コマンドの設定
		abyCommand = createReceiveFormatCommand();
		// Asks for exclusivity, so the port stays held from here through the capture command;
		// outputData releases it on a later non-exclusive send, or when the send that took it
		// fails.
		outputData(abyCommand, true, true);

		//--- スキャン設定/スキャンコマンドの作成
		if ( iScanType == 3 ) {
			//--- 画像データの取り込みコマンドの作成
			abyCommand = createRetrieveCommand(objSetting);
		}
		else {
			//--- 取り込み設定コマンドの作成
			abyCommand = createSettingCommand(objSetting);
			outputData(abyCommand, true, true);

			//--- スキャンコマンドの作成
			abyCommand = createScanCommand(objSetting);
		}

		//--- 画像データ解析内容の初期化
		m_objAnalyzer.initializeAnalyzer(objSetting);

		//--- スキャン種別ごとのシート選択
		switch ( iScanType ) {
		// Type 1 moves the slip with the clamp-time sequence and type 2 uses sheet 4; both take
		// exclusivity. Type 3 moves nothing.
		case 1:
			selectActiveSheet(3);
			break;
		case 2:
			selectActiveSheet(4);
			break;
		}

		//--- スキャン可能か確認
		checkScanFeasible(objSetting);

		//--- 事前スキャン
		if ( (iScanType == 1) && (objSetting.getPreScan() == true) ) {
			// Prescan happens only for type 1 with the prescan option, after the feasibility
			// check, and waits for its reply.
			preScanImage();
		}

		//--- 画像の取り込み
		outputData(abyCommand, true, true);

		// The response callbacks use this flag to decide whether input errors and offline notices
		// fail the running scan.
		m_bReadStart = true;
	}

	//---------------------------------------------------------------------------------------------
	// データパケット受信時処理
	//---------------------------------------------------------------------------------------------
	public int receiveDataPacket(byte[] abyData)
	{
		// Returns 1 to keep reading, 0 when the scan is over, and 2 when no reply was sent after
		// an error.
		int iAnalyzeResult = 0;
		int iRet = 1;
		byte[] abyResponse = m_abyResponseACK;

		//--- パケットを解析
		iAnalyzeResult = m_objAnalyzer.analyzePacketData(abyData);
		// Mapping: analyzer 1 gives ACK and 1; 3 asks the listeners; 4 sends CAN and reports the
		// image; any other value gives ACK, 0 and an image report after the ACK.
		switch ( iAnalyzeResult ) {
		case 1:
			//--- 継続応答(ACK)を送信する
			iRet = 1;
			break;
		case 3:
			//--- ここでのエラーは受信データの異常なので、コール元に通知を上げる
			if ( notifyError(m_objAnalyzer.getResult()) != 2 ) {
				iRet = 2;
			}
			break;
		case 4:
			//--- CANを送信して終了通知を上げる
			iRet = 0;
			// For result 4 the end notice goes out before CAN is sent; for the other finishing
			// results the ACK goes first.
			abyResponse = m_abyResponseCAN;
			notifyScanEnd(m_objAnalyzer.getImageData());
			break;
		default:
			iRet = 0;
			break;
		}

		//--- ACK/CANを送信する
		if ( iRet != 2 ) {
			// bFlow false passes flow value 100 to writePort instead of 1. A send failure is
			// dropped, so the return value still reflects the analysis.
			try {
				// 送信完了待ちを行うとコンボコネクタでデッドロックするため
				// 完了待を行わない
				outputData(abyResponse, false, true);
			}
			catch ( ScanException ciex ) {
				//--- これはデータの送信に関する例外なので例外を無視して終了する
			}
		}

		// For example, analyzer result 2 sends ACK, returns 0 and reports the image once here.
		// Result 4 was already reported above, so it is not reported again.
		if ( (iRet == 0) && (iAnalyzeResult != 4) ) {
			//--- 全データを受信し終えたので終了通知を上げる
			notifyScanEnd(m_objAnalyzer.getImageData());
		}

		return iRet;
	}

	//---------------------------------------------------------------------------------------------
	// エラーパケット受信時処理
	//---------------------------------------------------------------------------------------------
	public int receiveErrorPacket()
	{
		// Stays 2 unless a listener answers 3 and the NAK send succeeds, which gives 1; a failed
		// NAK send leaves 2.
		int iRet = 2;

		//--- エラーを通知してNAK送信処理を行わせるか、再送を求める
		if ( notifyError(102) == 3 ) {
			//--- 再送指示があったのでNAK送信を行う
			try {
				// 送信完了待ちを行うとコンボコネクタでデッドロックするため
				// 完了待ちを行わない
				outputData(m_abyResponseNAK, false, true);
				iRet = 1;
			}
			catch ( ScanException ciex ) {
				//--- これはデータの送信に関する例外なので例外を無視して終了する
			}
		}
		return iRet;
	}

	//---------------------------------------------------------------------------------------------
	// スキャン処理キャンセル(動作中のスキャンをキャンセルする際の処理)
	//---------------------------------------------------------------------------------------------
	public void cancelScanProcess()
	{
		//--- 事前スキャン実行済みフラグをクリアする
		m_bPreScanExec = false;

		//--- PowerOFFの場合は操作するとエラーになるので応答を送信しない
		if ( m_bPowerOFF ) {
			// After power-off only error 4 reaches the listeners; nothing is written to the port.
			notifyError(4);
			return;
		}

		try {
			//--- キャンセルレスポンスを返す
			// 送信完了待ちを行うとコンボコネクタでデッドロックするため
			// 完了待ちを行わない
			outputData(m_abyResponseCAN, false, true);

			//--- キャンセルコマンドを送信する
			int iScanType = 1;
			// Defaults to the slip cancel bytes. The card sequence is used only when a setting
			// exists, reading has not started and the type is 2.
			byte[] abyCancel = m_abyCancelInsert;

			//--- 設定がnull、または読取り開始後の場合はチェック取消コマンドを送信する
			if ( (m_objScanningSetting != null) && (m_bReadStart == false) ) {
				//--- スキャン設定に従う
				iScanType = m_objScanningSetting.getType();
				if ( iScanType == 2 ) {
					abyCancel = m_abyCancelInsertCard;
				}
			}
			outputData(abyCancel, false, true);
		}
		catch ( ScanException ciex ) {
			//--- これはデータの送信に関する例外なので例外を無視して終了する
		}
	}

	//---------------------------------------------------------------------------------------------
	// スキャン処理終了
	//---------------------------------------------------------------------------------------------
	public void endScanProcess() throws ScanException
	{
		//--- 読み取り終了状態とする
		m_bReadStart = false;

		//--- PowerOFF後であれば、排他状態をリセットする
		if ( m_bPowerOFF ) {
			//--- 排他フラグを戻す
			if ( m_bPortExclusive == true ) {
				// After power-off, exclusivity held from the scan is released and no eject is
				// sent. If the release throws, m_bPowerOFF stays set.
				exclusivePort(false);
			}

			//--- PowerOFFフラグをクリアする
			m_bPowerOFF = false;
			return;
		}

		//--- スキャン設定が解除されていたら処理しない
		if ( m_objScanningSetting == null ) {
			// The setting is null after resetScanProcess, and then nothing is ejected.
			return;
		}

		//--- 排出処理
		int iScanType = m_objScanningSetting.getType();
		if ( (iScanType == 1) ||
			 (iScanType == 2) )
		{
			// Types 1 and 2 send sheet 0 without exclusivity, so after this send completes
			// outputData releases the exclusivity held since the scan started.
			selectActiveSheet(0);
		}
	}

	//---------------------------------------------------------------------------------------------
	// データ受信のタイムアウト
	//---------------------------------------------------------------------------------------------
	public void notifyReceiveTimeout()
	{
		//--- タイムアウトを通知する
		notifyError(101);
	}

	//---------------------------------------------------------------------------------------------
	public void notifyCanceled()
	{
		//--- キャンセルを通知する
		notifyError(-1);
	}

	//---------------------------------------------------------------------------------------------
	// スキャン管理部分
	//---------------------------------------------------------------------------------------------
	// スキャン中チェック
	//---------------------------------------------------------------------------------------------
	protected void checkScanning() throws ScanException
	{
		// Raises 202 while the thread is scanning. The public command methods call it first, so
		// their commands are not mixed into a running scan's traffic.
		if ( m_objThread.isScanning() ) {
			throw new ScanException(202, "Under scanning.");
		}
	}

	//---------------------------------------------------------------------------------------------
	// データの送信
	//---------------------------------------------------------------------------------------------
	protected void outputData(byte[] abyData, boolean bFlow, boolean bNeedExclusive)
		throws ScanException
	{
		//--- 送信ロック(同時には送信しない)
		synchronized ( m_objWriteLock ) {
			//--- データの作成
			byte[] abyOutputData = abyData;

			//--- プリンタ排他が掛かっていない場合は、プリンタを選択してから送信する
			boolean bExclusiveChange = false;
			// Without exclusivity each send gets the 3-byte select prefix, so a 7-byte command
			// goes out as 10 bytes; while exclusive, bytes go out unprefixed.
			if ( m_bPortExclusive == false ) {
				//--- プリンタ選択データを追加
				abyOutputData = new byte[m_abySelectPrinter.length + abyData.length];
				System.arraycopy(m_abySelectPrinter, 0, abyOutputData, 0, m_abySelectPrinter.length);
				System.arraycopy(abyData, 0, abyOutputData, m_abySelectPrinter.length, abyData.length);
			}

			//--- 排他の要否判断
			if ( (m_bPortExclusive == false) && (bNeedExclusive == true) ) {
				//--- 一時的に排他を掛ける
				exclusivePort(bNeedExclusive);
				// Records that this call took exclusivity, so only this call's failure path gives
				// it back.
				bExclusiveChange = true;
			}

			//--- 送信オプション設定
			int iFlow = 1;
			if ( bFlow == false ) {
				iFlow = 100;
			}

			//--- 結果の初期化
			m_iOutputResult = 2;
			// Starts at 2 with the flag false. If no callback comes within 10 s, waitOutput
			// returns this 2, which is not 3, so the send counts as done.
			m_bOutputResult = false;

			try {
				//--- 送信発行
				try {
					m_objPort.writePort(abyOutputData, abyOutputData.length, 0, iFlow, this);
				}
				catch ( CommControlException cex1 ) {
					//--- 送信に失敗
					throw new ScanException(301, cex1);
				}

				//--- 送信完了待ち
				int iResult = waitOutput(10000);
				if ( iResult == 3 ) {
					//--- 送信に失敗
					throw new ScanException(204);
				}

				//--- 排他が不要であれば解除する
				if ( (m_bPortExclusive == true) && (bNeedExclusive == false) ) {
					// A held exclusivity is released after a successful non-exclusive send, so
					// each caller's flag decides whether the port stays held afterwards.
					exclusivePort(bNeedExclusive);
				}
			}
			catch ( ScanException ciex ) {
				//--- 一時的に排他を掛けていたのであれば元に戻す
				if ( bExclusiveChange  == true ) {
					//--- 排他が解除できない場合は、元の例外を優先させる
					try {
						// A failed release is swallowed so that the original send exception is the
						// one thrown.
						exclusivePort(false);
					}
					catch ( ScanException e ) {
						//--- 処理を継続し、元の例外を外に返す
					}
				}

				//--- 再例外とする
				throw ciex;
			}
		}
	}

	//---------------------------------------------------------------------------------------------
	// 送信完了待ち
	//---------------------------------------------------------------------------------------------
	protected int waitOutput(int iTimeout)
	{
		int iResult = 0;

		//--- タイムアウト用の情報を取得
		long lEndTime = System.currentTimeMillis() + iTimeout;
		long lWait = 0;

		//--- ロックを掛ける
		synchronized ( m_objWriteWait ) {
			//--- 送信完了コールバックが来るまで待ち合わせる
			while ( m_bOutputResult == false ) {
				// Works from a fixed deadline, so interrupts and early wakeups only resume waiting
				// for the time left; woken after 3 s of a 10 s wait, it waits about 7 s more.
				lWait = lEndTime - System.currentTimeMillis();
				if ( lWait <= 0 ) {
					break;
				}

				//--- 待ち合わせ
				try {
					m_objWriteWait.wait(lWait);
				}
				catch ( InterruptedException iex ) {
					//--- 割り込み例外では待ち合わせを継続する
				}
			}

			//--- 送信結果を返す
			iResult = m_iOutputResult;
			// Returns the callback's type if one arrived, otherwise the 2 that outputData set.
			return iResult;
		}
	}

	//---------------------------------------------------------------------------------------------
	// ポート排他制御
	//---------------------------------------------------------------------------------------------
	protected void exclusivePort(boolean bExclusive) throws ScanException
	{
		//--- ポート排他制御のインタフェースに排他要求をかける
		try {
			// m_bPortExclusive changes only after the port call succeeds, so on failure it keeps
			// its old value.
			m_objPort.exclusivePort(bExclusive, this);
		}
		catch ( CommControlException cex1 ) {
			//--- 排他実行に失敗
			throw new ScanException(301, cex1);
		}

		m_bPortExclusive = bExclusive;
	}

	//---------------------------------------------------------------------------------------------
	// 情報取得系処理
	//---------------------------------------------------------------------------------------------
	// 情報データ解析
	//---------------------------------------------------------------------------------------------
	protected void analyzeScanInformationData(byte[] abyData)
	{
		//--- 内部ロック
		synchronized ( m_objWaitInfo ) {
			//--- 待ち合わせている情報のコマンドか確認
			byte byType = 0x00;
			// The type byte is checked at index 1 only. While type 2 is armed, a reply with 0x41
			// at index 1 is taken, and any other reply leaves the waiter waiting.
			int iPosition = 1;		// バイナリには対応していない
			switch ( m_iWaitInfoType ) {
			case 1:
				//--- 事前スキャン
				byType = 0x40;
				break;
			case 2:
				//--- メモリの空き容量
				byType = 0x41;
				break;
			case 3:
				//--- 画像IDリスト
				byType = 0x76;
				break;
			case 4:
				//--- スキャン可否
				byType = 0x3a;
				break;
			}

			//--- 待ち合わせているコマンドであることを確認
			if ( (byType != 0x00) && (abyData.length > iPosition) && (abyData[iPosition] == byType) ) {
				//--- 一致したのでデータを取り込み、待ち合わせを行う利用側を解除する
				m_abyInfoData = abyData;
				// Disarming means later replies are not stored until initializeWaitInformation
				// arms a type again, so the first matching reply is the one kept.
				m_iWaitInfoType = 0;
				m_objWaitInfo.notify();
			}
		}
	}

	//---------------------------------------------------------------------------------------------
	// 情報応答待ちの初期化
	//---------------------------------------------------------------------------------------------
	protected void initializeWaitInformation(int iWaitType)
	{
		//--- 情報取得の無効化ロック
		synchronized ( m_objWaitInfo ) {
			//--- 情報取得フラグを設定
			m_abyInfoData = null;

			//--- 待ち合わせ開始
			m_iWaitInfoType = iWaitType;
		}
	}

	//---------------------------------------------------------------------------------------------
	// 情報応答待ち合わせ
	//---------------------------------------------------------------------------------------------
	protected byte[] waitInformationResponse(long lTimeout)
	{
		try {
			// Without a state object nothing can throw ScanException; a timeout gives null.
			return waitInformationResponse(lTimeout, null);
		}
		catch ( ScanException ex ) {
			//--- ここでは必ずnullを返す
		}
		return null;
	}

	//---------------------------------------------------------------------------------------------
	// 情報応答待ち合わせ
	//---------------------------------------------------------------------------------------------
	protected byte[] waitInformationResponse(long lTimeout, BaseCheckState objState)
		throws ScanException
	{
		byte[] abyReturn = null;
		long lEndTime = System.currentTimeMillis() + lTimeout;
		long lWaitTime = lTimeout;

		//--- 情報取得の無効化ロック
		synchronized ( m_objWaitInfo ) {
			//--- 情報が返るのを待つ
			while ( m_abyInfoData == null ) {
				lWaitTime = lEndTime - System.currentTimeMillis();
				// The wait ends once less than 50 ms remain, so a 10000 ms wait gives up after
				// about 9950 ms with null.
				if ( lWaitTime < 50 ) {	// 残り50ms未満なら待ち合わせを終了する
					break;
				}

				//--- 状態チェックを行う
				if ( objState != null ) {
					try {
						objState.confirmCondition(5);
					}
					catch ( IllegalParameterException ipex ) {	// ここでは例外が発生しないはず
					}
					catch ( PrinterStateException ptrex ) {
						// The state failure is wrapped as 302, which checkScanFeasible unwraps.
						throw new ScanException(302, ptrex);
					}

					// With a state object, waits in 100 ms slices and checks condition 5 before
					// each slice; the last slice can end up to 100 ms past the deadline.
					lWaitTime = 100;	// 状態チェックは100ms間隔
				}

				//--- スキャナからのレスポンスを待つ
				try {
					m_objWaitInfo.wait(lWaitTime);
				}
				catch ( InterruptedException iex ) {
					//--- 割り込み例外では待ち合わせを継続する
				}
			}

			//--- 結果をコピー
			abyReturn = m_abyInfoData;
		}

		return abyReturn;
	}

	//---------------------------------------------------------------------------------------------
	// スキャン終了通知
	//---------------------------------------------------------------------------------------------
	protected void notifyScanEnd(ScanImageDataStruct objImageData)
	{
		// The single image is wrapped in a one-element array for the event.
		ScanImageDataStruct[] aobjImage = new ScanImageDataStruct[1];
		aobjImage[0] = objImageData;

		//--- イベントオブジェクトを作成
		ScanCompleteEvent objComplete = new ScanCompleteEvent(this, aobjImage);

		//--- 各情報をユーザリスナに通知(同期型とする)
		int iSize = m_vEventListener.size();
		// Listeners are called in registration order on the calling thread, so a scan step waits
		// until all of them return.
		ScanListener objListener = null;
		for ( int iCount = 0; iCount < iSize; iCount++ ) {
			objListener = (ScanListener)(m_vEventListener.elementAt(iCount));
			objListener.scanComplete(objComplete);
		}

		//--- 事前スキャン実行済みフラグをクリアする
		m_bPreScanExec = false;
	}

	//---------------------------------------------------------------------------------------------
	// エラー通知
	//---------------------------------------------------------------------------------------------
	protected int notifyError(int iError)
	{
		// Each event carries the code and the value 1. The returned response is whatever the
		// listeners left in the event: receiveErrorPacket sends NAK on 3, and receiveDataPacket
		// keeps reading on 2.
		ScanErrorEvent objError = null;

		//--- イベントオブジェクトを作成
		objError =
			new ScanErrorEvent(this, iError, 1);

		//--- 各情報をユーザリスナに通知(同期型とする)
		int iSize = m_vEventListener.size();
		ScanListener objListener = null;
		for ( int iCount = 0; iCount < iSize; iCount++ ) {
			objListener = (ScanListener)(m_vEventListener.elementAt(iCount));
			objListener.scanError(objError);
		}

		//--- 応答を返す
		return objError.getErrorResponse();
	}

	//---------------------------------------------------------------------------------------------
	// スキャン可能確認(応答待ちの間、プリンタ状態を確認する)
	//---------------------------------------------------------------------------------------------
	protected void checkScanFeasible(ScanSettingStruct objSetting)
		throws ScanException
	{
		// Only types 1 and 2 are checked, with masks 4 and 8; any other type returns without
		// querying.
		int iType = objSetting.getType();

		//--- マスクを状態で判断する
		byte byMask = 0;
		switch ( iType ) {
		case 1:
			byMask = 4;
			break;
		case 2:
			byMask = 8;
			break;
		default:
			return;
		}

		//--- 可能か問い合わせるコマンドを発行する
		byte[] abyResponse = null;
		byte[] abyCommand = { 0x1d, 0x28, 0x47, 0x02, 0x00, 0x20, 0x30 };
		initializeWaitInformation(4);
		// Sent with exclusivity, which stays held into the capture command.
		outputData(abyCommand, true, true);

		//--- 情報が返るのを待つ
		try {
			// Passes the state so it is polled while waiting; an absent sheet stops the wait early
			// instead of running the full 10 s.
			abyResponse = waitInformationResponse(10000, m_objState);
		}
		catch ( ScanException ex ) {
			if ( ex.getErrorCode() == 302 ) {
				PrinterStateException ptrex = (PrinterStateException)(ex.getThrowable());
				// State error code 1 becomes 205 with a message for the slip or the card; other
				// state errors are rethrown as 302.
				if ( ptrex.getErrorCode() == 1 ) {
					//--- スキャン不可能エラーを作成する
					String strMessage = null;
					if ( iType == 1 ) {
						strMessage = "Check paper is not inserted.";
					}
					else {
						strMessage = "Card is not inserted.";
					}
					throw new ScanException(205, strMessage);
				}
			}

			//--- 状態エラーはそのまま返す
			throw ex;
		}

		//--- エラーのチェック
		if ( abyResponse == null ) {
			throw new ScanException(201);
		}

		//--- マスクでチェックする
		byte byState = abyResponse[2];
		// Byte 2 of the reply is tested against the mask; 0x0c blocks both types, 0x04 blocks only
		// type 1.
		if ( (byState & byMask) != 0 ) {
			throw new ScanException(202, "Scanning cannot be executed under the current condition.");
		}
	}

	//---------------------------------------------------------------------------------------------
	// アクティブシートの選択(初期化、面選択または伝票位置調整)
	//---------------------------------------------------------------------------------------------
	protected void selectActiveSheet(int iSheet) throws ScanException
	{
		//--- 下記コマンドを送信する
		boolean bExclusive = false;
		// Sheets 0, 1 and 2 patch bytes 5 and 6 of this base command and are sent without
		// exclusivity; 3 and 4 replace the whole sequence and ask for exclusivity. Any other value
		// sends the base command unchanged, the same as sheet 0.
		byte[] abySelectSheet = { 0x1d, 0x28,0x47, 0x02, 0x00, 0x50, 0x02 };
		switch ( iSheet ) {
		case 0:
			abySelectSheet[6] = 0x02;
			break;
		case 1:
			abySelectSheet[5] = 0x30;
			abySelectSheet[6] = 0x04;
			break;
		case 2:
			abySelectSheet[5] = 0x30;
			abySelectSheet[6] = 0x44;
			break;
		// Byte 6 carries the clamp time in hundreds of ms; 1500 ms is sent as 15.
		case 3:
			//--- クランプ時間を設定してから伝票を移動する
			abySelectSheet =
				new byte[] { 0x1b, 0x4a, 0x00, 0x1b, 0x66, 0x00, (byte) (m_iClampTime / 100),
					0x1b, 0x63, 0x30, 0x04, 0x1d, 0x28, 0x47, 0x02, 0x00, 0x50, 0x20 };

			//--- 排他を掛ける
			bExclusive = true;
			break;
		case 4:
			abySelectSheet =
				new byte[] { 0x1b, 0x4a, 0x00, 0x1d, 0x28, 0x47, 0x02, 0x00, 0x50, 0x10,
					0x1d, 0x28, 0x47, 0x02, 0x00, 0x53, 0x30 };

			//--- ここで排他を掛ける
			bExclusive = true;
			break;
		}

		//--- 送信
		outputData(abySelectSheet, true, bExclusive);
	}

	//---------------------------------------------------------------------------------------------
	// 事前スキャン
	//---------------------------------------------------------------------------------------------
	protected void preScanImage() throws ScanException
	{
		//--- 事前スキャンを実行する(同期とする)
		byte[] abyCommand = { 0x1d, 0x28, 0x47, 0x02, 0x00, 0x43, 0x30 };
		// Wait type 1 accepts a reply with 0x40 at index 1. Success also needs a reply longer than
		// 5 bytes with 0x40 at index 5.
		initializeWaitInformation(1);
		outputData(abyCommand, true, true);

		//--- 情報が返るのを待つ(10秒待つ)
		byte[] abyResponse = waitInformationResponse(10000);
		if ( abyResponse == null ) {
			//--- 事前スキャンの実行に失敗
			throw new ScanException(201);
		}
		if ( (abyResponse.length > 5) && (abyResponse[5] == 0x40) ) {
			//--- 事前スキャン成功
		}
		else {
			//--- 事前スキャン失敗
			throw new ScanException(203, "Failed prescanning.");
		}
	}

	//---------------------------------------------------------------------------------------------
	// 画像コマンド作成(フォーマットコマンドの作成)
	//---------------------------------------------------------------------------------------------
	protected byte[] createReceiveFormatCommand()
	{
		//--- データ送信の形式コマンド(バイナリ対応時はバイナリ形式)
		byte[] abySendFormat =
			new byte[] { 0x1c, 0x28, 0x67, 0x02, 0x00, 0x3c, 0x31 };
		// Byte 6 is 0x30 with binary support and 0x31 without, matching the analyzer chosen in
		// initializeInstance.
		if ( m_objCapStruct.getSupportBinary() ) {
			abySendFormat[6] = 0x30;
		}
		return abySendFormat;
	}

	//---------------------------------------------------------------------------------------------
	// 画像コマンド作成(読み込み範囲設定)
	//---------------------------------------------------------------------------------------------
	protected byte[] createAreaSettingCommand(ScanSettingStruct objSetting)
	{
		// Reads the type from m_objScanningSetting rather than from the argument; in
		// startScanProcess both are the same object. For types other than 1 it returns an empty
		// array, which adds nothing when appended.
		int iScanType = m_objScanningSetting.getType();
		if ( iScanType != 1 ) {
			//--- チェック以外は読み込み範囲の設定なし
			return new byte[0];
		}

		//--- コマンドを連結するバッファの作成
		ByteArray objCommandBytes = new ByteArray();

		//--- 範囲を設定するコマンド作成
		Rectangle objRect = null;
		byte[] abyCommand = null;

		//--- 読み込み範囲のパケット作成
		abyCommand = new byte[] { 0x1c, 0x28, 0x67, 0x05, 0x00, 0x29, 0x00, 0x00, 0x00, 0x00 };
		// Sends the low bytes of left, top, right and bottom; x 10 with width 100 gives 10 and
		// 110. A null area leaves all four bytes 0.
		objRect = objSetting.getReadArea();
		if ( objRect != null ) {
			abyCommand[6] = (byte) (objRect.x & 0xff);
			abyCommand[7] = (byte) (objRect.y & 0xff);
			abyCommand[8] = (byte) ((objRect.x + objRect.width) & 0xff);
			abyCommand[9] = (byte) ((objRect.y + objRect.height) & 0xff);
		}

		//--- コマンドを結合する
		objCommandBytes.append(abyCommand);

		//--- フィルタリング領域のコマンド送信
		abyCommand = new byte[] { 0x1c, 0x28, 0x67, 0x02, 0x00, 0x38, 0x00 };
		objCommandBytes.append(abyCommand);

		//--- フィルタリング領域の設定
		Rectangle[] aobjRect = null;
		aobjRect = objSetting.getFilterAreas();
		if ( aobjRect != null ) {
			int iSize = aobjRect.length;

			for ( int iCount = 0; iCount < iSize; iCount++ ) {
				//--- フィルタリング設定コマンドを作成
				if ( aobjRect[iCount] != null ) {
					//--- フィルタリング領域設定のパケット作成
					abyCommand = new byte[] { 0x1c, 0x28, 0x67, 0x06, 0x00,
							0x39, 0x00, 0x00, 0x00, 0x00, 0x00 };
					// Areas are numbered from 1 by array position; null entries are skipped but
					// still use their number, so {a, null, c} sends areas 1 and 3.
					abyCommand[6] = (byte) ((iCount + 1) & 0xff); // 領域番号
					abyCommand[7] = (byte) (aobjRect[iCount].x & 0xff);
					abyCommand[8] = (byte) (aobjRect[iCount].y & 0xff);
					abyCommand[9] = (byte) ((aobjRect[iCount].x + aobjRect[iCount].width) & 0xff);
					abyCommand[10] = (byte) ((aobjRect[iCount].y + aobjRect[iCount].height) & 0xff);

					//--- コマンドを結合する
					objCommandBytes.append(abyCommand);
				}
			}
		}

		return objCommandBytes.getBytes();
	}

	//---------------------------------------------------------------------------------------------
	// 画像コマンド作成(取り込み設定)
	//---------------------------------------------------------------------------------------------
	protected byte[] createSettingCommand(ScanSettingStruct objSetting)
	{
		//--- コマンドを連結するバッファの作成
		ByteArray objCommandBytes = new ByteArray();

		//--- 設定値の取得
		int iColor = objSetting.getColor();
		// Scan unit, area, format and basic setting are concatenated into one byte array, which
		// startScanProcess sends in one write.
		int iFormat = objSetting.getFormat();
		int iThreshold = objSetting.getThreshold();
		boolean bSharpnessEnable = objSetting.getSharpness();

		//--- 読み込み装置の設定
		objCommandBytes.append(createSelectScanUnitCommand(objSetting));

		//--- 読み込み範囲設定
		objCommandBytes.append(createAreaSettingCommand(objSetting));

		//--- フォーマット設定コマンド作成
		byte[] abyFormatSetting = { 0x1c, 0x28, 0x67, 0x03, 0x00, 0x32, 0x30, 0x30 };
		// Bytes 6 and 7 depend on format: 2 gives 30 31; 3 gives 31 30 for color 1, otherwise 30
		// 32; 4 gives 32 31. Other formats keep 30 30.
		switch ( iFormat ) {
		case 2:
			abyFormatSetting[7] = 0x31;
			break;
		case 3:
			//--- 色設定により圧縮方式を変える
			if ( iColor == 1 ) {
				abyFormatSetting[6] = 0x31;
				abyFormatSetting[7] = 0x30;
			}
			else {
				abyFormatSetting[7] = 0x32;
			}
			break;
		case 4:
			abyFormatSetting[6] = 0x32;
			abyFormatSetting[7] = 0x31;
			break;
		}

		//--- コマンドを結合する
		objCommandBytes.append(abyFormatSetting);

		//--- 基本設定コマンド作成
		// 事前スキャン済みで色設定1かつ鮮鋭度なしの場合は送信しない
		if ( (m_bPreScanExec == false) || (iColor != 1) || (bSharpnessEnable == true) ) {
			//--- 送信データの作成
			byte[] abyBasicSetting = { 0x1c, 0x28, 0x67, 0x05, 0x00,
					0x28, 0x30, (byte) 0x01, 0x31, 0x00 };

			//--- 色設定
			if ( iColor == 2 ) {
				//--- 色調を多値にする
				abyBasicSetting[7] = (byte) 0x08;
			}

			//--- 鮮鋭度設定
			if ( bSharpnessEnable == true ) {
				// The basic block is left out only after a prescan with color 1 and sharpness off.
				// Color 2 sets byte 7 to 0x08, sharpness sets byte 8 to 0x32, and byte 9 takes the
				// low byte of the threshold.
				abyBasicSetting[8] = (byte) 0x32;
			}

			//--- 二値化しきい値の設定
			abyBasicSetting[9] = (byte) (iThreshold & 0xff);

			//--- コマンドを結合する
			objCommandBytes.append(abyBasicSetting);
		}

		//--- コマンドを作成する
		return objCommandBytes.getBytes();
	}

	//---------------------------------------------------------------------------------------------
	// 画像コマンド作成(取り込み実行)
	//---------------------------------------------------------------------------------------------
	protected byte[] createScanCommand(ScanSettingStruct objSetting)
	{
		//--- 送信データ作成
		byte[] abyScanCommand = { 0x1d, 0x28, 0x47, 0x05, 0x00, 0x41,
			0x01, 0x00, 0x30, 0x30 };

		//--- 画像IDの設定
		int iImageID = objSetting.getID();

		//--- 取り込み方式の設定
		if ( objSetting.getStorage() == true ) {
			//--- バッファスキャン
			abyScanCommand[8] = 0x31;
		}

		//--- 画像IDの設定
		abyScanCommand[6] = (byte) (iImageID & 0xff);
		// The ID goes in low byte first, then high byte; 0x1234 gives 0x34 then 0x12, and bits
		// above 16 are dropped.
		abyScanCommand[7] = (byte) ((iImageID & (0xff00)) >> 8);

		return abyScanCommand;
	}

	//---------------------------------------------------------------------------------------------
	// 画像コマンド作成(読み込み実行)
	//---------------------------------------------------------------------------------------------
	protected byte[] createRetrieveCommand(ScanSettingStruct objSetting)
	{
		//--- 送信データ作成
		byte[] abyRetrieveCommand = { 0x1d, 0x28, 0x47, 0x03, 0x00, 0x42, 0x01, 0x00 };

		//--- 画像IDの設定
		int iImageID = objSetting.getID();

		//--- 画像IDの設定
		abyRetrieveCommand[6] = (byte) (iImageID & 0xff);
		// Same split as the scan command; ID 0xffff gives ff ff.
		abyRetrieveCommand[7] = (byte) ((iImageID & (0xff00)) >> 8);

		return abyRetrieveCommand;
	}

	//---------------------------------------------------------------------------------------------
	// 画像コマンド作成(読み込み装置選択)
	//---------------------------------------------------------------------------------------------
	protected byte[] createSelectScanUnitCommand(ScanSettingStruct objSetting)
	{
		//--- 装置設定は非サポート
		if ( m_objCapStruct.getSupportCard() == false ) {
			// Without card support this returns an empty array, so nothing is added. Otherwise
			// byte 6 is 0x31 for type 2 and 0x30 for every other type.
			return new byte[0];
		}

		//--- デフォルトで帳票タイプとする
		byte[] abyCommand = { 0x1c, 0x28, 0x67, 0x02, 0x00, 0x20, 0x30 };
		if ( objSetting.getType() == 2 ) {
			//--- カード選択
			abyCommand[6] = 0x31;
		}
		return abyCommand;
	}
}
