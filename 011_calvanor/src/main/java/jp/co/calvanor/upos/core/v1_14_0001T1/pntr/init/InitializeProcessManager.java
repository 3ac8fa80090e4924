/*
 * Coordinates printer initialization, device recovery and error clearing between caller threads
 * and a background worker. Callers post request bits with setProcessRequest under
 * m_objLockProcess, then block up to five seconds until the worker, in threadAction, merges those
 * bits into m_iProcessingMode, publishes the in-progress state and calls acceptRequest. The worker
 * then drives the init object through initializeDevice or clearError. actionChangeProcess folds
 * the finished bits into m_iProcessState, and notifyUpdateState and fireEvent pass that state,
 * with any change in the last ASB values, to the status listener and the registered listeners. A
 * start/stop reference count gates recovery and clear requests, setPortControl must come first to
 * build the helpers and start the worker, close ends it, and the remaining public methods forward
 * to the init object.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init;

import java.util.Vector;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.v4_0001.PortInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.uposcommon.trace.TraceWriter;
import jp.co.calvanor.uposcommon.util.UPOSEntry;

import jpos.JposException;

public class InitializeProcessManager implements BasePrinterInitialization {

	/**
	 * Registered listeners, each added at most once; the vector itself is also the lock that
	 * guards m_objStatus.
	 */
	protected Vector m_vInitializeListener = new Vector(0);
	/**
	 * Single status listener; unlike the vector's listeners it also receives events in which only
	 * the ASB values changed and the state bits stayed equal.
	 */
	protected PrinterInitializeListener m_objStatus = null;

	/**
	 * Start calls not yet matched by stopInitialization; recovery and clear requests are ignored
	 * while it is zero or below.
	 */
	protected int m_iInitializeCount = 0;

	/**
	 * Set once by setPortControl and cleared by close; while it is non-null, further
	 * setPortControl calls do nothing.
	 */
	protected BasePortControl m_objPortControl = null;

	protected BasePrinterInitializationCore m_objInit = null;
	protected ResponseManager m_objResponse = null;
	protected PowerManager m_objPower = null;

	protected InitializationThread m_InitThread = null;

	/**
	 * Guards m_iProcessRequest, m_iProcessingMode and m_iProcessState, and is the object the
	 * worker waits on for new requests.
	 */
	protected Object m_objLockProcess = new Object();
	/**
	 * Handshake between a requester and the worker: startRequest clears m_bAccept, acceptRequest
	 * sets it and notifies, and waitAcceptRequest waits for it.
	 */
	protected Object m_objAcceptRequest = new Object();
	protected boolean m_bAccept = false;

	/**
	 * Request bits are OR-ed together, so several can be pending or running at once; PROCESS_END
	 * is the sign bit.
	 */
	protected final int PROCESS_NONE			= 0x00000000;	
	protected final int PROCESS_INIT			= 0x00000001;
	protected final int PROCESS_RECOVERY		= 0x00000002;
	protected final int PROCESS_CLEAR_BEGIN		= 0x00000004;
	protected final int PROCESS_CLEAR_END		= 0x00000008;
	protected final int PROCESS_END				= 0x80000000;

	/**
	 * Bits posted by callers but not yet taken by the worker; threadAction moves them into
	 * m_iProcessingMode and resets this field to PROCESS_NONE.
	 */
	protected int m_iProcessRequest = PROCESS_NONE;

	/**
	 * Bits the worker is running; a bit stays set until actionChangeProcess sees it completed, so
	 * an unfinished INIT or RECOVERY is run again on the next threadAction.
	 */
	protected volatile int m_iProcessingMode = PROCESS_NONE;
	/**
	 * Published status: 0x1, 0x2 and 0x4 mark init, recovery and error clear finished, 0x10000,
	 * 0x20000 and 0x40000 mark them in progress, and the sign bit marks an error in the last run.
	 */
	protected volatile int m_iProcessState = 0;
	/**
	 * Result of the last worker run; it is also passed to the first actionChangeProcess of the
	 * next run, so the error bit stays until a run succeeds.
	 */
	protected boolean m_bProcessError = false;

	/**
	 * ASB values last delivered; stop and recovery reset them to 0, so the next nonzero value read
	 * from the init object counts as a change.
	 */
	protected int m_iLastNotifyASB = 0;
	protected int m_iLastNotifyExtASB = 0;
	protected int m_iLastNotifyInkASB = 0;
	
	// Thread ステートマシーンの周期実行間隔
	protected  long m_lThreadSleepTime = 500L;



	/**
	 * The worker thread and the helper managers are not created here; setPortControl creates them.
	 */
	public InitializeProcessManager(BasePrinterInitializationCore objInit) {
		
		m_objInit = objInit;

		m_iProcessRequest = PROCESS_NONE;

	}

	/**
	 * Compares against the fully qualified runtime class name of the init object; returns false
	 * for a null argument or a null init object.
	 */
	public synchronized boolean compareInitClass(String strClassName) {
		
		if (m_objInit == null || strClassName == null) {
			return false;
		}

		return strClassName.equals(m_objInit.getClass().getName());

	}


	/**
	 * リスナーの追加。追加時に、その時点の状態をリスナーに通知。
	 */
	@Override
	public void addPrinterInitializeListener(PrinterInitializeListener listener) {

		TraceWriter.println("m_vInitializeListener@" + Integer.toHexString(m_vInitializeListener.hashCode()) + " - in", 2);
		// A listener that is already registered is ignored and gets no event; a new one is called
		// at once, while the vector lock is held, with an event built from the current
		// m_iProcessState.
		synchronized(m_vInitializeListener) {
			if(!m_vInitializeListener.contains(listener)) {
				m_vInitializeListener.add(listener);
				
				PrinterInitializeEvent objEvent = new PrinterInitializeEvent(this, m_iProcessState, 0);
				listener.notifyInitStatus(objEvent);
			}
		}
		TraceWriter.println("m_vInitializeListener@" + Integer.toHexString(m_vInitializeListener.hashCode()) + " - out", 2);
	}

	/**
	 * リスナーの削除
	 */
	@Override
	public void removePrinterInitializeListener(PrinterInitializeListener listener) {

		TraceWriter.println("m_vInitializeListener@" + Integer.toHexString(m_vInitializeListener.hashCode()) + " - in", 2);
		synchronized(m_vInitializeListener) {
			if(m_vInitializeListener.contains(listener)) {
				 m_vInitializeListener.remove(listener);
		   }
		}
		TraceWriter.println("m_vInitializeListener@" + Integer.toHexString(m_vInitializeListener.hashCode()) + " - out", 2);
	}

	@Override
	public void setInitializeStatusListener(PrinterInitializeListener objListener) {

		TraceWriter.println("m_vInitializeListener@" + Integer.toHexString(m_vInitializeListener.hashCode()) + " - in", 2);
		// Set under the vector's lock so that fireEvent reads the status listener and the vector
		// as one snapshot.
		synchronized(m_vInitializeListener) {
			m_objStatus = objListener;	
		}
		TraceWriter.println("m_vInitializeListener@" + Integer.toHexString(m_vInitializeListener.hashCode()) + " - out", 2);
	}

	/**
	 * 初期化シーケンス開始の通知を受ける。
	 * 
	 * @throws jpos.JposException 初期化に失敗した場合
	 */
	@Override
	public synchronized void startInitialization() throws JposException {

		// 初期化のプロパティを設定
		
		TraceWriter.println("m_objInit@" + Integer.toHexString(m_objInit.hashCode()) + " - in", 2);
		// Runs device initialization on the caller's thread while holding this object's monitor;
		// if it throws, the count is not raised and no event is sent.
		m_objInit.initializeDevice();
		TraceWriter.println("m_objInit@" + Integer.toHexString(m_objInit.hashCode()) + " - out", 2);

		m_iInitializeCount++;		// 初期化回数+1
		int nOldState = 0;
		int nNewState = 0;

		TraceWriter.println("m_objLockProcess@" + Integer.toHexString(m_objLockProcess.hashCode()) + " - in", 2);
		synchronized(m_objLockProcess) {

			// フラグ設定を行う ////////////////////
			nOldState = m_iProcessState;
			// 完了/未完了を設定
			if ((nOldState & 0x00000001) == 0) {
				// If init was not yet marked finished, the reported old state gains the
				// in-progress bit, so listeners see a move from in progress to finished.
				nOldState |= 0x00010000;
			}

			// Marks init finished and drops any error sign bit; for example 0x80010000 becomes
			// 0x80010001 and then 0x00010001.
			m_iProcessState |= 0x00000001;
			m_iProcessState &= Integer.MAX_VALUE;
			nNewState = m_iProcessState;
		}
		TraceWriter.println("m_objLockProcess@" + Integer.toHexString(m_objLockProcess.hashCode()) + " - out", 2);

		// イベントの送信
		fireEvent(nNewState ,nOldState, false);
	}

	/**
	 * 初期化シーケンス開始の通知を受ける。(初期化完了まで待たない)
	 */
	@Override
	public synchronized void startAsyncInitialization(PrinterInitializeListener callback) {
		// Only posts the request; the worker calls initializeDevice and reports through the
		// listeners, and this call returns once the worker accepts or five seconds pass.
		setProcessRequest(PROCESS_INIT);
		m_iInitializeCount++;		// 初期化回数+1
	}

	/**
	 * 初期化シーケンス停止の通知を受ける。
	 * 実際に停止されるのは最後に呼ばれた時点。
	 */
	@Override
	public synchronized void stopInitialization() {

		// Reference count: only the call that brings the count to zero stops processing, and
		// surplus stops are clamped to zero.
		m_iInitializeCount--;
		if (m_iInitializeCount <= 0) {
			 m_iInitializeCount = 0;
	
			// Clears pending requests only; bits already in m_iProcessingMode stay until the
			// worker completes them.
			setProcessRequest(PROCESS_NONE);							// 初期化処理を停止する。

			TraceWriter.println("m_objInit@" + Integer.toHexString(m_objInit.hashCode()) + " - in", 2);
			m_objInit.uninitializeDevice();
			TraceWriter.println("m_objInit@" + Integer.toHexString(m_objInit.hashCode()) + " - out", 2);

			m_iLastNotifyASB = 0;
			m_iLastNotifyExtASB = 0;
			m_iLastNotifyInkASB = 0;
		}
	}

	
	/**
	* 初期化(ＵＳＢ接続の回復時に通知される。)したことの通知を受ける。
	*/
	public synchronized void recoverDevice() {
		
		// Ignored unless initialization has been started and not fully stopped.
		if (m_iInitializeCount <= 0) {
			return;
		}

		TraceWriter.println("m_objInit@" + Integer.toHexString(m_objInit.hashCode()) + " - in", 2);
		// The device is uninitialized before the RECOVERY request is posted, so the worker's
		// initializeDevice follows an uninitialize.
		m_objInit.uninitializeDevice();
		TraceWriter.println("m_objInit@" + Integer.toHexString(m_objInit.hashCode()) + " - out", 2);

		m_iLastNotifyASB = 0;
		m_iLastNotifyExtASB = 0;
		m_iLastNotifyInkASB = 0;
		
		// デバイス回復専用のスレッドを処理中に変更。
		setProcessRequest(PROCESS_RECOVERY);
	}

	/**
	 * エラー復旧シーケンス開始の通知を受ける。
	 */
	@Override
	public synchronized void recoverError() {
		
		// Unlike endClearError, posts CLEAR_END without checking option bit 0x4000, the same as
		// endClearErrorForce.
		if (m_iInitializeCount <= 0) {
			return;
		}

		// エラー復旧処理を終了処理に変更。
		setProcessRequest(PROCESS_CLEAR_END);
	}

	public synchronized void beginClearError() {
		
		if (m_iInitializeCount <= 0) {
			return;
	    }

		// エラー復旧処理を開始処理に変更。
		int iOtherFunction = m_objInit.getOtherFunction();

	    // 即時エラー復旧を行なう場合は、エラーの復旧処理を実行する。
	     if( (iOtherFunction & 0x4000) != 0) {
		    	// Without bit 0x4000 this call does nothing; CLEAR_BEGIN makes the worker report
		    	// 0x40000 without any device call.
		    	setProcessRequest(PROCESS_CLEAR_BEGIN);
	    }
	}

	public synchronized void endClearError() {

		if (m_iInitializeCount <= 0) {
			return;
	    }

		// エラー復旧処理を終了処理に変更。
		int iOtherFunction = m_objInit.getOtherFunction();

	    // 即時エラー復旧を行なう場合は、エラーの復旧処理を実行する。
	    if( (iOtherFunction & 0x4000) != 0) {
	    	// CLEAR_END makes the worker call clearError and then report 0x4 with the in-progress
	    	// bit dropped.
	    	setProcessRequest(PROCESS_CLEAR_END);
	    }
	}

	public synchronized void endClearErrorForce() {
    	if (m_iInitializeCount <= 0) {
			return;
	    }
		// エラー復旧処理を終了処理に変更。
    	setProcessRequest(PROCESS_CLEAR_END);
	}
	
	/**
	  * 内部のステータスを取得する。 
	  * 
	  * @return 処理状態フラグ
	  */
	@Override
	public int getInitializeStatus() {

		// Read without the lock; the field is volatile, so the latest written value is seen.
		return m_iProcessState;

	}


	/**
	 * Runs at the start of every setProcessRequest, so an acceptance left from an earlier request
	 * cannot end the new wait early.
	 */
	protected void startRequest() {
		TraceWriter.println("m_objAcceptRequest@" + Integer.toHexString(m_objAcceptRequest.hashCode()) + " - in", 2);
		synchronized (m_objAcceptRequest) {
			m_bAccept = false;
		}
		TraceWriter.println("m_objAcceptRequest@" + Integer.toHexString(m_objAcceptRequest.hashCode()) + " - out", 2);
	}

	protected void waitAcceptRequest() {
		TraceWriter.println("m_objAcceptRequest@" + Integer.toHexString(m_objAcceptRequest.hashCode()) + " - in", 2);
		synchronized (m_objAcceptRequest) {
			// Returns at once if the worker already accepted; otherwise it returns on notify,
			// after five seconds or on interrupt, without checking the flag again.
			if (m_bAccept == false) {
				try {
					TraceWriter.println("m_objAcceptRequest_W@" + Integer.toHexString(m_objAcceptRequest.hashCode()) + " - out", 2);
					m_objAcceptRequest.wait(5000L);			// タイムアウトは５秒で設定。
					TraceWriter.println("m_objAcceptRequest_W@" + Integer.toHexString(m_objAcceptRequest.hashCode()) + " - in", 2);
				}
				catch (InterruptedException ex) {
					TraceWriter.println("m_objAcceptRequest_W1@" + Integer.toHexString(m_objAcceptRequest.hashCode()) + " - in", 2);
				}
			}
		}
		TraceWriter.println("m_objAcceptRequest@" + Integer.toHexString(m_objAcceptRequest.hashCode()) + " - out", 2);
	}

	protected void acceptRequest() {
		TraceWriter.println("m_objAcceptRequest@" + Integer.toHexString(m_objAcceptRequest.hashCode()) + " - in", 2);
		synchronized (m_objAcceptRequest) {
			m_bAccept = true;
			m_objAcceptRequest.notify();
		}
		TraceWriter.println("m_objAcceptRequest@" + Integer.toHexString(m_objAcceptRequest.hashCode()) + " - out", 2);
	}


	/**
	 * 処理内容をセットする。(初期化のみやリカバリ処理のための指定)
	 * 
	 * @param iRequest 処理内容(PROCESS_NONE / PROCESS_INIT / PROCESS_RECOVERY / PROCESS_CLEAR_BEGIN / PROCESS_CLEAR_END / PROCESS_END)
	 */
	protected void setProcessRequest(int iRequest) {
		boolean bChangeMode = false;
		TraceWriter.println("m_objLockProcess@" + Integer.toHexString(m_objLockProcess.hashCode()) + " - in", 2);
		synchronized(m_objLockProcess) {
			// The handshake is reset inside the process lock, before the worker can see the new
			// bits.
			startRequest();
			// PROCESS_NONE drops pending requests, and the caller then waits only if the worker is
			// running something.
			if (iRequest == PROCESS_NONE) {
				m_iProcessRequest = PROCESS_NONE;
				if (m_iProcessingMode != PROCESS_NONE) {
					bChangeMode = true;
				}
			}
			else {
				// Other values add to the pending set; for example, pending INIT (0x1) plus
				// CLEAR_END (0x8) gives 0x9.
				m_iProcessRequest |= iRequest;
				if ((m_iProcessingMode & iRequest) == 0) {	// 実行中に指定された処理が含まれていない場合のみ状態遷移
					bChangeMode = true;
				}
			}
			m_objLockProcess.notify();		// 処理待ちのスレッドを有効化
		}
		TraceWriter.println("m_objLockProcess@" + Integer.toHexString(m_objLockProcess.hashCode()) + " - out", 2);
		// The wait happens after leaving m_objLockProcess, because the worker needs that lock to
		// take the request and then call acceptRequest.
		if (bChangeMode) {
			waitAcceptRequest();
		}
	}

	/**
	 * 実行状態を変更する。
	 * 
	 * @param iCompleteMode 完了した処理フラグ
	 * @param bError エラー発生フラグ
	 */
	protected void actionChangeProcess(int iCompleteMode, boolean bError) {

		// Built afresh on each call: finished bits come from iCompleteMode, in-progress bits from
		// the remaining mode, and other bits are carried over from m_iProcessState.
		int iNewState = 0;
		boolean bClearComplete = false;
	
		TraceWriter.println("m_objLockProcess@" + Integer.toHexString(m_objLockProcess.hashCode()) + " - in", 2);
		synchronized(m_objLockProcess) {

			// 完了した処理をチェック
			if ((iCompleteMode & PROCESS_RECOVERY) == PROCESS_RECOVERY) {
				// リカバリ処理は、初期化処理、エラーの復旧処理と同時に実行できないので、リカバリ完了時点で他の実行処理は完了にする。
				iNewState = 0x00000002;
				// リカバリ時に実行中だった処理も完了とする。
				if ((m_iProcessingMode & PROCESS_INIT) == PROCESS_INIT) iNewState |= 0x00000001;
				// For example, a completed RECOVERY with mode RECOVERY|CLEAR_END gives 0x2|0x4 and
				// marks the clear complete, so 0x40000 is not carried over.
				if ((m_iProcessingMode & (PROCESS_CLEAR_END|PROCESS_CLEAR_BEGIN)) != 0) {
					iNewState |= 0x00000004;
					bClearComplete = true;
				}
				m_iProcessingMode &= ~(PROCESS_RECOVERY|PROCESS_INIT|PROCESS_CLEAR_BEGIN|PROCESS_CLEAR_END);	// リカバリ以外の状態をクリア

			}
			else {
				// 初期化完了をチェック
				if ((iCompleteMode & PROCESS_INIT) == PROCESS_INIT) {
					// Example: INIT completes with nothing else in the mode and old state 0x10000;
					// this sets 0x1, no in-progress bits are added and old bits 0x2 and 0x1 are
					// clear, so the result is 0x1.
					iNewState |= 0x00000001;
					m_iProcessingMode &= ~PROCESS_INIT;
				}
	
				// エラーの復旧処理の終了チェック
				// 状態は、リクエストが終了でかぶっている場合はクリアか通知のみかを
				// 判断し、その他の場合は状態を残しておく
				if ((iCompleteMode & PROCESS_CLEAR_END) == PROCESS_CLEAR_END) {
					// エラー復旧完了のとき
					iNewState |= 0x00000004;		// 復旧完了
					// Completing CLEAR_END also drops a CLEAR_BEGIN that is still in the mode.
					m_iProcessingMode &= ~(PROCESS_CLEAR_BEGIN | PROCESS_CLEAR_END);
					bClearComplete = true;
				}
				else if ((iCompleteMode & PROCESS_CLEAR_BEGIN) == PROCESS_CLEAR_BEGIN) {
					// エラーの復旧処理の最初のみ
					iNewState |= 0x00040000;
					// CLEAR_BEGIN on its own reports 0x40000, which then persists through later
					// updates until a CLEAR_END completes.
					m_iProcessingMode &= ~PROCESS_CLEAR_BEGIN;
				}
			}

			// For work not finished in this call, report in progress if it is still in the mode;
			// otherwise keep the finished bit from the last published state.
			if ((m_iProcessingMode & PROCESS_RECOVERY) == PROCESS_RECOVERY) {	// リカバリ処理中の場合
				iNewState |= 0x00020000;
			}
			else {
				iNewState |= (m_iProcessState & 0x00000002);
			}

			if ((m_iProcessingMode & PROCESS_INIT) == PROCESS_INIT) {		// 初期化処理中の場合
				iNewState |= 0x00010000;
			}
			else {
				iNewState |= (m_iProcessState & 0x00000001);
			}

			if ((m_iProcessingMode & (PROCESS_CLEAR_END|PROCESS_CLEAR_BEGIN)) != 0) {		// エラー復旧処理中の場合
				iNewState |= 0x00040000;
			}
			else if (bClearComplete == false && (m_iProcessState & 0x00040000) != 0) {
				iNewState |= 0x00040000;
			}

			if (bError) {
				// Sets the sign bit, which is the same bit value that PROCESS_END uses in the mode
				// field.
				iNewState |= Integer.MIN_VALUE;
			}
		}		// synchronized (m_objLockProcess)
		TraceWriter.println("m_objLockProcess@" + Integer.toHexString(m_objLockProcess.hashCode()) + " - out", 2);

		// Called outside the lock; notifyUpdateState takes the lock again to swap in the new
		// state.
		notifyUpdateState(iNewState);
	}

	/**
	 * 状態の更新を通知する。
	 *
	 * @param iNewState 新しい状態フラグ
	  */
	protected void notifyUpdateState(int iNewState) {
		
		boolean bStateChange = false;
		boolean bProcessChange = false;
		int iNotifyState = iNewState;
		int iOldState = 0;
		
		TraceWriter.println("m_objLockProcess@" + Integer.toHexString(m_objLockProcess.hashCode()) + " - in", 2);
		synchronized(m_objLockProcess) {

			iOldState = m_iProcessState;

			// Any difference in the three ASB values counts as a device-state change, even when
			// the state bits are unchanged.
			if (m_iLastNotifyASB != m_objInit.getLastASB() ||
				m_iLastNotifyExtASB != m_objInit.getLastExtASB() ||
				m_iLastNotifyInkASB != m_objInit.getLastInkASB()) {

				bStateChange = true;
			}

			// Swapped under the same lock as the read of the old value, so iOldState is exactly
			// the state that was replaced.
			m_iProcessState = iNewState;
			
			m_iLastNotifyASB = m_objInit.getLastASB();
			m_iLastNotifyExtASB = m_objInit.getLastExtASB();
			m_iLastNotifyInkASB = m_objInit.getLastInkASB();

		}
		TraceWriter.println("m_objLockProcess@" + Integer.toHexString(m_objLockProcess.hashCode()) + " - out", 2);

		fireEvent(iNotifyState ,iOldState ,bStateChange);
	}	
	
	/**
	 * 通知すべきイベントの発生
	 * 
	 * @param iNewState 新しい状態フラグ
	 * @param iOldState 以前の状態フラグ
	 * @param bStateChange デバイス状態が変化したか
	 */
	protected void fireEvent(int iNewState ,int iOldState ,boolean bStateChange) {
		
		// 通知する時があるか
		if (iNewState == iOldState && !bStateChange) return;

		// Listeners are copied under the vector's lock and then called outside it, so callbacks do
		// not run while that lock is held.
		Vector vTempListener = new Vector();
		PrinterInitializeListener objTempStatusListener = null;
		PrinterInitializeEvent objEvent = null;
		int iNotifyState = iNewState;

		if (bStateChange) {
			// 0x10000000 marks an event whose ASB values changed; it goes only into the event and
			// never into m_iProcessState.
			iNotifyState |= 0x10000000;
		}

		objEvent = new PrinterInitializeEvent(
			this,
			iOldState,
			iNotifyState
		);

		TraceWriter.println("m_vInitializeListener@" + Integer.toHexString(m_vInitializeListener.hashCode()) + " - in", 2);
		synchronized(m_vInitializeListener) {
			vTempListener.addAll(m_vInitializeListener);
			objTempStatusListener = m_objStatus;
		}
		TraceWriter.println("m_vInitializeListener@" + Integer.toHexString(m_vInitializeListener.hashCode()) + " - out", 2);

		// When the state bits changed, the status listener is called first, then each copied
		// listener.
		if(iNewState != iOldState) {
			TraceWriter.println(objEvent.toString());

			if (objTempStatusListener != null) {
				TraceWriter.println("init event send to " + objTempStatusListener.toString());
				objTempStatusListener.notifyInitStatus(objEvent);			
			}			

			int iCount = 0;
			for(iCount = 0; iCount<vTempListener.size(); iCount++) {
				// Skips any listener removed after the snapshot was taken.
				if(m_vInitializeListener.contains(vTempListener.get(iCount))) {
					TraceWriter.println("init event send to " + vTempListener.get(iCount).toString());
					((PrinterInitializeListener)vTempListener.get(iCount)).notifyInitStatus(objEvent);
				}	
			}			

		}
		else {
			// When only the ASB values changed, only the status listener hears about it.
			if (objTempStatusListener != null && bStateChange) {
				TraceWriter.println(objEvent.toString());			
				TraceWriter.println("init event send to " + objTempStatusListener.toString());
				objTempStatusListener.notifyInitStatus(objEvent);			
			}			
		}
	}


	 // スレッド処理が実行される。 
	public void threadAction() {
		// One worker step: wait for work, announce the in-progress state, run the device calls,
		// then announce the result.
		int iCompleteMode = 0;

		TraceWriter.println("m_objLockProcess@" + Integer.toHexString(m_objLockProcess.hashCode()) + " - in", 2);
		synchronized(m_objLockProcess) {	// 処理要求が来るまで待つ

			// With nothing pending or running, first release a requester that is waiting on a
			// PROCESS_NONE request, then block.
			if (m_iProcessRequest == PROCESS_NONE && m_iProcessingMode == PROCESS_NONE) {
				acceptRequest();	// 実行状態でない場合は、即座に命令実行を受け入れる。
			}
			// wait releases m_objLockProcess so that setProcessRequest can post; the loop is
			// skipped while a mode is left over, so an unfinished job runs again at once.
			while (m_iProcessRequest == PROCESS_NONE && m_iProcessingMode == PROCESS_NONE) {
				try {
					TraceWriter.println("m_objLockProcess_W@" + Integer.toHexString(m_objLockProcess.hashCode()) + " - out", 2);
					m_objLockProcess.wait();
					TraceWriter.println("m_objLockProcess_W@" + Integer.toHexString(m_objLockProcess.hashCode()) + " - in", 2);
				}
				catch (InterruptedException ex) {
					// 特に何も処理しない。
					TraceWriter.println("m_objLockProcess_W@" + Integer.toHexString(m_objLockProcess.hashCode()) + " - in", 2);
				}
			}

			// 要求のあった処理を実行処理に追加する。

			m_iProcessingMode |= m_iProcessRequest;
			// Requests are consumed here, so anything posted during this run is picked up on the
			// next step.
			m_iProcessRequest = PROCESS_NONE;

		}
		TraceWriter.println("m_objLockProcess@" + Integer.toHexString(m_objLockProcess.hashCode()) + " - out", 2);

		// PROCESS_END stays in the mode, so every later call also returns here without doing any
		// work; setPortControl resets the mode before it creates a new thread.
		if ((m_iProcessingMode & PROCESS_END) == PROCESS_END) {
			acceptRequest();
			return;
		}

		// Publishes the in-progress bits before releasing the requester, so the state already
		// shows the new job when setProcessRequest returns; m_bProcessError still holds the
		// previous run's result.
		actionChangeProcess(iCompleteMode ,m_bProcessError);		// 最初に状態変化を通知する。

		acceptRequest();

		iCompleteMode = 0;

		// 要求を実行する。
		try {
			// リカバリ処理を行う。
			if ((m_iProcessingMode & PROCESS_RECOVERY) == PROCESS_RECOVERY) {

				TraceWriter.println("m_objInit@" + Integer.toHexString(m_objInit.hashCode()) + " - in", 2);
				// INIT and CLEAR bits in the mode are not run in this branch; actionChangeProcess
				// completes them together with RECOVERY.
				m_objInit.initializeDevice();			// リカバリ処理を行う。
				TraceWriter.println("m_objInit@" + Integer.toHexString(m_objInit.hashCode()) + " - out", 2);

				// If initialization is not complete, RECOVERY stays in the mode and is run again
				// on the next step.
				if (m_objInit.isCompleteInitialize()) {	// 初期化が完了したら処理完了とする。
					iCompleteMode |= PROCESS_RECOVERY;
				}
			}
			else {
	
				// 初期化を行う
				if ((m_iProcessingMode & PROCESS_INIT) == PROCESS_INIT) {

					TraceWriter.println("m_objInit@" + Integer.toHexString(m_objInit.hashCode()) + " - in", 2);
					m_objInit.initializeDevice();			// プリンターの状態を取得する。
					TraceWriter.println("m_objInit@" + Integer.toHexString(m_objInit.hashCode()) + " - out", 2);
					if (m_objInit.isCompleteInitialize()) {	// 初期化が完了したら処理完了とする。
						iCompleteMode |= PROCESS_INIT;
					}
				}
	
				// エラーの復旧処理を行う。
				if ((m_iProcessingMode & PROCESS_CLEAR_END) == PROCESS_CLEAR_END) {
					TraceWriter.println("m_objInit@" + Integer.toHexString(m_objInit.hashCode()) + " - in", 2);
					// clearError counts as done whenever it returns, unlike initializeDevice,
					// which must also report completion.
					m_objInit.clearError();

					TraceWriter.println("m_objInit@" + Integer.toHexString(m_objInit.hashCode()) + " - out", 2);
					iCompleteMode |= PROCESS_CLEAR_END;
				}

				//即時エラー復旧では、初期化のフラグ修正は行なわない。
				if ((m_iProcessingMode & PROCESS_CLEAR_BEGIN) == PROCESS_CLEAR_BEGIN) {
					// No device call here: CLEAR_BEGIN only moves the state to the one where
					// 0x40000 is reported.
					iCompleteMode |= PROCESS_CLEAR_BEGIN;
				}
			}

			m_bProcessError = false;
		}
		catch (Exception ex) {
			// Bits set before the exception are still passed on; for example, an INIT that
			// finished before clearError threw is still reported complete.
			TraceWriter.println("m_objInit@" + Integer.toHexString(m_objInit.hashCode()) + " - out", 2);
			m_bProcessError = true;
		}
		
		actionChangeProcess(iCompleteMode ,m_bProcessError);		// 最後に状態変化を通知する。

	}

	@Override
	public void setPortControl(BasePortControl port) {

		// Only the first non-null port is taken; later calls are ignored until close clears the
		// port.
		if (port != null && m_objPortControl == null) {
			m_objPortControl = port;
			// Must come before initializeInstance, which receives the helpers; if the port has no
			// PortInitStruct, they stay null.
			createManagerInstance();
			// 初期化型クラスにもインスタンスを設定
			m_objInit.initializeInstance(m_objPortControl, m_objResponse, m_objPower);

			if ( m_InitThread == null ) {
				// Clears any PROCESS_END that close left in the mode, so the new worker is not
				// stopped at its first step.
				m_iProcessingMode = PROCESS_NONE;
				m_InitThread = new InitializationThread();
				// The interval is read only here, so setInitializeThreadTime must be called before
				// setPortControl to take effect.
				m_InitThread.setSleepTime(m_lThreadSleepTime);		// スレッドの周期実行間隔を設定する。
				m_InitThread.start(this);
			}
		}
	}

	protected void createManagerInstance() {

		PortInitStruct initStruct = m_objPortControl.getPortInitStruct();
		if (initStruct != null) {
			int iPortType = initStruct.getPortType();
			// The power manager is built first because the response manager takes it; both are
			// registered on the port here and removed again in close.
			m_objPower = new PowerManager(this ,iPortType);
			m_objResponse = new ResponseManager(this ,iPortType ,m_objPower);
			m_objPortControl.addCommDataListener(m_objResponse);
			m_objPortControl.addCommPowerListener(m_objPower);
		}
	}

	@Override
	public void close() {
		if (m_objPortControl != null) {
			m_objPortControl.removeCommDataListener(m_objResponse);
			m_objPortControl.removeCommPowerListener(m_objPower);
		}

		if (m_objInit != null) {
			m_objInit.close();
		}

		// PROCESS_END is posted and waited on for up to five seconds before stopThread is called.
		if (m_InitThread != null) {
			setProcessRequest(PROCESS_END);
			m_InitThread.stopThread();
			m_InitThread = null;
		}

		m_objPortControl = null;
		m_objPower = null;
		m_objResponse = null;

	}

	@Override
	public void setInitializeTimeout(long lTimeout) {
		m_objInit.setInitializeTimeout(lTimeout);
	}

	//	Threadの周期実行間隔を設定する。
	@Override
	public void setInitializeThreadTime(long lTime) {
		// Affects only a worker created after this call.
		m_lThreadSleepTime = lTime;
	}



	// ---------------------------------------------------------------------
	// 以下 初期化クラスへの委譲



	@Override
	public int getSlipFunction() {
		// From here on, every value comes straight from the init object.
		return m_objInit.getSlipFunction();
	}

	@Override
	public void setDeviceSetting(int iID, Object objSetting) {
		m_objInit.setDeviceSetting(iID, objSetting);
	}

	@Override
	public Object getDeviceSetting(int iID) {
		return m_objInit.getDeviceSetting(iID);
	}

	@Override
	public int getFirmID() {
		return m_objInit.getFirmID();
	}

	@Override
	public String getFirmVersion() {
		return m_objInit.getFirmVersion();
	}

	@Override
	public String getDeviceName() {
		return m_objInit.getDeviceName();
	}

	@Override
	public String getSerialNo() {
		return m_objInit.getSerialNo();
	}

	@Override
	public int getOtherFunction() {
		return m_objInit.getOtherFunction();
	}

	@Override
	public void setPrinterSetting(byte[] abyCommand) {
		m_objInit.setPrinterSetting(abyCommand);
	}

	@Override
	public void setNVImageSetting(String strLogicalName, int iLevel) {
		m_objInit.setNVImageSetting(strLogicalName, iLevel);
	}

	@Override
	public int getLastASB() {
		return m_objInit.getLastASB();
	}

	@Override
	public int getLastExtASB() {
		return m_objInit.getLastExtASB();
	}

	@Override
	public int getLastInkASB() {
		return m_objInit.getLastInkASB();
	}

	@Override
	public PrinterStateCapStruct getPrinterStateCapStruct() {
		return m_objInit.getPrinterStateCapStruct();
	}

	@Override
	public void checkDetailInformation(boolean bFlag) {
		m_objInit.checkDetailInformation(bFlag);
	}

	@Override
	public void setNullDataSize(int iDataSize, boolean bClaim){
		// Nullデータサイズを設定する
		TraceWriter.println("m_objInit@" + Integer.toHexString(m_objInit.hashCode()) + " - in", 2);
		m_objInit.setNullDataSize(iDataSize, bClaim);
		TraceWriter.println("m_objInit@" + Integer.toHexString(m_objInit.hashCode()) + " - out", 2);
	}

	@Override
	public int getNullDataSize(){
		return m_objInit.getNullDataSize();
	}
	
	@Override
	public void setInitializeObjectByUposEntry(UPOSEntry objEntry){
		m_objInit.setInitializeObjectByUposEntry(objEntry);
	}
}
