/*
 * Drives a character display through a communication port taken from a port factory. When a POS
 * printer name is configured on a port of type 0, it also creates the printer state,
 * initialization and response-analysis objects, because the printer shares that port. The call
 * order is initializeInstance, then openPort, then any outputs or settings, then closePort, then
 * finalizeInstance. Each output is sent asynchronously with this object as the send listener, and
 * the caller blocks on m_objWaitingSendEnd until commSendOccurred reports the matching ID. Blink
 * rate, brightness and attributes are cached, so only changed settings produce commands. Port
 * power changes are forwarded to DisplayStatusListeners.
 */
package jp.co.calvanor.upos.disp.io;

import java.util.Enumeration;
import java.util.Vector;

import jp.co.calvanor.pos.comm.BasePortControl;
import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.pos.comm.CommPowerEvent;
import jp.co.calvanor.pos.comm.CommPowerListener;
import jp.co.calvanor.pos.comm.CommSendEvent;
import jp.co.calvanor.pos.comm.CommSendListener;
import jp.co.calvanor.pos.comm.PortControlFactory;
import jp.co.calvanor.pos.comm.SerialInitStruct;
import jp.co.calvanor.upos.CommonProperties;
import jp.co.calvanor.upos.CommonService;
import jp.co.calvanor.upos.disp.CommonDisplayService;
import jp.co.calvanor.upos.pntr.init.BasePrinterInitialization;
import jp.co.calvanor.upos.pntr.init.PrinterInitializeEvent;
import jp.co.calvanor.upos.pntr.init.PrinterInitializeFactory;
import jp.co.calvanor.upos.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.pntr.io.BasePrinterResponseAnalyzer;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseEvent;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.pntr.io.ResponseAnalyzerFactory;
import jp.co.calvanor.upos.pntr.state.BaseConfirmState;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.BaseStateAnalyzer;
import jp.co.calvanor.upos.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.upos.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.pntr.state.PrinterStateFactory;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.ByteArray;
import jp.co.calvanor.uposcommon.util.CommHelper;
import jp.co.calvanor.uposcommon.util.UPOSEntry;

import jpos.JposConst;
import jpos.JposException;

/**
 * EpsonDisplayクラスのポートを制御するクラスです。
 */
public class DisplayPortControl implements CommPowerListener,
                                           CommSendListener,
										   PrinterResponseListener,
										   PrinterInitializeListener{

	/**
	 * EpsonDisplayクラスに対するコマンドクラス
	 */
	protected DisplayIOCommand m_objDisplayIOCommand = null;
	/**
	 * DisplayStatusListener
	 */
	protected Vector m_vDisplayStatusListener = null;
	/**
	 * デバイス状態監視可否
	 */
	protected int  m_iCapPowerReporting = 0;
	/**
	 * ServiceOject
	 */
	protected CommonDisplayService  m_objDisplayService = null;
	/**
	 * デバイスの電源状態
	 */
	protected int m_iCurrentPowerState = 2000;
	/**
	 * デバイスのイベント用電源状態
	 */
	protected int m_iCurrentEventPowerState = 2000;
	/**
	 * インターフェースコントロールクラスインスンタンス
	 */
	protected BasePortControl m_objPort = null;
	/**
	 * オープン状態
	 */
	protected boolean m_bPortOpen = false;

	/**
	 * PrinterStateクラスインスタンス
	 */
	protected BaseConfirmState m_objBaseConfirmState = null;

	/**
	 * POSプリンターの初期化インスタンス
	 */
	public BasePrinterInitialization m_objPrinterInit = null;

	/**
	 * POSプリンターの応答解析インスタンス
	 */
	protected BasePrinterResponseAnalyzer m_objBasePrinterResponse = null;

	/**
	 * 送信イベントが発生したことを示しています。<br>
	 * これが、true の時は発生済みです。<br>
	 */
	protected boolean m_bFireSendEvent = false;

	/**
	 * 送信イベントIDを保持します。
	 */
	protected int m_iSendEventID = 0;

	/**
	 * 送信イベント種別を保持します。<br>
	 */
	protected int m_iSendEventType = 0;

	/**
	 * 点滅間隔
	 */
	protected volatile int m_iCurrentBlinkRate = 0x10;

	/**
	 * 文字の明るさ
	 */
	protected volatile int m_iCurrentDeviceBrightness = 0x04;

	/**
	 * ポート設定パラメータ
	 */
	protected DisplayPortStruct m_objDisplayPortStruct = null;
	/**
	 * 現在の文字属性
	 */
	protected int m_iCurrentAttributes = 0x0000;
	/**
	 * 送信待ち用オブジェクト
	 */
	protected Object m_objWaitingSendEnd = new Object();


	/**
	 * 表示ウィンドウのzOrderに対応しているかを保持します。<br>
	 * 対応している場合は、出力時にウィンドウ選択コマンドを付加します。<br>
	 */
	protected boolean m_bSupportZOder = false;

	/**
	 * VFDに現在選択されている透過ウインドウがある場合の<br>
	 * 透過ウインドウ指定有無を保持します。<br>
	 * true : 存在する、　 false : 存在しない
	 */
	protected boolean m_bTransparent = false;

	/**
	 * VFDに現在選択されている透過ウインドウがある場合のグラフィックウィ<br>
	 * ンドウ番号を保持します。<br>
	 */
	protected int m_iGraphicWindowNo = -1;

	/**
	 * Buffer size passed to writePort on every output and to the printer as device setting 13. It
	 * defaults to 10 and is replaced by the entry's OutputBufferSize when createPrinterInstance
	 * can read that value.
	 */
	protected int m_iXmlOutputBufferSize = 0x0A;

	/**
	 * DisplayPortControlオブジェクトを初期化します。
	 *
	 * @param objDisplayPortStruct ポート設定用データ構造体
	 * @exception IllegalParameterException objDisplayPortStructがnullです。
	 * @exception DisplayIOException 既にインスタンスが初期化されています。
	 * @exception DisplayIOException ポートの初期化に失敗しました。
	 */
	public synchronized void initializeInstance(DisplayPortStruct objDisplayPortStruct)
		throws IllegalParameterException, DisplayIOException{

		// The null check comes before any field is touched, so a rejected call leaves the instance
		// unchanged.
		if(objDisplayPortStruct == null){
			throw new IllegalParameterException(1004, "objDisplayPortStruct");
		}

		// A non-null port marks an initialized instance, so a second call without finalizeInstance
		// is refused.
		if(m_objPort != null){
			throw new DisplayIOException(1, "The port is already initialized.");
		}

		// The struct must be stored first because checkFlowType reads it and may rewrite its flow
		// type.
		m_objDisplayPortStruct = objDisplayPortStruct;

		// Runs before the port is created, because the factory receives the port init struct whose
		// flow type this call may change from 1 to 2.
		checkFlowType();

		//ポートオブジェクトを生成します。
		m_objPort = PortControlFactory.createInstance(m_objDisplayPortStruct.getPortInitStruct());

		// A null return from the factory means the port name is invalid or the device could not be
		// connected.
		if(m_objPort == null){
			throw new DisplayIOException(3, "The port name is illegal. or couldn't be connected to the device.");
		}
		
		// The command builder is created only once a port exists, and every output and setting
		// method depends on it.
		m_objDisplayIOCommand = new DisplayIOCommand();
		
		// デバイスが状態監視を出来るかを確認します。
		m_iCapPowerReporting =	m_objPort.getCapPowerStatus();
	}

	/**
	 * DisplayPortControlオブジェクトの解放をします。<br>
	 */
	public synchronized void finalizeInstance() throws DisplayIOException{
		//ポートオープン状態で、解放が呼び出された場合,クローズします。
		if(m_bPortOpen){
				// closePort also destroys the printer objects and removes the port listeners, so
				// they are released before the port instance is deleted.
				closePort();
			}

		// The port is deleted using the same init struct key that was passed to createInstance.
		if(m_objPort !=null && m_objDisplayPortStruct!= null ){
			PortControlFactory.deleteInstance(m_objDisplayPortStruct.getPortInitStruct());
		}

		// After these fields are cleared, checkPortInstance fails, so the object must be
		// initialized again before it can be opened.
		m_objDisplayIOCommand = null;
		m_objDisplayPortStruct = null;
		if(m_vDisplayStatusListener != null){
			// Listeners are cleared here and not in closePort, so registrations survive a close
			// and reopen.
			m_vDisplayStatusListener.removeAllElements();
		}
		m_vDisplayStatusListener = null;
		m_objPort = null;

	}

	/**
	 * ポートをオープンします。
	 *
	 * @param objEntry ポートオープンに必要な情報
	 * @exception DisplayIOException ポートクラスが初期化されません。
	 * @exception DisplayIOException ポートが既にオープンされています。
	 * @exception DisplayIOException ポートオープン失敗しました。
	 * @exception DisplayIOException プリンターのインスタンス生成または初期化に失敗しました。
	 * @exception JposException プリンターが非同期出力中です。
	 * @exception IllegalParameterException パラメータ値に不正な値が設定されました。
	 */
	public synchronized void openPort( UPOSEntry objEntry)
		throws DisplayIOException, JposException, IllegalParameterException{

		// The entry is required because createPrinterInstance reads the printer settings and
		// OutputBufferSize from it.
		if(objEntry == null){
			throw new IllegalParameterException(1004, "objEntry");
		}
		//ポートオブジェクトが初期化されているか確認し、初期化されていなければ、エラーとします。
		checkPortInstance();

		// openPort is not reentrant, and a second open without a close fails with code 4.
		if(m_bPortOpen){
			throw new DisplayIOException(4, "The port is already open.");
		}

		// ポートをオープンします。
		try{
			m_objPort.openPort();
		}catch(CommControlException cce){
			// A port failure is wrapped as error 101 and keeps the port's message and cause.
			throw new DisplayIOException(101, cce.getMessage(), cce);
		}

		//ポートをオープンしました。
		m_bPortOpen = true;

		// m_bPortOpen is set before this step because closePort calls checkPortOpen. Without the
		// flag, the cleanup on failure would itself throw and hide the original error.
		try{
			// POSPrinterのインスタンス生成
			createPrinterInstance(objEntry);
		}catch(DisplayIOException dioe){
			// A failed printer setup closes the port again, so the caller sees the same closed
			// state as before the call.
			closePort();
			throw dioe;
		}catch(JposException jex){
			closePort();
			throw jex;
		}

		//デバイスから、イベントを受け取るためにリスナーを登録します。
		m_objPort.addCommPowerListener(this);
		// Listeners are added only after printer creation succeeds, so a failed open leaves none
		// registered.
		m_objPort.addCommSendListener(this);

		// 現在のデバイスの状態を取得し、内部変数に保持します。
		try{
			// The starting power state is cached so that commPowerOccurred can compare against it
			// and fire only on a change.
			int iTempPowerStatus = m_objPort.getPowerStatus();

			// Two views of one raw status are kept: the compared state and the state reported in
			// events. Both are derived through CommHelper using the capability and the port
			// settings.
			m_iCurrentPowerState = CommHelper.getPowerStatus( iTempPowerStatus,
															  m_iCapPowerReporting,
															  m_objDisplayPortStruct.getPortInitStruct());
			m_iCurrentEventPowerState = CommHelper.getEventPowerStatus(	iTempPowerStatus,
																		m_iCapPowerReporting,
																		m_objDisplayPortStruct.getPortInitStruct());

		}catch(CommControlException cce){
			// closePort also removes the two listeners that were just added.
			closePort();
			throw new DisplayIOException(101, cce.getMessage(), cce);
		}

	}

	/**
	 * ポートをクローズします。
	 *
	 * @exception DisplayIOException ポートオブジェクトが初期化されていません。
	 * @exception DisplayIOException ポートがオープンされていません。
	 */
	public synchronized void closePort() throws DisplayIOException{

		// ポートオブジェクトが初期化されていて、オープンが実行されているかを確認します。
		checkPortOpen();

		// オープン時に生成したprinterを破棄します
		destroyPrinterInstance();

		// ポートのイベントリスナーを解放します。
		m_objPort.removeCommPowerListener(this);
		// Removing both listeners before closing stops late power or send events from reaching a
		// half-closed object.
		m_objPort.removeCommSendListener(this);

		// A close failure is ignored, so the open flag is always cleared and a later openPort can
		// succeed.
		try{
			m_objPort.closePort();
		}catch(CommControlException cce){

		}

		// The flag is cleared only after the printer objects are destroyed, because
		// destroyPrinterInstance still needs m_objPort.
		m_bPortOpen = false;
	}

	/**
	 * デバイスに対してデータを送出します。<br>
	 * 属性コマンドは付加しません。<br>
	 *
	 * @param abyOutputData 出力するデータ(byte配列)
	 * @param iWindowNumber ウィンドウ番号
	 * <br>
	 *         	999   ... ウィンドウNo.未指定<br>
	 *         	その他 ... ウィンドウ指定
	 * @exception IllegalParameterException abyOutputData == null
	 * @exception IllegalParameterException iWindowNumber < 0
	 * @exception DisplayIOException ポートが閉じている状態
	 * @exception DisplayIOException データ送出失敗
	 * @exception DisplayIOException 送信タイムアウト
	 */
	public synchronized void outputToDisplay(byte[] abyOutputData, int iWindowNumber)
		throws IllegalParameterException, DisplayIOException{

		// Passes the cached attributes unchanged with flag 0x8000, so no attribute command is
		// built and saveAttributes keeps the cache as it is. For example, the blink and brightness
		// commands from setBlinkRate and setDeviceBrightness go out through this overload with
		// window 999.
		int iAttributes = 0;
		iAttributes = convertAttributes(	m_iCurrentAttributes,
			  								false);
		outputToDisplay(abyOutputData, iWindowNumber, iAttributes, 0x8000);

	}


	/**
	 * デバイスに対してデータを送出します。<br>
	 * パラメータに従い属性は変更する場合に指定します。
	 *
	 * @param abyOutputData 出力するデータ(byte配列)
	 * @param iWindowNumber ウィンドウ番号
	 * <br>
	 *         	999   ... ウィンドウNo.未指定<br>
	 *         	その他 ... ウィンドウ指定<br>
	 * @param iAttributes 文字属性<br>
	 * <br>
	 *   		0x01 ... 点滅印字を行う<br>
	 *   		0x02 ... 反転印字を行う<br>
	 *   		0x00 ... 通常印字を行う<br>
	 *   		0x03 ... 反転点滅印字を行う<br>
	 * @exception IllegalParameterException abyOutputData == null
	 * @exception IllegalParameterException iWindowNumber < 0
	 * @exception DisplayIOException ポートが閉じている状態
	 * @exception DisplayIOException データ送出失敗
	 * @exception DisplayIOException printing timed out
	 */
	public synchronized void outputToDisplay(byte[] abyOutputData,
											int iWindowNumber,
											int iAttributes)
		throws IllegalParameterException, DisplayIOException{

		// Flag 3 compares both blink and reverse against the cache. A command is emitted only for
		// an attribute that differs, and both bits are saved after a successful send.
		outputToDisplay(abyOutputData, iWindowNumber, iAttributes, 3);

	}

	/**
	 * デバイスに対してデータを送出します。<br>
	 * パラメータと出力フラグに従い属性は変更する場合に指定します。
	 *
	 * @param abyOutputData 出力するデータ(byte配列)
	 * @param iWindowNumber ウィンドウ番号
	 * <br>
	 *         	999   ... ウィンドウNo.未指定<br>
	 *         	その他 ... ウィンドウ指定<br>
	 * @param iAttributes 文字属性<br>
	 * <br>
	 *   		0x01 ... 点滅印字を行う<br>
	 *   		0x02 ... 反転印字を行う<br>
	 *   		0x00 ... 通常印字を行う<br>
	 *   		0x03 ... 反転点滅印字を行う<br>
	 * @param iOutputCommandFlag 出力フラグ<br>
	 *         	0x00001 ... 点滅属性を出力コマンドに付加<br>
	 *         	0x00002 ... 反転属性を出力コマンドに付加<br>
	 *			0x00003 ... 点滅＋反転属性を出力コマンドに付加<br>
	 *			0x00100 ... 現在の文字属性を使用する<br>
	 *			0x08000 ... 文字属性を出力コマンドに付加させない<br>
	 *			0x10000 ... デバイス選択コマンドを出力させない<br>
	 *			0x20000 ... VFD初期化を行い、元データをそのまま出力する<br>
	 * @exception IllegalParameterException abyOutputData == null
	 * @exception IllegalParameterException iWindowNumber < 0
	 * @exception DisplayIOException ポートが閉じている状態
	 * @exception DisplayIOException データ送出失敗
	 * @exception DisplayIOException printing timed out
	 */
	public synchronized void outputToDisplay(byte[] abyOutputData,
											int iWindowNumber,
											int iAttributes,
											int iOutputCommandFlag)
		throws IllegalParameterException, DisplayIOException{

		//引数チェック
		if(abyOutputData == null){
			// Null data is rejected, but an empty array is accepted and may still send attribute
			// commands.
			throw new IllegalParameterException(1004, "abyOutputData");
		}
		if(iWindowNumber < 0){
			// 999 is the only window value the code treats specially, as meaning no window
			// selection. Any other non-negative value is accepted.
			throw new IllegalParameterException(1004, "iWindowNumber");
		}

		//ポートが開いているかをチェック
		checkPortOpen();
		//POSプリンタの状態を確認（オン・ライン？）
		checkPOSPrinter();
		//ONLINEかを確認する。
		checkOnline();

		// The port, printer and online checks above run before any bytes are built, so a refused
		// call sends nothing.
		boolean bSendResult = false;
		//保存形式に属性形式を変換します。
		iAttributes = convertAttributes(iAttributes, true);
		// 送出する出力コマンドの作成を行います。
		ByteArray objOutputCommand = new ByteArray(new byte[ 0 ]);

		// 元データのみ出力を行う場合とそうでない場合を判定します。
		if((iOutputCommandFlag & 0x20000) == 0){
			// 属性を出力します。
			objOutputCommand.append(checkAttributeCommand(iAttributes, iOutputCommandFlag));

			// 元データを送出コマンドに付加します。
			objOutputCommand.append(abyOutputData);

			//バイト列が含まれていない場合は、ここで処理を終了させます。
			if(objOutputCommand.length() == 0){
				// Nothing is sent when there is neither an attribute change nor data. For example,
				// empty data with an unchanged attribute returns here without a device select or a
				// wait.
				return;
			}
		}else{
			// 元データを送出コマンドに付加します。
			objOutputCommand.append(abyOutputData);

		}

		//ZOderに対応している場合はウィンドウ選択コマンドを挿入します。
		if(m_bSupportZOder){

			// When the target is the current graphic window, it is selected transparently before
			// the data and window 0 is reselected after it. Any other window except 999 gets
			// window 0 selected first, with the flag passed as the inverse of m_bTransparent.
			if(m_iGraphicWindowNo == iWindowNumber){
				// 透過ウィンドウ選択
				objOutputCommand.insert(0,
										m_objDisplayIOCommand.getSelectWindowCommand(iWindowNumber, true));

				// ノーマルウィンドウ選択
				objOutputCommand.append(m_objDisplayIOCommand.getSelectWindowCommand(0, false));
			}else if(iWindowNumber != 999){
				//0のウインドウを選択し直す。
				objOutputCommand.insert(0,
										m_objDisplayIOCommand.getSelectWindowCommand(0, !m_bTransparent));
			}
		}


		// VFDの初期化指定があった場合は、これを挿入します。
		if((iOutputCommandFlag & 0x20000) != 0){
			// Both inserts go to index 0, so the final layout is device select, then the
			// initialize block, then window select, then attributes and data, then any trailing
			// window restore.
			objOutputCommand.insert(0, createInitializeCommand());
		}

		// デバイスを選択しない場合はこのコマンドを省略させます。
		if((iOutputCommandFlag & 0x10000) == 0){
			// デバイス選択
			objOutputCommand.insert(0, m_objDisplayIOCommand.getSelectDeviceCommand());
		}

		// データ送出を行います。
		byte[] abySendCommand = objOutputCommand.getBytes();
		// ウィンドウ番号0は送信IDとして300を使用します。
		if(iWindowNumber == 0){
			// The remapped ID is used consistently for writePort, waitSendEnd and removeData, so
			// the completion event and the cleanup refer to the same send.
			iWindowNumber = 300;
		}
		//送信中ステータスに変更します。
		synchronized(m_objWaitingSendEnd){
			// The completion state is reset under the same lock that commSendOccurred uses, so a
			// completion left over from an earlier send cannot satisfy this wait.
			m_iSendEventID = 0;
			m_bFireSendEvent = false;
			m_iSendEventType = 0;
		}
		// The port receives the byte count, the buffer size, the send ID, the flow type, -1, and
		// this object as the listener. commSendOccurred later wakes the waiter with the ID and the
		// result type.
		try{
			//第2引数：第1引数のデータのバイト長
			//第4引数：イベント発行用のID
			//第5引数：フロータイプ
			//第7引数：送信結果を受け取る CommSendListener
			m_objPort.writePort(abySendCommand,
								abySendCommand.length,
								m_iXmlOutputBufferSize,
								iWindowNumber,
								m_objDisplayPortStruct.getFlowType(),
								-1,
								this);
		}catch(CommControlException cce){
			// outputError always throws, so the wait below is skipped when the write itself fails.
			outputError(101, iWindowNumber, cce);
		}

		//送信要求に対する、送信正常終了通知を確認します。
		bSendResult = waitSendEnd(getWaitingTime(abySendCommand.length), iWindowNumber);


		// Attributes are cached only after a confirmed send, which keeps m_iCurrentAttributes in
		// line with what the device received.
		if(bSendResult){
			saveAttributes(iAttributes, iOutputCommandFlag);
			//この時点で、データの送出成功が確認された。
		}else{
			// waitSendEnd returns false both when no success type arrives and when the result type
			// is not 1. Both cases remove the pending data and throw code 7.
			outputError(7, iWindowNumber, null);
		}

	}

	/**
	 * 内部変数から、現在設定されている点滅の間隔を取得します。<br>
	 * 保持しているデバイス設定値を100倍した値を返します。
	 *
	 * @return int 点滅間隔
	 */
	public int getBlinkRate(){
		// Returns the cached device value multiplied by 100. For example, the default 0x10 (16) is
		// returned as 1600.
		return convertBlinkRate(m_iCurrentBlinkRate, false);
	}

	/**
	 * 点滅間隔プロパティをデバイスに設定します。<br>
	 *
	 * @param iBlinkRate　点滅間隔
	 * @exception IllegalParameterException iBlinkRate<=0
	 * @exception DisplayIOException I/O関連のエラーが発生しました。
	 */
	public synchronized void setBlinkRate( int iBlinkRate)
		throws IllegalParameterException, DisplayIOException{

		//引数チェック
		if(iBlinkRate <= 0){
			// Zero and negative rates are rejected, and larger values are clamped by
			// convertBlinkRate.
			throw new IllegalParameterException(1004, "iBlinkRate");
		}

		//送出コマンド
		ByteArray objOutputCommand = new ByteArray(new byte[ 0 ]);
		//デバイス設定値に変換します。
		iBlinkRate = convertBlinkRate(iBlinkRate, true);

		// 点滅間隔保存
		objOutputCommand.append(checkBlinkRate(iBlinkRate));

		//ポートが開いている状態かつ、コマンドが作成された時のみ送信を行う。
		if(objOutputCommand.length() != 0){
			// With the port closed, the new rate is only cached. getCurrentAttributeCommand and
			// createInitializeCommand send it later. The command is also empty when nothing
			// changed or when brightness is 0.
			if(m_bPortOpen){
				try{
					// Window 999 skips window selection, and this overload sends no attribute
					// command, so only the blink command goes out.
					outputToDisplay(objOutputCommand.getBytes(), 999);
				}catch(IllegalParameterException ipe){
					//ここで発生することは無い。
				}catch(DisplayIOException dioe){
					//ここで発生したDisplayIOExceptionは、送信失敗
					throw dioe;
				}
			}
		}

		// Reached only if the send succeeded or was skipped, so a failed send leaves the old rate
		// cached.
		m_iCurrentBlinkRate = iBlinkRate;
	}

	/**
	 * 輝度値をデバイスに設定しします。
	 *
	 * @param iDeviceBrightness 輝度値
	 * @exception IllegalParameterException iDeviceBrightness範囲外の値が設定された場合<br>
	 *                                      iDeviceBrightness < 0 || iDeviceBrightness > 100の場合発生
	 * @exception DisplayIOException I/O関連のエラーが発生しました。
	 */
	public synchronized void setDeviceBrightness(int iDeviceBrightness)
		throws IllegalParameterException, DisplayIOException{

		//引数チェック
		//パラメータ値の有効範囲である0から100の範囲内値かどうかを確認します
		if(iDeviceBrightness < 0 || iDeviceBrightness > 100){
			// Values from 0 to 100 are accepted and later quantized to five device levels.
			throw new IllegalParameterException(1004, "iDeviceBrightness");
		}

		ByteArray objOutputCommand = new ByteArray(new byte[ 0 ]);
		//デバイス設定値に変換します。
		iDeviceBrightness = convertDeviceBrightness(iDeviceBrightness, true);

		// For example, 50 becomes device level 2. A command is built only if the level differs
		// from the cached one.
		objOutputCommand.append(checkDeviceBrightness(iDeviceBrightness));

		//ポートが開いている状態かつ、コマンドが作成された時のみ送信を行う。
		if(objOutputCommand.length() != 0){
			// With the port closed, the level is only cached, and createInitializeCommand sends it
			// on the next reinitialize.
			if(m_bPortOpen){
				try{
					outputToDisplay(objOutputCommand.getBytes(), 999);
				}catch(IllegalParameterException ipe){
					//ここで発生することは無い。
				}catch(DisplayIOException dioe){
					//ここで発生したDisplayIOExceptionは、送信失敗
					throw dioe;
				}
			}
		}

		// Cached after a successful or skipped send. checkBlinkCommand relies on this value to
		// suppress blink commands at level 0.
		m_iCurrentDeviceBrightness = iDeviceBrightness;

	}

	/**
	 * 表示ウィンドウのzOrderに対応しているかを変更します。
	 */
	public synchronized void setSupportZOder(boolean bSupport){
		// When true, outputToDisplay adds window selection commands around each output.
		m_bSupportZOder = bSupport;
	}

	/**
	 * グラフィックウィンドウの番号と透過指定を設定します。
	 */
	public synchronized void setGraphicWindowInfo(	int iWindowNo,boolean bTransparent){

		// A negative number means there is no graphic window. Transparency is then cleared, so the
		// window 0 reselect in outputToDisplay passes true.
		m_iGraphicWindowNo	= iWindowNo;
		m_bTransparent		= bTransparent;

		if(iWindowNo < 0){
			m_bTransparent		= false;
		}
	}

	/**
	 * デバイスの監視可否をUPOS仕様に合わせ変更します。
	 */
	public int getCapPowerReporting(){
		// Device capabilities 0, 1 and 2 map to the same values, and any other value reports 0.
		return convertCapPowerReporting(m_iCapPowerReporting);
	}

	/**
	 * デバイスより、状態が変更された場合に呼び出されます。
	 *
	 * @param objCommPowerEvent
	 */
	public void commPowerOccurred(CommPowerEvent objCommPowerEvent){

		//状態取得
		int iPowerStatus	   =  objCommPowerEvent.getPower();

		//状態変化が変化していたら、UPOSイベントを発生させる。
		int iUPOSPowerStatus = CommHelper.getPowerStatus(	iPowerStatus,
															m_iCapPowerReporting,
															m_objDisplayPortStruct.getPortInitStruct());
		// Both statuses are derived from the raw value, but only the compared status decides
		// whether an event fires.
		int iUPOSEventPowerStatus = CommHelper.getEventPowerStatus(	iPowerStatus,
																	m_iCapPowerReporting,
																	m_objDisplayPortStruct.getPortInitStruct());

		// Listeners fire only on a change, so a repeated identical status is not reported twice.
		if(m_iCurrentPowerState != iUPOSPowerStatus){
			fireDisplayPortStatusEvent(iUPOSPowerStatus, iUPOSEventPowerStatus, this);
		}

		//比較用に状態を保持しておきます。
		m_iCurrentPowerState = iUPOSPowerStatus;
		// The event state is updated even when no event fired, so handleDisplayPortStatusEvent
		// always reports the latest value.
		m_iCurrentEventPowerState = iUPOSEventPowerStatus;


	}

	/**
	 * データ送出終了イベント発生
	 */
	public void commSendOccurred(CommSendEvent objCommSendEvent) {

		synchronized(m_objWaitingSendEnd){

			// Every completion is stored even when its ID belongs to another send. waitSendEnd
			// checks the ID itself.
			m_iSendEventID = objCommSendEvent.getID();

			m_iSendEventType = objCommSendEvent.getType();

			m_bFireSendEvent = true;

			// A single notify is enough because outputToDisplay is synchronized, so at most one
			// thread waits here for its own send.
			m_objWaitingSendEnd.notify();

		}

	}
	
    /**
     * プリンターの応答を受け取ります。
     */
    public void notifyPrinterResponse(PrinterResponseEvent event) {

		// Only a response of type 8, with one specific object type and an int value of 1,
		// continues past these filters.
		int iPrinterResponse = event.getResponseType();

		if(iPrinterResponse != 8 ) return;

		if(event.getResponseObjectType()!= 1073741824) return;

		int iReponseData = event.getResponseInt();

		if(iReponseData != 1) return;

		int iResetCounter = event.getResetCounter();
		// A zero reset counter is ignored, and any other value restarts the printer initialization
		// with that counter.
		if(iResetCounter == 0x00 ) return;
		m_objPrinterInit.initializeDevice(iResetCounter);

		// initializing
		if (m_objPrinterInit.checkInitializeProgress(iResetCounter) != 2){
			// Unless the initialize progress reports 2, the state object is told that
			// initialization started. Completion arrives later in notifyInitComplete.
			m_objBaseConfirmState.startInitialize(iResetCounter);
		}

    }

	public void setDisplayservice (CommonDisplayService obj)
	{
		// The display service must be set before device_Intialize or notifyInitComplete run,
		// because both dereference it.
		m_objDisplayService = obj;
	}

	/**
	 * 初期化完了通知を受けるメソッドです
	 */
	public void notifyInitComplete(PrinterInitializeEvent event)
	{
		String ver_info;
		ver_info = CommonProperties.getUposVersion();


		// Runs only when the UPOS version property is "false". If a device enable is in progress,
		// it ends initialization, resends the display initialize command, resets statistics and
		// clears the enable flag. A JposException from the resend is ignored.
		if (ver_info.equals("false")) {
			if (m_objDisplayService.getDuringDeviceEnable()){
			m_objBaseConfirmState.endInitialize(event.getResetCount());
			try
				{
					m_objDisplayService.sendInitializeCommand();
				}
				catch (JposException joposex)
				{
				}

			// ステータス情報領域初期化.
			m_objDisplayService.initializeStatistics();
			m_objDisplayService.setDuringDeviceEnable(false);
			}
			// The device is marked initialized whether or not an enable was in progress.
			m_objDisplayService.setDevice_Initalized(true);
		}
		// Runs for every version value, so on the enable path endInitialize is called twice with
		// the same reset count.
		m_objBaseConfirmState.endInitialize(event.getResetCount());
	}

	/**
	 * POSクラスにDisplayStatusEventの保持を追加します。
	 * EventSoruce実装時に利用されます。
	 *
	 * @param objListener
	 */
	public synchronized void addDisplayStatusListener(DisplayStatusListener objListener){

		// A null listener is ignored, and the vector is created on the first add.
		if(objListener == null){
			return;
		}
		if(m_vDisplayStatusListener == null){
			m_vDisplayStatusListener = new Vector<DisplayStatusListener>();
		}

		// Duplicate registration is ignored, so each listener receives an event once.
		if(!m_vDisplayStatusListener.contains(objListener)){
			m_vDisplayStatusListener.addElement(objListener);
		}
	}

	/**
	 * POSクラスにDisplayStatusEventの保持を削除します。
	 * 自動解放時に利用されます。
	 *
	 * @param objListener
	 */
	public synchronized void removeDisplayStatusListener(DisplayStatusListener objListener){

		// Removing a null listener or an unknown listener does nothing.
		if(objListener == null){
			return;
		}
		if(m_vDisplayStatusListener != null){
			if(m_vDisplayStatusListener.contains(objListener)){
				m_vDisplayStatusListener.removeElement(objListener);
				// The vector is shrunk after each removal and stays allocated even when it is
				// empty.
				m_vDisplayStatusListener.trimToSize();
			}
		}

	}

	/**
	 * イベントを発生させます。
	 */
	public void handleDisplayPortStatusEvent() throws DisplayIOException{
		// ポートが開いている時のみ実行可能とします。
		checkPortOpen();
		// Re-sends the cached state without reading the port, for example so a listener can learn
		// the current status on demand.
		fireDisplayPortStatusEvent(m_iCurrentPowerState, m_iCurrentEventPowerState, this);
	}

	/**
	 * DisplayState変更を通知します。
	 *
	 * @param iPowerStatus 電源状態
	 * @param objSource PowerEventの元のソース
	 */
	protected void fireDisplayPortStatusEvent(int iPowerStatus, int iEventPowerStatus, Object objSource){

		// One event object is shared by all listeners, in registration order.
		DisplayStatusEvent objEventObject = new DisplayStatusEvent(iPowerStatus, iEventPowerStatus, objSource);

		Enumeration objEventListener = null;

		//fireEvent間でListenerの追加・削除が行われる場合、意図しないイベントの発生を引き起こす可能性があります。
		if(m_vDisplayStatusListener != null){
			// The enumeration walks the live Vector, and this method does not take the object
			// lock.
			objEventListener = m_vDisplayStatusListener.elements();
			if(objEventListener != null){

				while(objEventListener.hasMoreElements()){
					((DisplayStatusListener)objEventListener.nextElement()).displayStatusOccurred(objEventObject);
				}
			}
		}
	}

	/**
	 * ポートインスタンスが初期化されているかを確認します。
	 * @exception DisplayIOException Portクラスが初期化されていない
	 */
	protected void checkPortInstance() throws DisplayIOException {
		// Error code 2 means initializeInstance has not run, or finalizeInstance has already
		// cleared the port.
		if(m_objPort == null){
			throw new DisplayIOException(2, "The port is not initialized.");
		}
	}

	/**
	 * ポートが閉じているかを確認します。
	 *
	 * @exception DisplayIOException DisplayIO内部でエラーが発生
	 *                               １．Portクラスが初期化されていない
	 *                               ２．Portクラスがオープンされていない
	 */
	protected void checkPortOpen() throws DisplayIOException {

		// The instance check runs first, so an uninitialized object reports code 2 rather than
		// code 5.
		checkPortInstance();
		if(!m_bPortOpen){
			throw new DisplayIOException(5, "The port is not open.");
		}
	}

	/**
	 * 送信ステータスが返って来るまで待ちます。
	 *
	 * 送信ステータスは、CommSendListener#commSendOccurredにて返されます。
	 *
	 * @param lTimeout 待ち時間
	 * @return boolean 送信ステータス
	 *                 true : 正常終了 false : 異常終了
	 */
	protected boolean waitSendEnd(long lTimeout, int iCurrentID){

		//タイムアウト判定用に使用します。
		long  lStartTime    = 0;
		// Elapsed time is measured from when the lock is taken, and lCurrentTimeout holds the
		// remaining budget.
		long  lCurrentTime  = 0;
		long      lCurrentTimeout = lTimeout;

		boolean bResult = false;

		synchronized(m_objWaitingSendEnd){
			// タイムアウトの算出の為に現在時刻を取得します。
			lStartTime = System.currentTimeMillis();

			while(true){
				// The loop exits at once if the completion arrived before the wait began, so an
				// early notify is not lost.
				if(m_bFireSendEvent && m_iSendEventID == iCurrentID) break;

				try{
					// 送信終了イベントが返ってくるのを待ちます。
					m_objWaitingSendEnd.wait(lCurrentTimeout);

					// A wake-up without a matching ID loops and waits again with the same timeout.
					// Only the interrupt path recomputes the remaining time.
					if(m_bFireSendEvent && m_iSendEventID == iCurrentID) break;


				}catch(InterruptedException ipx){

					// 回復型のエラーです。
					// そのまま処理を進めます。
					//	タイムアウトの算出の為に現在時刻を取得します。
					lCurrentTime = System.currentTimeMillis();

					//	残り時間を算出します。
					lCurrentTimeout = lTimeout - (lCurrentTime - lStartTime);

					// After an interrupt, the wait ends once the budget is used. The result then
					// depends on whatever type is stored, which is 0 after the reset, so it reads
					// as false.
					if(lCurrentTimeout <= 0){
						break;
					}

					continue;
				}
			}

			//イベントが成功か失敗状態を示しているかを確認する。
			if(m_iSendEventType == 1) bResult = true;

			// The result is true only when the matching completion reported type 1.
			return bResult;
		}
	}

	/**
	 * 待ち時間を取得します。
	 *
	 * @param iOutputLength 送信文字数
	 * @return int 送信に必要な待ち時間
	 */
	protected int getWaitingTime(int iOutputLength){

		// 処理時間を格納します。
		int iTimeOut = 0;

		// Ten units per byte are scaled by the base time. For example, 100 bytes at 9600 bps gives
		// 1000 × 1.0417, or 1041 ms.
		iTimeOut = iOutputLength * 10;

		// ベース時間を取得します。
		float fBaseTime;
		fBaseTime = getBaseTime();

		// タイマータイムアウト時間を算出します
		iTimeOut = (int)(iTimeOut * fBaseTime);

		// タイムアウト時間が20ミリ秒未満の場合は、
		// 20ミリ秒とします。
		if(iTimeOut < 20){
			// The result is at least 20 ms, so short commands still get a usable wait.
			iTimeOut = 20;
		}

		return  iTimeOut;
	}

	/**
	 * ベース時間を取得します。
	 *
	 * @return float ベース時間
	 */
	protected float getBaseTime(){

		float fBaseTime = 0;
		int iBaudRate = 0;

		// Port type 2 uses 19200 bps, port type 0 uses the baud rate of its serial struct, and
		// every other type uses 9600 bps.
		if(m_objDisplayPortStruct.getPortType() == 2){
			//	ポート種別2の場合は19200bpsとして計算
			iBaudRate = 19200;
		}else if(m_objDisplayPortStruct.getPortType() == 0){
			//　シリアルの場合はボーレートから計算
			if(m_objDisplayPortStruct.getPortInitStruct() instanceof SerialInitStruct){
				iBaudRate = ((SerialInitStruct)m_objDisplayPortStruct.getPortInitStruct()).getBaudRate();
			}
		}else{
			iBaudRate = 9600;
		}

		// ベース時間を計算します。
		fBaseTime = 10000F / (float)iBaudRate;

		// The base time is 10000 divided by the baud rate. For example, 19200 bps gives about
		// 0.52, so 10 bytes wait 52 ms.
		return fBaseTime;
	}

	/**
	 * データ送出失敗用のエラー処理<br>
	 * <br>
	 * 送出失敗の場合に呼び出されます。<br>
	 * 送出待ち状態のデータが存在する場合はデータを削除します。<br>
	 * 削除の成否に関わらず、エラークラスを送出します。<br>
	 *
	 * @param iErrorCode データ送出失敗のエラーコード
	 * @param iSendID 削除対象となるデータID
	 * @param objException Exception
	 * @exception DisplayIOException データ送出処理失敗
	 */
	protected void outputError(int iErrorCode, int iSendID, Exception objException)
		throws DisplayIOException{

		//内部通信部に蓄積されたデータを削除しています。
		try{
			// Queued data for this send ID is discarded first. A failure to discard is ignored so
			// the original error is still thrown.
			m_objPort.removeData(3, iSendID, this);
		}catch(CommControlException cce2){

		}

		//エラーコード部分の書き込みパターン
		String strMessage = "";
		// Only codes 7 and 101 get a message. Code 101 reads it from the exception, so that call
		// must pass a non-null exception.
		switch(iErrorCode){
			case 7:
				strMessage = "The transmission became timeout.";
				break;
			case 101:
				//CommControlExceptionの場合の対応を行います。
				strMessage = objException.getMessage();
				break;
		}

		// Always throws, which is why callers treat this as the end of the failed output.
		throw new DisplayIOException(iErrorCode, strMessage, objException );

	}

	/**
	 * ONLINEかを確認する。
	 *
	 * @exception DisplayIOException デバイスがオンラインではありません。
	 */
	protected void checkOnline() throws DisplayIOException{

		// 現在のデバイスの状態を取得します。
		int iCurrentPowerStatus = 0;
		int iTempPowerStatus = 0;

		boolean bError = false;
		int iErrorCode = 0;
		String strErrorMessage = "";

		try{
			// デバイスの状態を確認します。
			iTempPowerStatus = m_objPort.getPowerStatus();

			// Reads a fresh status from the port instead of the cached m_iCurrentPowerState,
			// because power events may lag.
			iCurrentPowerStatus = CommHelper.getPowerStatus(iTempPowerStatus,
															m_iCapPowerReporting,
															m_objDisplayPortStruct.getPortInitStruct());

		}catch(CommControlException cce){

			throw new DisplayIOException(101, cce.getMessage(), cce);
		}

		// 現在のデバイスの状態を確認します。
		switch(iCurrentPowerStatus){
			// Status 2002 maps to code 30, 2003 to code 31 and 2004 to code 32. Any other status
			// is treated as online.
			case 2002:
				bError = true;
				iErrorCode = 30;
				strErrorMessage = "The power supply of the device is off.";
				break;
			case 2003:
				bError = true;
				iErrorCode = 31;
				strErrorMessage = "The device is offline.";
				break;
			case 2004:
				bError = true;
				iErrorCode = 32;
				strErrorMessage = "The device is busy.";
				break;
		}

		if(bError){
			throw new DisplayIOException(iErrorCode, strErrorMessage);
		}
	}

	/**
	 * 接続種別が2、ポート種別がシリアル(0)、フロータイプが1の場合に
	 * フロータイプを2に変更する。
	 */
	protected void checkFlowType(){
		// Applies only when connection type is 2, port type is 0 and flow type is 1. The flow type
		// becomes 2 in the display struct and, for a serial struct, in the port settings too.
		if(m_objDisplayPortStruct.getConnectType() == 2 &&
		   m_objDisplayPortStruct.getPortType()== 0 &&
		   m_objDisplayPortStruct.getFlowType() == 1){
			//SerialInitStructクラスを処理します。
			if(m_objDisplayPortStruct.getPortInitStruct() instanceof SerialInitStruct){
				m_objDisplayPortStruct.setFlowType(2);
				((SerialInitStruct)m_objDisplayPortStruct.getPortInitStruct()).setFlowType(2);
			}
			//ポート設定のフロータイプを変更します。
			if(m_objDisplayPortStruct.getPortType() == 0){
				// The outer condition already guarantees port type 0, so the display struct's flow
				// type is changed even when the init struct is not serial.
				m_objDisplayPortStruct.setFlowType(2);
			}
		}
	}
	
	/**
	 * デバイスの初期化を行います。
	 */
	public void device_Intialize(CommonService m_objServiceHelper)
	{
		String ver_info = CommonProperties.getUposVersion();
		// Runs only when the UPOS version property is "false". With printer objects present, it
		// registers for responses and marks a device enable as in progress.
		if (ver_info.equals("false") && m_objPrinterInit != null) {
			m_objBasePrinterResponse.addPrinterResponseListener(this, false);
			m_objDisplayService.setDuringDeviceEnable(true);

				if (!m_objDisplayService.getDevice_Initalized()) {
					// The next reset counter is the printer's current counter plus one. It is
					// given to both the response analyzer and the initializer, and failures are
					// ignored.
					int iResetCounter = m_objPrinterInit.getResetCounter();
					iResetCounter = iResetCounter + 1;
					try
					{
						m_objBasePrinterResponse.setPowerCounter(iResetCounter);
						m_objPrinterInit.initializeDevice(iResetCounter);
					}
					catch (Exception ex)
					{
						// ここで失敗しても処理を続けます。
					}

					// When progress is not 2, the service helper and the state object are told
					// that initialization started with this counter.
					if (m_objPrinterInit.checkInitializeProgress(iResetCounter) != 2) {
						//ここで初期化開始を通知します。
						m_objServiceHelper.notifyInitialization(true, iResetCounter);

						m_objBaseConfirmState.startInitialize(iResetCounter);
				    }
				}
		}else if(ver_info.equals("false") && m_objPrinterInit == null && m_objDisplayService.m_InitThread != null ) 
		{
			// Without printer objects, the display initializes through the service's init thread.
			// A JposException resumes that thread instead of failing.
			if(!m_objDisplayService.getDevice_Initalized())
			{
				try {
					m_objDisplayService.threadIntialize_Display();
				} catch (JposException ex) 
				{
					m_objDisplayService.m_InitThread.resumeThread();
				}
			}
		}
	}

	/**
	 * プリンター制御用のインスタンスを生成します。
	 */
	protected void createPrinterInstance(UPOSEntry objEntry) throws DisplayIOException, JposException {

		// The version is read once and decides below how the response listener is registered.
		String ver_info = CommonProperties.getUposVersion();
		//POSプリンター名が指定されていて、ポート種別が0の場合のみ生成します。
		if ((!m_objDisplayPortStruct.getPOSPrinterName().equals(""))
			&& m_objDisplayPortStruct.getPortType() == 0) {

			//PrinterStateクラスのインスタンス生成
			m_objBaseConfirmState =
				PrinterStateFactory.createInstance(
					objEntry,
					m_objDisplayPortStruct.getPOSPrinterName());

			//PrinterInitializeクラスのインスタンス生成
			m_objPrinterInit =
				PrinterInitializeFactory.createInstance(
					m_objPort,
					m_objDisplayPortStruct.getPrinterInitClassName(),
					m_objDisplayPortStruct.getPrinterInitAssemName());

			//PrinterResponseAnalyzerクラスのインスタンス生成
			m_objBasePrinterResponse =
				ResponseAnalyzerFactory.createInstance(
					m_objPort,
					m_objDisplayPortStruct.getPrinterAnalyzerClassName(),
					m_objDisplayPortStruct.getPrinterAnalyzerAssemName());

			//プリンターのインスタンスが生成されたかチェック
			if (!isPOSPrinterInstance()) {
				// Any objects already created stay set here. openPort then calls closePort, whose
				// destroyPrinterInstance releases each one that is non-null.
				throw new DisplayIOException(20, "Failed to create an instance of the printer.");
			}

			//ここで、プリンターの初期化を行う
			initalizePrinter();

			//Printerからの紐づけの設定
			if (ver_info.equals("true"))
			{
				// With version "true", responses are subscribed here. With "false",
				// device_Intialize subscribes them instead.
				m_objBasePrinterResponse.addPrinterResponseListener(this, false);
			}

			// Registered in both versions, so notifyInitComplete receives the end of every
			// initialization.
			m_objPrinterInit.addPrinterInitializeListener(this);
		}

		try {
			// Read on every open, even without a printer. If the entry lacks the value or it
			// cannot be read, the previous buffer size is kept.
			m_iXmlOutputBufferSize = objEntry
				.getIntValue("OutputBufferSize");
		} catch (Exception ex) {

		}

	}

	/**
	 * プリンター制御クラスを破棄します。
	 */
	protected void destroyPrinterInstance() {

		//Printerとの紐づけの解除
		if (m_objBasePrinterResponse != null) {
			//PrinterResponseAnalyzerクラスの応答リスナーを解放します。
			m_objBasePrinterResponse.removePrinterResponseListener(this);

			//PrinterResponseAnalyzerクラスを解放します。
			ResponseAnalyzerFactory.deleteInstance(m_objPort);

			// Each reference is nulled after release, so a repeated destroy call does nothing.
			m_objBasePrinterResponse = null;
		}

		if (m_objPrinterInit != null) {
			// The listener is removed before the factory instance is deleted, so no initialize
			// notification reaches this object during teardown.
			m_objPrinterInit.removePrinterInitializeListener(this);
			//初期化クラスを破棄します
			PrinterInitializeFactory.deleteInstance(m_objPort);

			m_objPrinterInit = null;
		}

		//PrinterStateクラスのインスタンスを解放します。
		if (m_objBaseConfirmState != null) {

			// The state object is deleted by reference, while the other two factories delete by
			// port.
			PrinterStateFactory.deleteInstance(m_objBaseConfirmState);

			m_objBaseConfirmState = null;
		}

	}



	/**
	 * プリンターのインスタンスが生成されているか
	 * どうかの確認を行います。
	 * @return boolean 生成有無
	 */
	protected boolean isPOSPrinterInstance(){

		// All three objects must exist. A partial set counts as no printer, and every printer
		// check is skipped.
		if(	m_objBaseConfirmState != null &&
			m_objPrinterInit != null &&
			m_objBasePrinterResponse != null){
				return true;
		}

		return false;
	}

	/**
	 * プリンターのResponseリスナーを削除します。
	 */
	public void deleteResponseListener(){

		// Any failure while removing the listener is ignored, so this can be called during cleanup
		// at any time.
		try{
			if(m_objBasePrinterResponse != null){
				m_objBasePrinterResponse.removePrinterResponseListener(this);
			}
		}catch(Exception ex){

		}
	}

	/**
	 * 出力前に POSプリンタの状態を確認します。
	 *
	 * @exception	DisplayIOException PrinterState例外発生時
	 */
	public void checkPrinterOnline() throws DisplayIOException{

		if (isPOSPrinterInstance()) {
			try	{
				// A PrinterStateException becomes code 102, and an IllegalParameterException from
				// the check is ignored.
				m_objBaseConfirmState.confirmCondition(7);
			}catch(IllegalParameterException ce){

			}catch(PrinterStateException pse){
				throw new DisplayIOException( 102,
											      pse.getMessage(),
												  pse);
												  
			}
		}

	}

	/**
	 * プリンターの状態を確認します。<br>
	 * プリンター関連のステータスを保持しているので、<br>
	 * それに基づき、印字可能かを判断します。<br>
	 * @exception	DisplayIOException PrinterState例外発生時
	 */
	protected void checkPOSPrinter() throws DisplayIOException{

		if (isPOSPrinterInstance()) {
			try	{
				// Same check as checkPrinterOnline, run before each display output so the
				// printer's state can block a send.
				m_objBaseConfirmState.confirmCondition(7);
			}catch(IllegalParameterException ce){

			}catch(PrinterStateException pse){
				throw new DisplayIOException( 102,
											      pse.getMessage(),
												  pse);

			}
		}

	}

	/**
	 * プリンターの初期化を行います。
	 */
	protected void initalizePrinter() throws DisplayIOException, JposException{

		String ver_info = CommonProperties.getUposVersion();
		//プリンターのインスタンスが生成されている場合のみ処理.
		if (isPOSPrinterInstance()) {
			PrinterStateCapStruct objDefaultCapStruct;
			objDefaultCapStruct = m_objPrinterInit.getPrinterStateCapStruct();
			try{
				// The default capability struct is set before any device contact, so the state
				// object has values to work with even if initialization fails.
				m_objBaseConfirmState.setPrinterCapStruct(objDefaultCapStruct);
			}catch(IllegalParameterException ex){

			}
			
			//ASYNCの状態を判別する。
			try{
				// With version "true", pending asynchronous output on the printer makes the open
				// fail with JPOS_E_BUSY. openPort then closes the port.
				if(ver_info.equals("true") &&
				   (m_objBaseConfirmState.getAsyncOutputStatus()
				   || m_objBaseConfirmState.getEJAsyncOutputStatus())){
					throw new JposException(JposConst.JPOS_E_BUSY, "Under asynchronous output.");
				}
			}catch(JposException jex){
				throw jex;
			}

			//POSプリンターのメモリスイッチ設定データを設定させる。
			int iData = m_objDisplayPortStruct.getPrinterMemorySwitch();
			// The configured memory switch value is passed as device setting 7.
			Integer obj = new Integer(iData);
			// 設定
			m_objPrinterInit.setDeviceSetting(7, obj);

			//状態解析クラスを応答解析クラスに設定します。
			m_objBasePrinterResponse.setStateAnalyze((BaseStateAnalyzer)m_objBaseConfirmState);

			//初期化スレッドの間隔を設定します。
			m_objPrinterInit.setInitializeThreadTime(m_objDisplayPortStruct.getPrinterInitThreadInterval());
			//初期化応答のタイムアウト時間を設定します。
			m_objPrinterInit.setInitializeTimeout(m_objDisplayPortStruct.getPrinterInitResponseTimeout());

			//詳細情報のサポート有無を設定します。
			m_objPrinterInit.checkDetailInformation(m_objDisplayPortStruct.getSupportStatistics());

			// Passes the buffer size currently held in m_iXmlOutputBufferSize as device setting
			// 13.
			m_objPrinterInit.setDeviceSetting(13 , new Integer(m_iXmlOutputBufferSize));

			try{
				// Only version "true" initializes the device here. For "false", initialization
				// starts in device_Intialize.
				if (ver_info.equals("true"))
					m_objPrinterInit.initializeDevice();
			}catch(JposException jex){
				try{
					// On failure, the printer state decides the error. Codes -2 and 2004 fall
					// through, and other codes become error 102.
					m_objBaseConfirmState.confirmCondition(-1);
				}catch(IllegalParameterException ex){

				}catch(PrinterStateException pse){
					//エラーコード-2、2004の場合は、例外にしない。
					if(pse.getErrorCode() != -2 &&
					   pse.getErrorCode() != 2004){
						throw new DisplayIOException(102,
													 pse.getMessage(),
													 pse);
					}
				}
				int iLastASB = m_objPrinterInit.getLastASB();
				int iLastInkASB = m_objPrinterInit.getLastInkASB();
				// Integer.MIN_VALUE marks that no ASB was received, so the detail check runs only
				// when a status byte exists.
				if(iLastASB != Integer.MIN_VALUE){
					try{
						m_objBaseConfirmState.checkDetailsOfASB(iLastASB, iLastInkASB);
					}catch(PrinterStateException pse){
						throw new DisplayIOException(102, pse.getMessage(),pse);
					}
				}
				// Reached when no more specific state error was found, and wraps the original
				// failure as code 100.
				throw new DisplayIOException(100, jex);
			}

			//PrinterStateCapStructクラスをPrinterStateクラスに渡す。
			PrinterStateCapStruct objCapStruct;
			// Re-read after initialization so the state object gets the capabilities reported by
			// the device.
			objCapStruct = m_objPrinterInit.getPrinterStateCapStruct();

			try{
				m_objBaseConfirmState.setPrinterCapStruct(objCapStruct);
			}catch(IllegalParameterException ex){

			}
		}
	}


	/**
	 * 属性が点滅属性を持っているかを判別します。
	 *
	 * @return boolean
	 */
	protected boolean isBlinkAttribute(int iAttributes){

		// Bit 1 is the blink attribute.
		if((iAttributes & 1) != 0){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * 属性が反転属性を持っているかを判別します。
	 *
	 * @return boolean
	 */
	protected boolean isReverseAttribute(int iAttributes){

		// Bit 2 is the reverse attribute.
		if((iAttributes & 2) != 0){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * 現在設定されている属性情報と、新しい属性情報を比較します。
	 *
	 * @param iNewAttributes 新しい属性状態
	 * @param iOutputCommandFlag 属性出力フラグ
	 */
	protected byte[] checkAttributeCommand(int iNewAttributes, int iOutputCommandFlag){

		// With 0x8000 the result is empty. With 0x100 the full cached state is emitted. Otherwise
		// only the attributes selected by flag bits 1 and 2 that differ from the cache are
		// emitted.
		ByteArray objOutputCommand = new ByteArray(new byte[ 0 ]);

		// 0x8000指定時は、属性コマンドは出力させない。
		if((iOutputCommandFlag & 0x8000) == 0){

			//現在の属性を出力します。
			if((iOutputCommandFlag & 0x100) != 0){
				objOutputCommand.append(getCurrentAttributeCommand());
			}else{
				// 現在設定されている属性を基準に新しい属性を付加します。
				// 属性の点滅属性を付加します。
				if((iOutputCommandFlag & 1) != 0){
					// For example, cache 0 with new 3 and flag 3 yields a blink command, unless
					// brightness is 0, followed by a reverse command.
					objOutputCommand.append(checkBlinkAttribute(isBlinkAttribute(iNewAttributes)));
				}

				// 属性の反転属性を付加します。
				if((iOutputCommandFlag & 2) != 0){
					objOutputCommand.append(checkReverseAttribute(isReverseAttribute(iNewAttributes)));
				}
			}
		}

		return objOutputCommand.getBytes();
	}
	
	
	/**
	 * 現在設定されている属性を取得します。
	 * @return byte[] 属性情報
	 */
	protected byte[] getCurrentAttributeCommand(){
		// Emits both attributes from the cache with the cached blink rate, whether or not they
		// changed.
		ByteArray objOutputCommand = new ByteArray(new byte[ 0 ]);
		
		//現在の点滅属性を追加します。
		objOutputCommand.append(m_objDisplayIOCommand.getBlinkAttributeCommand(
																		isBlinkAttribute(m_iCurrentAttributes),
																		m_iCurrentBlinkRate));
		
		//現在の反転属性を追加します。
		objOutputCommand.append(
			m_objDisplayIOCommand.getReverseAttributeCommand(
										isReverseAttribute(m_iCurrentAttributes)));
										
		return objOutputCommand.getBytes();
	}

	/**
	 * 現在設定した属性を保持します。
	 *
	 * @param iNewAttributes 新しい属性
	 * @param iOutputCommandFlag 属性出力フラグ
	 */
	protected void saveAttributes(int iNewAttributes, int iOutputCommandFlag){

		// 点滅属性を保持します。
		if((iOutputCommandFlag & 1) != 0){
			// Only the bits selected by the flag are updated. Flag 0x100 alone or 0x8000 alone
			// leaves the cache unchanged.
			if(isBlinkAttribute(iNewAttributes)){
				m_iCurrentAttributes |= 1;
			}else{
				m_iCurrentAttributes &= ~1;
			}
		}

		// 反転属性を保持します。
		if((iOutputCommandFlag & 2) != 0){
			if(isReverseAttribute(iNewAttributes)){
				m_iCurrentAttributes |= 2;
			}else{
				m_iCurrentAttributes &= ~2;
			}
		}

	}

	/**
	 * 新しい点滅属性と現在の点滅間隔から、点滅コマンドを作成します。
	 *
	 * @param bNewBlinkAttribute 新しい点滅属性
	 * @return byte[] 変更された属性のコマンド
	 */
	protected byte[] checkBlinkAttribute(boolean bNewBlinkAttribute){

		// Pairs the new blink on/off state with the cached rate.
		return checkBlinkCommand(bNewBlinkAttribute, m_iCurrentBlinkRate);
	}

	/**
	 * 現在設定されている点滅間隔と新しい点滅間隔を比較します。
	 * 間隔が違う場合は、間隔コマンドを作成します。<br>
	 * また、ディスプレイの点灯状態が全消灯の時は、コマンドを作成しません。<br>
	 *
	 * @param iNewBlinkRate 新しい点滅間隔
	 * @return byte[] 変更された間隔のコマンド 
	 */
	protected byte[] checkBlinkRate(int iNewBlinkRate){

		// Pairs the cached blink on/off state with the new rate, which setBlinkRate uses.
		return checkBlinkCommand(isBlinkAttribute(m_iCurrentAttributes), iNewBlinkRate);
	}

	/**
	 * 現在設定されている状態と新しい状態を比較します。状態が違う場合
	 * は、コマンドを作成します。<br>
	 * また、ディスプレイの点灯状態が全消灯の時は、コマンドを作成しません。<br>
	 *
	 * @param bNewBlinkAttribute 新しい点滅属性
	 * @param iNewBlinkRate 新しい間隔
	 * @return byte[] 変更された点滅属性、間隔のコマンド 
	 */
	protected byte[] checkBlinkCommand(boolean bNewBlinkAttribute,
									int iNewBlinkRate)
	{

		// The result is empty when brightness is 0 or when neither the blink state nor the rate
		// changed.
		ByteArray objOutputCommand = new ByteArray(new byte[ 0 ]);

		//ディスプレイが全消灯状態かどうかの判定
		if(m_iCurrentDeviceBrightness != 0){
			// 現在設定されている属性と新しい属性を比較し
			// 異なる場合のみ変更コマンドを追加します。
			if(bNewBlinkAttribute != isBlinkAttribute(m_iCurrentAttributes) ||
			   iNewBlinkRate != m_iCurrentBlinkRate){

				// The command carries the state and the rate together, so changing either one
				// resends both.
				objOutputCommand.append(m_objDisplayIOCommand.getBlinkAttributeCommand(bNewBlinkAttribute, iNewBlinkRate));
			}
		}

		return objOutputCommand.getBytes();
	}

	/**
	 * 現在設定されている反転属性と新しい反転属性を比較します。<br>
	 * 属性が異なる場合は、属性変更コマンドを作成します。<br>
	 *
	 * @param bNewReverseAttribute 新しい反転属性
	 * @return byte[] 変更された反転属性のコマンド 
	 */
	protected byte[] checkReverseAttribute(boolean bNewReverseAttribute){

		// The result is empty unless the reverse state differs from the cache.
		ByteArray objOutputCommand = new ByteArray(new byte[ 0 ]);

		// 現在設定されている属性と新しい属性を比較し
		// 異なる場合のみ変更コマンドを追加します。
		if(isReverseAttribute(m_iCurrentAttributes) != bNewReverseAttribute){

			objOutputCommand.append( 
				m_objDisplayIOCommand.getReverseAttributeCommand(
										bNewReverseAttribute));
		}

		return objOutputCommand.getBytes();
	}

	/**
	 * 現在設定されている輝度値と新しい輝度値を比較します。<br>
	 * 輝度値が異なる場合は、輝度値変更コマンドを作成します。<br>
	 * また、今までが全消灯状態の時は、点滅コマンドも作成します。<br>
	 *
	 * @param iNewDeviceBrightness 新しい輝度値
	 * @return byte[] 変更された輝度値のコマンド 
	 */
	protected byte[] checkDeviceBrightness(int iNewDeviceBrightness){

		// The result is empty when the level is unchanged.
		ByteArray objOutputCommand = new ByteArray(new byte[ 0 ]);

		//ディスプレイの明るさに変更があるかを確認し、
		//変更がある場合に、コマンドを作成します。
		if((iNewDeviceBrightness != m_iCurrentDeviceBrightness)){


				//出力輝度の設定
			objOutputCommand.append(
				m_objDisplayIOCommand.getDeviceBrightnessCommand(
									iNewDeviceBrightness));



			//現在、全消灯状態の時に、輝度値変更が設定されている場合は、
			//点滅状態を復元するために、コマンドを作成します。
			if(m_iCurrentDeviceBrightness == 0){
				// Leaving level 0 also resends the blink state, because checkBlinkCommand emits no
				// blink commands while brightness is 0.
				objOutputCommand.append(m_objDisplayIOCommand.getBlinkAttributeCommand(
																		isBlinkAttribute(m_iCurrentAttributes),
																		m_iCurrentBlinkRate));
			}
		}

		return objOutputCommand.getBytes();
	}

	/**
	 * デバイス側の仕様をUPOSの監視種別に合わせ込みます。
	 */
	protected int convertCapPowerReporting(int iCapPowerReportingValue){
		// Only 0, 1 and 2 pass through, and any other capability becomes 0.
		int iRetValue = 0;

		switch(iCapPowerReportingValue){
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
	 * 設定値をデバイス仕様に変換します。<br>
	 *
	 * @param iBlinkRate 設定値
	 * @param bConvertToDeviceValue true : デバイス設定値に変換　false : デバイス設定値から変換
	 * @return int 変換後の値
	 */
	protected int convertBlinkRate(int iBlinkRate,
								   boolean bConvertToDeviceValue){

		// Rounds to the nearest hundred. For example, 1550 becomes 16 and 1549 becomes 15.
		if(bConvertToDeviceValue){
			if((iBlinkRate % 100) >= 50){
				iBlinkRate /= 100;
				iBlinkRate++;
			}else{
				iBlinkRate /= 100;
			}

			// Results are kept between 1 and 254. For example, 30 becomes 0 and then 1, and 30000
			// becomes 300 and then 254.
			if(iBlinkRate == 0){
				iBlinkRate = 1;
			}

			if( iBlinkRate >= 255){
				iBlinkRate = 254;
			}
		}else{
			// The reverse direction multiplies by 100, so 16 becomes 1600.
			iBlinkRate *= 100;
		}
		return iBlinkRate;
	}

	/**
	 * 設定値をデバイス仕様に変換します。<br>
	 *
	 * @param iDeviceBrightness 設定値
	 * @param bConvertToDeviceValue true : デバイス設定値に変換　false : デバイス設定値から変換
	 * @return int 変換後の値
	 */
	protected int convertDeviceBrightness(int iDeviceBrightness,
										  boolean bConvertToDeviceValue){

		if(bConvertToDeviceValue){
			// Integer division gives levels 0 to 4. For example, 0–19 becomes 0, 40–59 becomes 2,
			// and 80–100 becomes 4.
			iDeviceBrightness /= 20;
			if(iDeviceBrightness > 4){
				iDeviceBrightness= 4;
			}
		}else{
			iDeviceBrightness *= 20;
			// The reverse direction multiplies by 20, except that level 4 reports 100. For
			// example, the default 0x04 reports 100.
			if(iDeviceBrightness == 80){
				iDeviceBrightness = 100;
			}
		}

		return iDeviceBrightness;
	}

	/**
	 * 属性情報を変換します。<br>
	 *
	 * @param iAttributes 設定値
	 * @param bConvertToOriginalValue true : 元の値に変換　false : 設定値に変換
	 * @return int 変換後の値
	 */
	protected int convertAttributes(int iAttributes,
								   	boolean bConvertToOriginalValue){

		// Both directions keep only bits 1 and 2 and drop the rest. For example, 0x07 becomes 3.
		int iRetAttributesValue = 0;

		if(bConvertToOriginalValue){
			//設定値から、元の値に戻します。
			if((iAttributes & 1) != 0){
				iRetAttributesValue |= 1;
			}
			if((iAttributes & 2) != 0){
				iRetAttributesValue |= 2;
			}
		}else{
			//元の値から、設定値に変換します。
			if(isBlinkAttribute(iAttributes)){
				iRetAttributesValue |= 1;
			}
			if(isReverseAttribute(iAttributes)){
				iRetAttributesValue |= 2;
			}
		}

		return iRetAttributesValue;
	}


	/**
	 * VFDを初期化し、現在の情報を設定するコマンドを作成します。
	 * @return byte[] 初期化コマンド
	 */
	protected byte[] createInitializeCommand(){
		// Builds a reset of the display, then the cached attributes and blink rate, then the
		// cached brightness, so the device regains the cached settings after the reset.
		ByteArray objOutputCommand = new ByteArray(new byte[ 0 ]);

		//VFDを初期化します。
		objOutputCommand.append(m_objDisplayIOCommand.getInitializeCommand());

		//現在の属性を設定します。
		//保持している情報のコマンドを作成する。
		objOutputCommand.append(getCurrentAttributeCommand());

		//現在の出力輝度を設定します。
		objOutputCommand.append( 
				m_objDisplayIOCommand.getDeviceBrightnessCommand(
                		m_iCurrentDeviceBrightness));


		return objOutputCommand.getBytes();
	}

}
