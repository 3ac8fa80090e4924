/*
 * Coordinates printer initialization, recovery and error clearing for a device-specific core
 * object, and tells listeners when the resulting state word changes. Callers post request bits
 * through setProcessRequest, and setPortControl starts an InitializationThread that is handed this
 * manager. threadAction takes the pending bits, runs the core's initializeDevice or clearError
 * outside any lock, and feeds the outcome through actionChangeProcess, notifyUpdateState and
 * fireEvent. m_objLockProcess guards the request and state words, while m_objAcceptRequest and
 * m_bAccept form a handshake that makes a requester wait, up to five seconds, until threadAction
 * has taken its request. A use count kept by the start and stop calls decides when the core is
 * uninitialized, and the recovery and clear requests are ignored while that count is zero.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.init;

import java.util.Vector;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.v4_0001.PortInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposException;

/***************************************************************************
 * プリンタの初期化処理を管理する
 *  
 **************************************************************************/
public class InitializeProcessManager implements BasePrinterInitialization{

	/** 全リスナ格納用 */
	protected Vector m_vInitializeListener = new Vector(0);
	
	/** 通知用リスナ */
	protected PrinterInitializeListener m_objStatus = null;

	/** 初期化要求カウント */
	protected int m_iInitializeCount = 0;
	
	/** 通信制御クラス */
	protected BasePortControl m_objPortControl = null;

	/** 各種固有処理を行うクラス */
	protected BasePrinterInitializationCore m_objInit = null;
	
	/** 共通レスポンス処理を行うクラス */
	protected ResponseManager m_objResponse = null;

	/** 共通パワー処理を行うクラス */
	protected PowerManager m_objPower = null;
	
	/** 初期化処理を行うための別スレッド */
	protected InitializationThread m_InitThread = null;
	
	/** プロセス要求用排他オブジェクト */
	protected Object m_objLockProcess = new Object();

	/** プロセス要求受付用排他オブジェクト */
	protected Object m_objAcceptRequest = new Object();

	/** プロセス要求受付状態フラグ */
	protected boolean m_bAccept = false;

	/** プロセス要求無し */
	protected final int PROCESS_NONE		= 0x00000000;
	
	/** プロセス要求 初期化実行 */
	protected final int PROCESS_INIT		= 0x00000001;
	
	/** プロセス要求 復帰処理実行 */
	protected final int PROCESS_RECOVERY	= 0x00000002;
	
	/** プロセス要求 エラークリア 開始実行 */
	protected final int PROCESS_CLEAR_BEGIN	= 0x00000004;

	/** プロセス要求 エラークリア 完了実行 */
	protected final int PROCESS_CLEAR_END	= 0x00000008;

	/** プロセス要求 終了 */
	protected final int PROCESS_END			= 0x80000000;
	
	/** プロセス要求状態 */
	protected int m_iProcessRequest = PROCESS_NONE;
	
	/** プロセス実行状態 */
	protected volatile int m_iProcessingMode = PROCESS_NONE;
	
	/** 前回の実行結果状態 */
	protected volatile int m_iProcessState = 0;
	
	/** 前回実行時にエラーが起きたか */
	protected boolean m_bProcessError = false;
	
	/** 前回のプリンタステータスの値 */
	protected int m_iLastNotifyASB = 0;

	/** 前回のプリンタ拡張ステータスの値 */
	protected int m_iLastNotifyExtASB = 0;

	/** 前回のインクステータスの値 */
	protected int m_iLastNotifyInkASB = 0;
	
	/** スレッドのWAIT時間(msec) */
	protected long m_lThreadSleepTime = 500;

	
	/***********************************************************************
	 * コンストラクタ
	 * @param objInit 依存部分の初期化用実装
	 ***********************************************************************/
	public InitializeProcessManager(BasePrinterInitializationCore objInit){
		super();
		
		// Most methods below call the core without a null check; only compareInitClass and close
		// test it for null.
		m_objInit = objInit;
		m_iProcessRequest = PROCESS_NONE;
	}
	
	/***********************************************************************
	 * インスタンスの判定を行う
	 * @param strClassName クラス名
	 * @return 判定結果
	 ***********************************************************************/
	public synchronized boolean compareInitClass(String strClassName) {
		boolean bReturn = false;
		
		if (m_objInit != null && strClassName != null) {
			// Compares against the runtime class's fully qualified name, so a subclass of the
			// expected core does not match; a null name or a null core yields false.
			bReturn = strClassName.equals(m_objInit.getClass().getName());
		}
		
		return bReturn;
	}
	
	/***********************************************************************
	 * 初期化状態を通知するリスナを追加する
	 * 
	 * リスナを追加したタイミングで状態を1度通知を行う
	 * 
	 * @param listener 状態通知リスナ
	 * 
	 ***********************************************************************/
	@Override
	public void addPrinterInitializeListener(PrinterInitializeListener listener){
		PrinterInitializeEvent objEvent = null;
		
		// List用Lockオブジェクトの確認状態
		TraceWriter.println("m_vInitializeListener@" + Integer.toHexString(m_vInitializeListener.hashCode()) + " - in", 2);
		synchronized(m_vInitializeListener){
			// 未登録の場合
			if(!m_vInitializeListener.contains(listener)){
				m_vInitializeListener.add(listener);
				
				// 現在の状態を通知(1回だけ)
				objEvent = new PrinterInitializeEvent(this, m_iProcessState, 0);
				// The new listener is called while the list lock is held, so it gets the current
				// state at once; a listener already in the list gets neither a second entry nor an
				// event.
				listener.notifyInitStatus(objEvent);
			}
		}
		// List用Lockオブジェクトの確認状態
		TraceWriter.println("m_vInitializeListener@" + Integer.toHexString(m_vInitializeListener.hashCode()) + " - out", 2);
	}

	/***********************************************************************
	 * 初期化状態を通知するリスナを削除する
	 * 
	 * @param listener 状態通知リスナ
	 ***********************************************************************/
	@Override
	public void removePrinterInitializeListener(PrinterInitializeListener listener){
		// List用Lockオブジェクトの確認状態
		TraceWriter.println("m_vInitializeListener@" + Integer.toHexString(m_vInitializeListener.hashCode()) + " - in", 2);
		synchronized(m_vInitializeListener){
			// 登録の場合
			if(m_vInitializeListener.contains(listener)){
				// Removing an absent listener does nothing; fireEvent rechecks membership, so a
				// listener removed during a broadcast is skipped.
				m_vInitializeListener.remove(listener);
			}
		}
		// List用Lockオブジェクトの確認状態
		TraceWriter.println("m_vInitializeListener@" + Integer.toHexString(m_vInitializeListener.hashCode()) + " - out", 2);
	}

	/***********************************************************************
	 * 初期化状態通知 リスナを設定する
	 * 
	 * @param objListener 通知するリスナ
	 * 
	 ***********************************************************************/
	@Override
	public void setInitializeStatusListener(PrinterInitializeListener objListener) {
		// List用Lockオブジェクトの確認状態
		TraceWriter.println("m_vInitializeListener@" + Integer.toHexString(m_vInitializeListener.hashCode()) + " - in", 2);
		synchronized(m_vInitializeListener) {
			// m_objStatus is one listener kept apart from the list; it is written under the list
			// lock because fireEvent copies it under that same lock, and it alone receives
			// status-only events.
			m_objStatus = objListener;
		}
		// List用Lockオブジェクトの確認状態
		TraceWriter.println("m_vInitializeListener@" + Integer.toHexString(m_vInitializeListener.hashCode()) + " - out", 2);
	}

	/***********************************************************************
	 * 初期化を開始する
	 * 
	 * 初期化を行い、初期化要求のカウントを1つ増やして
	 * 初期化状態を通知する
	 * 
	 * @exception JposException 初期化に失敗した場合に発生
	 * 
	 ***********************************************************************/
	@Override
	public synchronized void startInitialization() throws JposException{
		
		// Initialization runs synchronously on the caller's thread, not through threadAction; if
		// initializeDevice throws, the count is not raised and no event is sent.
		TraceWriter.println("m_objInit@" + Integer.toHexString(m_objInit.hashCode()) + " - in", 2);
		// 初期化を行う
		m_objInit.initializeDevice();
		TraceWriter.println("m_objInit@" + Integer.toHexString(m_objInit.hashCode()) + " - out", 2);

		// 初期化実行をカウント
		m_iInitializeCount++;
		
		int nOldState = 0;
		int nNewState = 0;
		
		TraceWriter.println("m_objLockProcess@" + Integer.toHexString(m_objLockProcess.hashCode()) + " - in", 2);
		// Lock order here is this, then m_objLockProcess; setProcessRequest and threadAction in
		// turn take m_objAcceptRequest only while holding m_objLockProcess, and new code should
		// keep that order.
		synchronized(m_objLockProcess){
			nOldState = m_iProcessState;
			// 原初期化済みで無ければ、旧状態に原初期化実行中を立てる
			if((nOldState & 1) == 0){
				// Marking the old state as initializing when bit 1 was clear makes fireEvent see a
				// difference: state 0 gives old 0x10000 and new 1, so listeners are told. If bit 1
				// was already set with no error bit, old equals new and nothing is sent.
				nOldState |= 0x10000;
			}
			
			// 伝搬用の状態を設定(原初期化済み、処理エラーを解除)
			m_iProcessState |= 1;
			// Clearing bit 31 drops the error flag, e.g. 0x80000001 becomes 1, which differs from
			// the old value, so an event still fires.
			m_iProcessState &= 0x7fffffff;
			
			nNewState = m_iProcessState;
		}
		TraceWriter.println("m_objLockProcess@" + Integer.toHexString(m_objLockProcess.hashCode()) + " - out", 2);
		
		// Listeners are called after m_objLockProcess is released, so callbacks never run while it
		// is held.
		fireEvent(nNewState, nOldState, false);

	}

	
	/***********************************************************************
	 * 初期化処理を非同期で開始する
	 * 
	 * startInitializationと違い、この非同期処理のみ、初期化完了通知時に
	 * アプリケーション側に通知するリスナを渡すことが出来る。
	 * 上位からのBeginInitialization以外の初期化処理では、
	 * addPrinterIntializeListenerで登録されたリスナイベントを呼び出す。
	 * 
	 * @param callback 初期化完了通知用リスナ
	 ***********************************************************************/
	@Override
	public synchronized void startAsyncInitialization(PrinterInitializeListener callback){
		
		// 初期化スレッド起動命令
		setProcessRequest(PROCESS_INIT);
		
		// 初期化実行回数をカウント
		m_iInitializeCount++;
		
	}
	
	/***********************************************************************
	 * 通信制御を終了する
	 * 
	 * 初期化要求カウントを1つ減らし、通信する用事が無くなれば
	 * 制御実装クラスの通信終了処理を呼び出す。
	 * 
	 *
	 ***********************************************************************/
	@Override
	public synchronized void stopInitialization(){
		// 初期化実行をカウントダウン
		m_iInitializeCount--;
		
		// 0以下の場合は、実際に通信終了
		if(m_iInitializeCount <= 0){
			// Extra stop calls clamp the count at zero instead of letting it go negative, so one
			// later start is enough to make the manager active again.
			m_iInitializeCount = 0;
			// Dropping pending requests before uninitializing stops a queued request from being
			// taken afterwards; work already moved into m_iProcessingMode is not cancelled.
			setProcessRequest(PROCESS_NONE);

			// 通信終了処理を行う
			TraceWriter.println("m_objInit@" + Integer.toHexString(m_objInit.hashCode()) + " - in", 2);
			m_objInit.uninitializeDevice();
			TraceWriter.println("m_objInit@" + Integer.toHexString(m_objInit.hashCode()) + " - out", 2);

			// ステータス記憶用の内部状態 初期化
			m_iLastNotifyASB = 0;
			// Zeroing the saved status words makes the next notifyUpdateState compare against
			// zero, so the first nonzero status read after a restart is reported as a status
			// change.
			m_iLastNotifyExtASB = 0;
			m_iLastNotifyInkASB = 0;
		}
		
	}

	/***********************************************************************
	 * プリンタ再接続時、原初期化を再度行う
	 * 
	 * 通信終了処理を行った後、再度初期化処理を行う
	 * 
	 ***********************************************************************/
	public synchronized void recoverDevice(){
		// Does nothing unless at least one start call is outstanding.
		if(m_iInitializeCount <= 0){
			return;
		}
		
		// 通信終了処理を行う
		TraceWriter.println("m_objInit@" + Integer.toHexString(m_objInit.hashCode()) + " - in", 2);
		// The device is uninitialized here on the caller's thread; threadAction then calls
		// initializeDevice for the RECOVERY bit and keeps retrying it until isCompleteInitialize
		// returns true.
		m_objInit.uninitializeDevice();
		TraceWriter.println("m_objInit@" + Integer.toHexString(m_objInit.hashCode()) + " - out", 2);

		// ステータス記憶用の内部状態 初期化
		m_iLastNotifyASB = 0;
		m_iLastNotifyExtASB = 0;
		m_iLastNotifyInkASB = 0;
		
		// 再初期化処理を行う
		setProcessRequest(PROCESS_RECOVERY);
	}
	
	/***********************************************************************
	 * プリンタのエラーからの復帰を行う要求を行う
	 * 
	 * 要求を出す前に初期化が行われているかどうかをチェックする
	 * 要求元 ・ ResponseManager
	 * 
	 ***********************************************************************/
	@Override
	public synchronized void recoverError(){
		// Unlike endClearError, this posts CLEAR_END without testing the 0x4000 function bit, so
		// clearError runs whatever the core reports.
		if(m_iInitializeCount <= 0){
			return;
		}

		// オフライン復旧処理はエラークリア完了の処理として動かす
		setProcessRequest(PROCESS_CLEAR_END);
	}

	/***********************************************************************
	 * プリンタのエラークリア実行処理を行う要求を行う
	 * 
	 * 要求を出す前に初期化が行われているかどうかをチェックする
	 * 要求元 ・ ResponseManager
	 * 
	 ***********************************************************************/
	public synchronized void beginClearError(){
		if(m_iInitializeCount <= 0){
			return;
		}

		// The function word is read at request time; when bit 0x4000 is clear the request is
		// dropped and no state change follows.
		int iOtherFunction = m_objInit.getOtherFunction();

		// エラークリア機能がある場合のみ
		if((iOtherFunction & 0x4000) != 0){
			setProcessRequest(PROCESS_CLEAR_BEGIN);
		}
	}

	/***********************************************************************
	 * プリンタのエラークリア完了(実行)処理を行う要求を行う
	 * 
	 * 要求を出す前に初期化が行われているかどうかをチェックする
	 * 要求元 ・ ResponseManager
	 * 
	 ***********************************************************************/
	public synchronized void endClearError(){
		// Same guard and function-bit test as beginClearError, but posts CLEAR_END, so clearError
		// runs and, once it returns, bit 4 is set and the clearing bit 0x40000 is dropped.
		if(m_iInitializeCount <= 0){
			return;
		}

		int iOtherFunction = m_objInit.getOtherFunction();

		// エラークリア機能がある場合のみ
		if((iOtherFunction & 0x4000) != 0){
			setProcessRequest(PROCESS_CLEAR_END);
		}
	}

	/***********************************************************************
	 * プリンタのエラークリア完了処理を行う要求を行う
	 * 
	 * 要求を出す前に初期化が行われているかどうかをチェックする
	 * 要求元 ・ ResponseManager
	 * 
	 ***********************************************************************/
	public synchronized void endClearErrorForce(){
		if(m_iInitializeCount <= 0){
			return;
		}

		// Posts CLEAR_END with only the use-count guard, skipping the function-bit test that
		// endClearError makes.
		setProcessRequest(PROCESS_CLEAR_END);
	}

	/***********************************************************************
	 * 現在の初期化の状態を取得する
	 * 
	 * @return 現在の初期化status
	 ***********************************************************************/
	@Override
	public int getInitializeStatus(){
		// Read without taking m_objLockProcess; the field is volatile, so the caller sees the
		// latest whole value stored by notifyUpdateState or startInitialization.
		return m_iProcessState;
	}
	
	/***********************************************************************
	 * 初期化処理スレッドの要求受付状態を解除する
	 ***********************************************************************/
	protected void startRequest() {
		// 処理要求を出す状態にする
		TraceWriter.println("m_objAcceptRequest@" + Integer.toHexString(m_objAcceptRequest.hashCode()) + " - in", 2);
		synchronized(m_objAcceptRequest) {
			// Called from setProcessRequest while m_objLockProcess is held, so the flag is lowered
			// before threadAction can take the new request and raise it again.
			m_bAccept = false;
		}
		TraceWriter.println("m_objAcceptRequest@" + Integer.toHexString(m_objAcceptRequest.hashCode()) + " - out", 2);
	}

	/*******************************************************************
	 * 初期化処理スレッドの要求受付状態を待機する
	 *******************************************************************/
	protected void waitAcceptRequest() {
		TraceWriter.println("m_objAcceptRequest@" + Integer.toHexString(m_objAcceptRequest.hashCode()) + " - in", 2);
		synchronized(m_objAcceptRequest) {
			// If threadAction has already accepted, with m_bAccept true, the requester does not
			// wait at all.
			if (!m_bAccept) {
				try {
					TraceWriter.println("m_objAcceptRequest_W@" + Integer.toHexString(m_objAcceptRequest.hashCode()) + " - out", 2);
					// Waits at most 5000 ms; on a timeout or an interrupt the requester simply
					// continues, so a busy or stopped worker delays a request by up to five
					// seconds.
					m_objAcceptRequest.wait(5000);
					TraceWriter.println("m_objAcceptRequest_W@" + Integer.toHexString(m_objAcceptRequest.hashCode()) + " - in", 2);
				} catch (InterruptedException e) {
					TraceWriter.println("m_objAcceptRequest_W1@" + Integer.toHexString(m_objAcceptRequest.hashCode()) + " - in", 2);
				}
			}
		}
		TraceWriter.println("m_objAcceptRequest@" + Integer.toHexString(m_objAcceptRequest.hashCode()) + " - out", 2);
	}

	/*******************************************************************
	 * 初期化処理スレッドの処理リクエストを受け付ける
	 *******************************************************************/
	protected void acceptRequest() {
		TraceWriter.println("m_objAcceptRequest@" + Integer.toHexString(m_objAcceptRequest.hashCode()) + " - in", 2);
		synchronized(m_objAcceptRequest) {
			m_bAccept = true;
			// notify wakes only one waiting requester; any others return when their own timeout
			// ends.
			m_objAcceptRequest.notify();
		}
		TraceWriter.println("m_objAcceptRequest@" + Integer.toHexString(m_objAcceptRequest.hashCode()) + " - out", 2);
	}

	/***********************************************************************
	 *  プロセス要求を出す
	 *  
	 * @param iRequest 処理要求ビットテーブル
	 ***********************************************************************/
	protected void setProcessRequest(int iRequest) {
		boolean bChangeMode = false;
		
		TraceWriter.println("m_objLockProcess@" + Integer.toHexString(m_objLockProcess.hashCode()) + " - in", 2);
		// startRequest must run inside this lock and before the bits are set, so threadAction
		// cannot accept the new request before the flag is reset; the notify below then wakes
		// threadAction if it is waiting.
		synchronized(m_objLockProcess){
			// 要求受付状態をリセット
			startRequest();

			// PROCESS_NONE replaces every pending bit instead of adding one; the requester then
			// waits only if work is running, e.g. stopInitialization during an initialization.
			if(iRequest == PROCESS_NONE){
				m_iProcessRequest = PROCESS_NONE;
				if(m_iProcessingMode != PROCESS_NONE) {
					bChangeMode = true;
				}
			} else {
				// リクエストを追加
				m_iProcessRequest |= iRequest;
				// Other requests are ORed in, so repeats merge; the wait is skipped when the bit
				// is already running, e.g. a second PROCESS_INIT while INIT runs returns at once
				// and is taken on a later pass.
				if((m_iProcessingMode & iRequest) == 0) {
					bChangeMode = true;
				}
			}
			
			// スレッドが止まっていた場合などを考慮して、一度NOTIFYを行う
			m_objLockProcess.notify();
		}
		TraceWriter.println("m_objLockProcess@" + Integer.toHexString(m_objLockProcess.hashCode()) + " - out", 2);
		
		// The wait happens after m_objLockProcess is released, because threadAction needs that
		// lock to take the request and call acceptRequest.
		if (bChangeMode) {
			// 要求の受付を待つ
			waitAcceptRequest();
		}
		
	}

	/***********************************************************************
	 *  プロセス実行中の処理を終了させ、新しい処理へ切り替える
	 *  
	 * @param iCompleteMode 完了した実行状態を示すテーブル
	 * @param bError エラー発生を示すフラグ
	 ***********************************************************************/
	protected void actionChangeProcess(int iCompleteMode, boolean bError) {
		// Builds the new state word from the bits just completed and the bits still running: 1
		// initialized, 2 recovered, 4 clear finished, 0x10000, 0x20000 and 0x40000 for initialize,
		// recover and clear in progress, and 0x80000000 for an error.
		int iNewState = 0;
		boolean bClearComplete = false;
		
		TraceWriter.println("m_objLockProcess@" + Integer.toHexString(m_objLockProcess.hashCode()) + " - in", 2);
		synchronized(m_objLockProcess){
			// 復帰処理が完了した場合
			if ((iCompleteMode & PROCESS_RECOVERY) == PROCESS_RECOVERY) {
				// 復帰完了
				iNewState = 2;
				// 元処理が原初期化だったら、原初期化状態も立てる
				if ((m_iProcessingMode & PROCESS_INIT) == PROCESS_INIT) {
					// Completing recovery also reports initialized when INIT was running, and then
					// every INIT, RECOVERY and CLEAR bit is cleared from the mode.
					iNewState |= 1;
				}
				// A running clear is likewise marked finished with bit 4, although the recovery
				// path in threadAction does not call clearError.
				if ((m_iProcessingMode & (PROCESS_CLEAR_BEGIN | PROCESS_CLEAR_END)) != 0) {
					// クリア終了
					iNewState |= 4;
					// クリア完了として扱う
					bClearComplete = true;
				}
				// 実行情報をクリア
				m_iProcessingMode &= ~(PROCESS_INIT | PROCESS_RECOVERY | PROCESS_CLEAR_BEGIN | PROCESS_CLEAR_END);

			} else {
				// 原初期化完了の場合
				if ((iCompleteMode & PROCESS_INIT) == PROCESS_INIT) {
					iNewState |= 1;
					// 実行情報をクリア
					m_iProcessingMode &= ~PROCESS_INIT;
				}
	
				// クリア終了ならエラークリア完了、そうじゃなかったらエラークリア中
				if ((iCompleteMode & PROCESS_CLEAR_END) == PROCESS_CLEAR_END) {
					// クリア終了
					iNewState |= 4;
					// 実行情報をクリア
					m_iProcessingMode &= ~(PROCESS_CLEAR_BEGIN | PROCESS_CLEAR_END);
					// END takes precedence over BEGIN: when both complete in one pass, only bit 4
					// is set and the clearing bit is not carried forward.
					bClearComplete = true;
				} else if ((iCompleteMode & PROCESS_CLEAR_BEGIN) == PROCESS_CLEAR_BEGIN) {
					// クリア開始
					iNewState |= 0x40000;
					// 実行情報をクリア
					m_iProcessingMode &= ~PROCESS_CLEAR_BEGIN;
				}
			}
			
			// 実行中情報が示されていれば、それに合わせて設定する
			if ((m_iProcessingMode & PROCESS_RECOVERY) == PROCESS_RECOVERY) {
				// A running bit replaces the matching done bit: while RECOVERY runs, bit 2 is
				// dropped and 0x20000 is set; otherwise bit 2 is carried over from the previous
				// state.
				iNewState |= 0x20000;
			} else {
				iNewState |= (m_iProcessState & 2);
			}
			if ((m_iProcessingMode & PROCESS_INIT) == PROCESS_INIT) {
				iNewState |= 0x10000;
			} else {
				// Example: the first call from threadAction with PROCESS_NONE, mode INIT and
				// previous state 3 gives 0x10000|2 = 0x10002; finishing INIT then gives 1|2 = 3.
				iNewState |= (m_iProcessState & 1);
			}
			if ((m_iProcessingMode & (PROCESS_CLEAR_BEGIN | PROCESS_CLEAR_END)) != 0) {
				iNewState |= 0x40000;
			} else {
				// クリア完了していない場合のみ、前回のエラークリア実行中状態を引き継ぐ
				if (!bClearComplete && ((m_iProcessState & 0x40000) != 0)) {
					// A clear begun with CLEAR_BEGIN keeps 0x40000 across later passes until some
					// pass marks the clear finished.
					iNewState |= 0x40000;
				}
			}
			
			if (bError) {
				// The error bit reflects only the flag given for this pass; a later pass without
				// an exception clears it.
				iNewState |= 0x80000000;
			}
		}
		TraceWriter.println("m_objLockProcess@" + Integer.toHexString(m_objLockProcess.hashCode()) + " - out", 2);
		
		// Computed under the lock but published after it is released; notifyUpdateState takes
		// m_objLockProcess again to store the value.
		notifyUpdateState(iNewState);
	}
	
	/***********************************************************************
	 *  状態を更新して通知する
	 *  
	 * @param iNewState 新しい状態
	 ***********************************************************************/
	protected void notifyUpdateState(int iNewState) {
		
		boolean bStateChange = false;
		boolean bProcessChange = false;
		
		int iNotifyState = iNewState;
		int iOldState = 0;
		
		TraceWriter.println("m_objLockProcess@" + Integer.toHexString(m_objLockProcess.hashCode()) + " - in", 2);
		synchronized(m_objLockProcess){
			// The old state is read under the same lock that stores the new one, so each old and
			// new pair sent to listeners matches.
			iOldState = m_iProcessState;

			// プリンタ状態の記憶値と、今回のステータス値が違う場合、FALSEから変更
			if (m_iLastNotifyASB != m_objInit.getLastASB() ||
				m_iLastNotifyExtASB != m_objInit.getLastExtASB() ||
				m_iLastNotifyInkASB != m_objInit.getLastInkASB()) {
				// A status change means any of the core's three status words differs from the copy
				// saved at the last update, e.g. saved 0 and now 8.
				bStateChange = true;
			}
			
			// 状態をアップデート
			//   現在の状態を送信
			m_iProcessState = iNewState;
			//   送信した状態をアップデート
			m_iLastNotifyASB = m_objInit.getLastASB();
			// The saved copy is refreshed on every update, so a given status change is reported
			// once even when the state word stays the same.
			m_iLastNotifyExtASB = m_objInit.getLastExtASB();
			m_iLastNotifyInkASB = m_objInit.getLastInkASB();
		}
		TraceWriter.println("m_objLockProcess@" + Integer.toHexString(m_objLockProcess.hashCode()) + " - out", 2);
		
		fireEvent(iNotifyState, iOldState, bStateChange);
	}
	
	
	/***********************************************************************
	 * イベントを発行してリスナーに通知する
	 * 
	 * @param iNewState 新しい状態
	 * @param iOldState 以前の状態
	 * @param bStateChange 状態が変化したことを示すFlag
	 ***********************************************************************/
	protected void fireEvent(int iNewState, int iOldState, boolean bStateChange){
		
		// Nothing is sent when neither the state word nor the status words changed.
		if (iNewState == iOldState && !bStateChange) {
			return;
		}
		
		// イベント発行
		Vector vTempListener = new Vector();
		PrinterInitializeListener objTempStatusListener = null;
		PrinterInitializeEvent objEvent = null;
		
		int iNotifyState = iNewState;

		// ステータスの変化を獲得
		if (bStateChange) {
			// Bit 0x10000000 flags status news only in the value given to listeners; the
			// comparison below still uses the unflagged iNewState.
			iNotifyState |= 0x10000000;
		}
		
		// 通知状態を設定
		objEvent = new PrinterInitializeEvent(this, iOldState, iNotifyState);
		
		
		// List用Lockオブジェクトの確認状態
		TraceWriter.println("m_vInitializeListener@" + Integer.toHexString(m_vInitializeListener.hashCode()) + " - in", 2);
		synchronized(m_vInitializeListener){
			// Listeners are copied under the list lock and called after it is released, so a
			// callback can add or remove listeners without disturbing this loop.
			vTempListener.addAll(m_vInitializeListener);
			//   非同期で送られてくるようなリスナーを保持
			objTempStatusListener = m_objStatus;
		}
		// List用Lockオブジェクトの確認状態
		TraceWriter.println("m_vInitializeListener@" + Integer.toHexString(m_vInitializeListener.hashCode()) + " - out", 2);
		
		// 状態が変わった場合のみ、初期化状態のイベントを発行
		if (iNewState != iOldState) {
			TraceWriter.println(objEvent.toString());
			
			// 登録リスナに状態を通知
			if(objTempStatusListener != null){
				// State changes go to m_objStatus first, then to the list members in the order
				// they were added.
				TraceWriter.println("init event send to " + objTempStatusListener.toString());
				objTempStatusListener.notifyInitStatus(objEvent);
			}
			int iCount = 0;
			// Each copied listener is checked against the live list, so one removed by an earlier
			// callback in this broadcast is skipped, and one added meanwhile waits for the next
			// event.
			for(iCount = 0;iCount < vTempListener.size();iCount++){
				// リスナーが削除されていない場合
				if(m_vInitializeListener.contains(vTempListener.get(iCount))){
					// リスナーに通知状態が通る
					TraceWriter.println("init event send to " + vTempListener.get(iCount).toString());
					((PrinterInitializeListener)vTempListener.get(iCount)).notifyInitStatus(objEvent);
				}
			}
		} else {
			// statusのイベント発行をおこなう
			
			// 登録リスナに状態を通知
			if (objTempStatusListener != null && bStateChange) {
				// 登録されたリスナが存在し、ステータスが変化した場合、状態をリスナーに伝える
				TraceWriter.println(objEvent.toString());
				// Status-only changes reach only m_objStatus; list listeners are notified only
				// when the state word itself changes.
				TraceWriter.println("init event send to " + objTempStatusListener.toString());
				objTempStatusListener.notifyInitStatus(objEvent);
			}
		}
		
		
	}
	
	/***********************************************************************
	 *  プロセス要求を待ち、要求された処理を実行する
	 ***********************************************************************/
	public void threadAction() {
		// Handles one batch of requests per call and blocks until there is work; it returns early
		// once PROCESS_END is in the mode.
		TraceWriter.println("m_objLockProcess@" + Integer.toHexString(m_objLockProcess.hashCode()) + " - in", 2);
		// プロセスの要求状態を取得まで待つ
		synchronized(m_objLockProcess){
			// プロセス要求が何も入ってない場合
			// (中断状態でないか)
			if(m_iProcessRequest == PROCESS_NONE && m_iProcessingMode == PROCESS_NONE){
				// 再びリクエストの受付を行う
				acceptRequest();
			}
		
			// プロセス要求が入っていない間待たせる
			while(m_iProcessRequest == PROCESS_NONE && m_iProcessingMode == PROCESS_NONE){
				// Bits left running by an incomplete previous pass keep the mode nonzero, so this
				// wait is skipped and they are retried; an interrupt is swallowed and the
				// condition checked again.
				try {
					TraceWriter.println("m_objLockProcess_W@" + Integer.toHexString(m_objLockProcess.hashCode()) + " - out", 2);
					m_objLockProcess.wait();
					TraceWriter.println("m_objLockProcess_W@" + Integer.toHexString(m_objLockProcess.hashCode()) + " - in", 2);
				} catch (InterruptedException e) {
					TraceWriter.println("m_objLockProcess_W@" + Integer.toHexString(m_objLockProcess.hashCode()) + " - in", 2);
				}
			}
			
			// Pending bits move into the running mode in one step under the lock; anything posted
			// after this is taken on the next call.
			m_iProcessingMode |= m_iProcessRequest;
			m_iProcessRequest = PROCESS_NONE;
		}
		// An END bit stays in the mode after the return below, so every later call also returns at
		// once; setPortControl clears the mode before starting a new thread.
		TraceWriter.println("m_objLockProcess@" + Integer.toHexString(m_objLockProcess.hashCode()) + " - out", 2);
		
		// 終了処理が発生
		if ((m_iProcessingMode & PROCESS_END) == PROCESS_END) {
			// 再びリクエストの受付を行う
			acceptRequest();
			// 処理を中断する
			return;
		}
		
		// 現在の実行状態を通知
		actionChangeProcess(PROCESS_NONE, m_bProcessError);
		
		// リクエストの受付を行う
		acceptRequest();
		
		//   実際に初期化処理を実行する
		int iCompleteMode = PROCESS_NONE;
		// By this point the in-progress bits have been published with the last pass's error flag
		// and the requester released, so the device calls below run with no lock held.
		try {
			// Recovery takes precedence: while RECOVERY runs, INIT and the clear bits are not
			// acted on in this pass and stay in the mode.
			if ((m_iProcessingMode & PROCESS_RECOVERY) == PROCESS_RECOVERY) {
				TraceWriter.println("m_objInit@" + Integer.toHexString(m_objInit.hashCode()) + " - in", 2);
				m_objInit.initializeDevice();
				TraceWriter.println("m_objInit@" + Integer.toHexString(m_objInit.hashCode()) + " - out", 2);
				// 完了確認
				if (m_objInit.isCompleteInitialize()) {
					// Without isCompleteInitialize the RECOVERY bit stays running and is retried
					// on the next call, and the state keeps showing 0x20000.
					iCompleteMode |= PROCESS_RECOVERY;
				}
			} else {
				if ((m_iProcessingMode & PROCESS_INIT) == PROCESS_INIT) {
					TraceWriter.println("m_objInit@" + Integer.toHexString(m_objInit.hashCode()) + " - in", 2);
					m_objInit.initializeDevice();
					TraceWriter.println("m_objInit@" + Integer.toHexString(m_objInit.hashCode()) + " - out", 2);
					// 完了確認
					if (m_objInit.isCompleteInitialize()) {
						iCompleteMode |= PROCESS_INIT;
					}
				}
				if ((m_iProcessingMode & PROCESS_CLEAR_END) == PROCESS_CLEAR_END) {
					TraceWriter.println("m_objInit@" + Integer.toHexString(m_objInit.hashCode()) + " - in", 2);
					// clearError counts as finished as soon as it returns; it can run in the same
					// pass right after INIT.
					m_objInit.clearError();
					TraceWriter.println("m_objInit@" + Integer.toHexString(m_objInit.hashCode()) + " - out", 2);
					// 正常の完了コース
					iCompleteMode |= PROCESS_CLEAR_END;
				}
				// クリア開始のみの場合も、完了状態に入れて呼び出しを行う
				if ((m_iProcessingMode & PROCESS_CLEAR_BEGIN) == PROCESS_CLEAR_BEGIN) {
					// CLEAR_BEGIN does no device work here; reporting it complete is what sets the
					// clearing bit 0x40000 in actionChangeProcess.
					iCompleteMode |= PROCESS_CLEAR_BEGIN;
				}
			}
			m_bProcessError = false;
		} catch (Exception e) {
			TraceWriter.println("m_objInit@" + Integer.toHexString(m_objInit.hashCode()) + " - out", 2);
			// Any exception ends the pass: bits already gathered in iCompleteMode are still
			// reported, the rest stay running for a retry, and the error bit is set.
			m_bProcessError = true;
		}
		
		actionChangeProcess(iCompleteMode, m_bProcessError);
		
	}
	
	/***********************************************************************
	* モジュール内に、通信制御インスタンスを設定する
	* @param port 通信実装インスタンス
	***********************************************************************/
	@Override
	public void setPortControl(BasePortControl port) {
		// Only the first non-null port is taken; later calls are ignored until close clears
		// m_objPortControl.
		if (port != null && m_objPortControl == null) {
			m_objPortControl = port;

			// ResponseManager, PowerManagerのインスタンス生成
			createManagerInstance();
			
			// If createManagerInstance found no port init struct, the managers stay null and the
			// core receives nulls.
			m_objInit.initializeInstance(m_objPortControl, m_objResponse, m_objPower);
			
			// 共通スレッドを起動させる
			if (m_InitThread == null) {
				// Clearing the mode drops an END bit left by close, which would otherwise make
				// threadAction return at once; the sleep time is read only here, so
				// setInitializeThreadTime must be called before this.
				m_iProcessingMode = PROCESS_NONE;
				m_InitThread = new InitializationThread();
				m_InitThread.setSleepTime(m_lThreadSleepTime);
				m_InitThread.start(this);
			}
		}
	}
	
	/***********************************************************************
	 * Manageクラスインスタンスを生成する
	 ***********************************************************************/
	protected void createManagerInstance() {
		// Both managers are built from the port type and registered on the port for data and power
		// events; PowerManager is created first because ResponseManager is given it.
		PortInitStruct initStruct = m_objPortControl.getPortInitStruct();
		if (initStruct != null) {
			int iPortType = initStruct.getPortType();
			// PowerManagerのインスタンス生成
			m_objPower = new PowerManager(this, iPortType);
			// ResponseManagerのインスタンス生成
			m_objResponse = new ResponseManager(this, iPortType, m_objPower);
	
			m_objPortControl.addCommDataListener(m_objResponse);
			m_objPortControl.addCommPowerListener(m_objPower);
		}
	}
	
	/***********************************************************************
	 * 初期化管理クラスの終了処理を行う
	 ***********************************************************************/
	@Override
	public void close() {
		// 各種リスナの削除
		if (m_objPortControl != null) {
			// Unregisters the same manager instances that createManagerInstance registered.
			m_objPortControl.removeCommDataListener(m_objResponse);
			m_objPortControl.removeCommPowerListener(m_objPower);
		}
		// 各種固有処理クラスの終了
		if (m_objInit != null) {
			m_objInit.close();
		}
		// 共通スレッドの停止
		if (m_InitThread != null) {
			//   終了要求を出す
			setProcessRequest(PROCESS_END);
			//   スレッドの順次停止
			m_InitThread.stopThread();
			// PROCESS_END was posted before stopThread, so threadAction returns; the requester
			// waited up to five seconds for it to accept.
			m_InitThread = null;
		}

		// インスタンスの削除
		m_objPortControl = null;
		// With the port reference cleared, a later setPortControl builds new managers and starts a
		// new thread.
		m_objPower = null;
		m_objResponse = null;
	}

	/***********************************************************************
	 * 初期化時のリトライタイムアウトを設定する。
	 * @param lTimeout タイムアウト時間(ms)
	 ***********************************************************************/
	@Override
	public void setInitializeTimeout( long lTimeout) {
		// This class keeps no copy of the timeout; it only passes it to the core.
		m_objInit.setInitializeTimeout(lTimeout);
	}

	/***********************************************************************
	 * 処理スレッドが処理をしていない待機状態の場合の待ち時間を設定する。
	 * この項目は、必用に応じて、サブクラスのコンストラクタで設定すること。
	 * @param lTime 設定したい処理待ち時間(フェールセーフ用の時間)
	 ***********************************************************************/
	@Override
	public void setInitializeThreadTime( long lTime) {
		// Only stored; the thread gets the value in setPortControl, so this class does not pass on
		// a value set after the thread has started.
		m_lThreadSleepTime = lTime;
	}

	/***********************************************************************
	 * カット種別を取得する
	 * @return カット種別
	 ***********************************************************************/
	@Override
	public int getSlipFunction() {
		// This and the getters and setters below forward to the core without caching or locking,
		// so a core must have been given to the constructor.
		return m_objInit.getSlipFunction();
	}
	
	/*******************************************************************
	 * プリンタ機種依存の設定を行う
	 * 
	 * <font color="#BB00CC">[通信]</font>
	 * 
	 * @param iID 設定項目ID
	 * @param objSetting 設定情報
	 * 
	 ********************************************************************/
	@Override
	public void setDeviceSetting(int iID, Object objSetting) {
		m_objInit.setDeviceSetting(iID,objSetting);
	}

	/*******************************************************************
	 * プリンタ機種依存の設定を取得する
	 * 
	 * <font color="#BB00CC">[通信]</font>
	 * 
	 * @param iID 取得設定項目ID
	 * @return 取得設定情報
	 * 
	 ********************************************************************/
	@Override
	public Object getDeviceSetting(int iID) {
		return m_objInit.getDeviceSetting(iID);
	}

	/*******************************************************************
	 * ファームウェアIDを取得する
	 * 
	 * <font color="#BB00CC">[通信]</font>
	 * @return ファームID
	 * 
	 ********************************************************************/
	@Override
	public int getFirmID() {
		return m_objInit.getFirmID();
	}
	
	/***********************************************************************
	 * ファームウェアバージョン取得
	 * 
	 * <font color="#BB00CC">[通信]</font>
	 * 
	 * @return ファームウェアバージョン
	 ***********************************************************************/
	@Override
	public String getFirmVersion(){
		return m_objInit.getFirmVersion();
	}
	
	/***********************************************************************
	 * プリンタ名取得
	 * 
	 * <font color="#BB00CC">[通信]</font>
	 * 
	 * @return プリンタ名
	 ***********************************************************************/
	@Override
	public String getDeviceName(){
		return m_objInit.getDeviceName();
	}
	
	/***********************************************************************
	 * プリンタシリアルNo.取得
	 * 
	 * <font color="#BB00CC">[通信]</font>
	 * 
	 * @return プリンタシリアルNo.
	 ***********************************************************************/
	@Override
	public String getSerialNo(){
		return m_objInit.getSerialNo();
	}
	
	/*******************************************************************
	 * 複数機能有無を取得する
	 * 
	 * <font color="#BB00CC">[通信]</font>
	 * @return 機能ビットテーブル
	 * 
	 ********************************************************************/
	@Override
	public int getOtherFunction(){
		// The same function word that beginClearError and endClearError test for bit 0x4000.
		return m_objInit.getOtherFunction();
	}
	
	/*******************************************************************
	 * 独自プリンタ制御設定を行う
	 * 
	 * <font color="#BB00CC">[通信]</font>
	 * 
	 * @param abyCommand 設定コマンド
	 * 
	 ********************************************************************/
	@Override
	public void setPrinterSetting(byte[] abyCommand) {
		m_objInit.setPrinterSetting(abyCommand);
	}

	/*******************************************************************
	 * NV画像記憶設定を行う
	 * 
	 * <font color="#BB00CC">[通信]</font>
	 * 
	 * @param strLogicalName 論理名
	 * @param iLevel 階層
	 * 
	 ********************************************************************/
	@Override
	public void setNVImageSetting(String strLogicalName, int iLevel) {
		m_objInit.setNVImageSetting(strLogicalName, iLevel);
	}

	/***********************************************************************
	 * 現在のプリンタStatusASB状態を取得する
	 * @return プリンタステータスASB
	 ***********************************************************************/
	@Override
	public int getLastASB(){
		// These three status words are the ones notifyUpdateState compares to detect status-only
		// changes.
		return m_objInit.getLastASB();
	}
	
	/***********************************************************************
	 * 現在のプリンタ拡張Status状態を取得する
	 * @return プリンタ拡張ステータス
	 ***********************************************************************/
	@Override
	public int getLastExtASB(){
		return m_objInit.getLastExtASB();
	}
	
	/***********************************************************************
	 * 現在のインクステータス状態を取得する
	 * @return インクステータス
	 ***********************************************************************/
	@Override
	public int getLastInkASB(){
		return m_objInit.getLastInkASB();
	}
	
	/***********************************************************************
	 * プリンタステータス詳細情報を取得する
	 * @return プリンタステータス詳細情報
	 ***********************************************************************/
	@Override
	public PrinterStateCapStruct getPrinterStateCapStruct(){
		return m_objInit.getPrinterStateCapStruct();
	}
	
	/***********************************************************************
	 * プリンタステータス詳細情報を取得するかの設定を行う
	 * @param bFlag 設定情報
	 ***********************************************************************/
	@Override
	public void checkDetailInformation(boolean bFlag) {
		m_objInit.checkDetailInformation(bFlag);
	}
	
	/***********************************************************************
	 * NULLデータサイズを設定する
	 * <font color="#BB00CC">[通信]</font>
	 * 
	 * @param iDataSize 設定値
	 * @param bClaim Claim状態かどうか
	 ***********************************************************************/
	@Override
	public void setNullDataSize(int iDataSize, boolean bClaim) {
		// Unlike the other forwarding methods, this call is traced on entry and exit.
		TraceWriter.println("m_objInit@" + Integer.toHexString(m_objInit.hashCode()) + " - in", 2);
		m_objInit.setNullDataSize(iDataSize, bClaim);
		TraceWriter.println("m_objInit@" + Integer.toHexString(m_objInit.hashCode()) + " - out", 2);
	}

	/***********************************************************************
	 * NULLデータサイズを取得する
	 * <font color="#BB00CC">[通信]</font>
	 * 
	 * @return 設定値
	 ***********************************************************************/
	@Override
	public int getNullDataSize() {
		return m_objInit.getNullDataSize();
	}
}
