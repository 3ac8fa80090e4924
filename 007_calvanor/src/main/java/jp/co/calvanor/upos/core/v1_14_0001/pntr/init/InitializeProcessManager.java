/*
 * Coordinates printer initialization, reconnect recovery and error clearing on one background
 * worker, and reports progress to listeners as a bit-coded state. Callers post requests through
 * setProcessRequest, which ORs bits into a pending mask under m_objLockProcess and then waits up
 * to five seconds for the worker to acknowledge. threadAction moves the pending mask into
 * m_iProcessingMode, publishes an in-progress state, calls the core initializer, and publishes the
 * finished state through actionChangeProcess, notifyUpdateState and fireEvent. setPortControl must
 * run first, because it builds the helpers and starts the worker; a start/stop reference count
 * gates recovery and clearing requests, and most device queries are passed straight to m_objInit.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.init;

import java.util.Vector;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.v4_0001.PortInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposException;

/**
 * Three locks are in play: the instance monitor for public request methods, m_objLockProcess for
 * request, mode and state fields, and m_objAcceptRequest for the acknowledge handshake;
 * setProcessRequest takes m_objLockProcess before m_objAcceptRequest, and threadAction uses the
 * same order.
 */
public class InitializeProcessManager implements BasePrinterInitialization {
	protected Vector m_vInitializeListener = new Vector(0);		//状態変化通知リスナー
	protected PrinterInitializeListener m_objStatus = null;		//ステータス変化通知リスナー
	/**
	 * Incremented by each start call and decremented by stopInitialization; recovery and clear
	 * requests are ignored while it is zero or below.
	 */
	protected int m_iInitializeCount = 0;
	
	protected BasePortControl m_objPortControl = null;
	protected BasePrinterInitializationCore m_objInit = null;
	protected ResponseManager m_objResponse = null;
	protected PowerManager m_objPower = null;
	protected InitializationThread m_InitThread = null;
	
	/**
	 * Guards m_iProcessRequest, m_iProcessingMode and m_iProcessState, and is the monitor the
	 * worker waits on for new requests.
	 */
	protected Object m_objLockProcess = new Object();
	protected Object m_objAcceptRequest = new Object();
	/**
	 * Reset to false by startRequest and set by acceptRequest; waitAcceptRequest only waits while
	 * it is false.
	 */
	protected boolean m_bAccept = false;
	
	/**
	 * Request bits are combined with OR, so several requests can be pending or in progress at
	 * once, e.g. PROCESS_INIT | PROCESS_CLEAR_END = 0x0009.
	 */
	protected final int PROCESS_NONE = 0x0000;
	protected final int PROCESS_INIT = 0x0001;
	protected final int PROCESS_RECOVERY = 0x0002;
	protected final int PROCESS_CLEAR_BEGIN = 0x0004;
	protected final int PROCESS_CLEAR_END = 0x0008;
	protected final int PROCESS_END = 0x80000000;
	
	protected int m_iProcessRequest = PROCESS_NONE;
	/**
	 * Bits the worker has taken over and not yet finished; a bit stays here across worker rounds
	 * until actionChangeProcess clears it.
	 */
	protected volatile int m_iProcessingMode = PROCESS_NONE; 
			
	/**
	 * Published state: 0x0001, 0x0002 and 0x0004 are set by init, recovery and clear completion,
	 * 0x10000, 0x20000 and 0x40000 while those modes are still in progress, and 0x80000000 after a
	 * failed round.
	 */
	protected volatile int m_iProcessState = 0;
	protected boolean m_bProcessError = false;
	
	/**
	 * Last status values passed on to listeners; notifyUpdateState compares them with the core's
	 * current values to detect a status change.
	 */
	protected int m_iLastNotifyASB = 0;
	protected int m_iLastNotifyExtASB = 0;
	protected int m_iLastNotifyInkASB = 0;

	/**
	 * Passed to the worker thread only when it is created in setPortControl.
	 */
	protected long m_lThreadSleepTime = 500;
	
	/**
	 * コンストラクタ
	 */
	public InitializeProcessManager(BasePrinterInitializationCore objInit) {
		m_objInit = objInit;
		m_iProcessRequest = PROCESS_NONE;
	}
	
	/**
	 * 初期化クラス比較処理。
	 * 
	 * @param strClassName 比較するクラス名
	 * @return 一致すればtrue
	 */
	public synchronized boolean compareInitClass(String strClassName) {
		// nullならば処理しない
		if (m_objInit == null || strClassName == null) {
			// A null name or a missing initializer counts as no match.
			return false;
		}
		
		String strCompInitClass = m_objInit.getClass().getName();
		// Matches the fully qualified runtime class name, so a subclass of the expected class does
		// not match.
		return strClassName.equals(strCompInitClass);
	}

	/**
	 * 状態変化通知リスナー追加処理。
	 * 
	 * @param listener PrinterInitializeListener
	 */
	public void addPrinterInitializeListener(PrinterInitializeListener listener) {
		TraceWriter.println("m_vInitializeListener@" + Integer.toHexString(m_vInitializeListener.hashCode()) + " - in", 2);
		synchronized(m_vInitializeListener) {
			// Duplicates are ignored; a newly added listener is immediately sent one event built
			// from the current state and 0, so it sees where initialization stands without waiting
			// for the next change.
			if (! (m_vInitializeListener.contains(listener))) {
				m_vInitializeListener.add(listener);
				
				PrinterInitializeEvent objEvent = new PrinterInitializeEvent(this, m_iProcessState, 0);
				listener.notifyInitStatus(objEvent);
			}
		}
		TraceWriter.println("m_vInitializeListener@" + Integer.toHexString(m_vInitializeListener.hashCode()) + " - out", 2);
	}
	
	/**
	 * 状態変化通知リスナー除去処理。
	 * 
	 * @param listener PrinterInitializeListener
	 */
	public void removePrinterInitializeListener(PrinterInitializeListener listener) {
		TraceWriter.println("m_vInitializeListener@" + Integer.toHexString(m_vInitializeListener.hashCode()) + " - in", 2);
		synchronized(m_vInitializeListener) {
			if (m_vInitializeListener.contains(listener)) {
				m_vInitializeListener.remove(listener);
			}
		}
		TraceWriter.println("m_vInitializeListener@" + Integer.toHexString(m_vInitializeListener.hashCode()) + " - out", 2);
	}
	
	/**
	 * ステータス変化通知リスナー追加処理。<br/>
	 * 1つしか登録できない。
	 * 
	 * @param objListener PrinterInitializeListener
	 */
	public void setInitializeStatusListener(PrinterInitializeListener objListener) {
		TraceWriter.println("m_vInitializeListener@" + Integer.toHexString(m_vInitializeListener.hashCode()) + " - in", 2);
		synchronized(m_vInitializeListener) {
			// Replaces any previous status listener; it shares the list's lock so fireEvent reads
			// both consistently.
			m_objStatus = objListener;
		}
		TraceWriter.println("m_vInitializeListener@" + Integer.toHexString(m_vInitializeListener.hashCode()) + " - out", 2);
	}
	
	/**
	 * 初期化同期処理。
	 * 
	 * @exception JposException
	 */
	public synchronized void startInitialization() throws JposException {
		TraceWriter.println("m_objInit@" + Integer.toHexString(m_objInit.hashCode()) + " - in", 2);
		// 処理すべてシリアルで処理する
		m_objInit.initializeDevice();
		TraceWriter.println("m_objInit@" + Integer.toHexString(m_objInit.hashCode()) + " - out", 2);

		m_iInitializeCount++;
		
		int nOldState = 0;
		int nNewState = 0;
		
		TraceWriter.println("m_objLockProcess@" + Integer.toHexString(m_objLockProcess.hashCode()) + " - in", 2);
		synchronized(m_objLockProcess) {
			nOldState = m_iProcessState;
			
			// If init was not marked done before, the old state gets the in-progress bit 0x10000,
			// so listeners see a move from pending to done rather than from nothing.
			if ((nOldState & 0x0001) == 0) {
				nOldState |= 0x10000;
			}
			
			// Marks init done and clears bit 31, the error bit; e.g. a state of 0x80000002 becomes
			// 0x00000003.
			m_iProcessState |= 0x0001;
			m_iProcessState &= 0x7fffffff;
			nNewState = m_iProcessState;
		}
		TraceWriter.println("m_objLockProcess@" + Integer.toHexString(m_objLockProcess.hashCode()) + " - out", 2);
		fireEvent(nNewState, nOldState, false);
	}

	/**
	 * 初期化非同期処理。
	 * 
	 * @param callback PrinterInitializeListener
	 */
	public synchronized void startAsyncInitialization(PrinterInitializeListener callback) {
		// Only posts the request; the worker does the device work. The count is raised after
		// posting, so the call may already have waited for the worker's acknowledge.
		setProcessRequest(PROCESS_INIT);
		
		m_iInitializeCount++;
	}
	
	/**
	 * 初期化終了処理。
	 */
	public synchronized void stopInitialization() {
		m_iInitializeCount--;
		
		// Only the last matching stop tears down; e.g. after two starts, the first stop just
		// lowers the count to 1. The count is clamped so an extra stop cannot make it negative.
		if (m_iInitializeCount <= 0) {
			m_iInitializeCount = 0;
			
			// Pending requests are dropped before the device is uninitialized, so the worker does
			// not pick up stale work afterwards.
			setProcessRequest(PROCESS_NONE);

			// 終了前もシリアルで処理する
			TraceWriter.println("m_objInit@" + Integer.toHexString(m_objInit.hashCode()) + " - in", 2);
			m_objInit.uninitializeDevice();
			TraceWriter.println("m_objInit@" + Integer.toHexString(m_objInit.hashCode()) + " - out", 2);
			
			// Zeroing the last notified values means the next state update reports a status change
			// whenever the core's current values differ from zero.
			m_iLastNotifyASB = 0;
			m_iLastNotifyExtASB = 0;
			m_iLastNotifyInkASB = 0;
		}
	}

	/**
	 * プリンタ再接続通知処理。
	 */
	public synchronized void recoverDevice() {
		if (m_iInitializeCount <= 0) {
			return;
		}

		// 再接続はシリアルで処理する
		TraceWriter.println("m_objInit@" + Integer.toHexString(m_objInit.hashCode()) + " - in", 2);
		// The device is released in the caller's thread first; the worker re-runs initializeDevice
		// when it handles PROCESS_RECOVERY.
		m_objInit.uninitializeDevice();
		TraceWriter.println("m_objInit@" + Integer.toHexString(m_objInit.hashCode()) + " - out", 2);

		m_iLastNotifyASB = 0;
		m_iLastNotifyExtASB = 0;
		m_iLastNotifyInkASB = 0;
		
		setProcessRequest(PROCESS_RECOVERY);
	}

	/**
	 * エラーリカバリー要求処理。
	 */
	public synchronized void recoverError() {
		if (m_iInitializeCount <= 0) {
			return;
		}
		
		// Requests the clear step itself; the worker calls clearError for PROCESS_CLEAR_END.
		setProcessRequest(PROCESS_CLEAR_END);
	}

	/**
	 * 複合エラー対応：エラー解除処理開始要求。
	 */
	public synchronized void beginClearError() {
		if (m_iInitializeCount <= 0) {
			return;
		}
		
		int iOtherFunction = m_objInit.getOtherFunction();
		// The begin/end pair is only used when bit 0x4000 of the core's other-function flags is
		// set; otherwise the call does nothing.
		if ((iOtherFunction & 0x4000) != 0) {
			setProcessRequest(PROCESS_CLEAR_BEGIN);
		}
	}
	
	/**
	 * 複合エラー対応：エラー解除処理終了要求。
	 */
	public synchronized void endClearError() {
		if (m_iInitializeCount <= 0) {
			return;
		}
		
		int iOtherFunction = m_objInit.getOtherFunction();
		if ((iOtherFunction & 0x4000) != 0) {
			// Handled like recoverError, but only when bit 0x4000 is set.
			setProcessRequest(PROCESS_CLEAR_END);
		}
	}

	/**
	 * 初期化状態取得処理。
	 * 
	 * @return 初期化状態
	 */
	public int getInitializeStatus() {
		// Unsynchronized read of the volatile state; the bits are those set by actionChangeProcess
		// and startInitialization.
		return m_iProcessState;
	}
	
	/**
	 * 受付開始通知処理
	 */
	protected void startRequest() {
		TraceWriter.println("m_objAcceptRequest@" + Integer.toHexString(m_objAcceptRequest.hashCode()) + " - in", 2);
		synchronized(m_objAcceptRequest) {
			// Cleared while setProcessRequest holds m_objLockProcess, so an acknowledge given
			// before this request cannot satisfy the wait that follows.
			m_bAccept = false;
		}
		TraceWriter.println("m_objAcceptRequest@" + Integer.toHexString(m_objAcceptRequest.hashCode()) + " - out", 2);
	}

	/**
	 * 処理受付返答待処理
	 */
	protected void waitAcceptRequest() {
		TraceWriter.println("m_objAcceptRequest@" + Integer.toHexString(m_objAcceptRequest.hashCode()) + " - in", 2);
		synchronized (m_objAcceptRequest) {
			// Waits at most once, for up to 5000 ms, and returns after a notify, a timeout or an
			// interrupt alike; callers cannot tell which one occurred.
			if (! m_bAccept) {
				try {
					TraceWriter.println("m_objAcceptRequest_W@" + Integer.toHexString(m_objAcceptRequest.hashCode()) + " - out", 2);
					m_objAcceptRequest.wait(5000);
					TraceWriter.println("m_objAcceptRequest_W@" + Integer.toHexString(m_objAcceptRequest.hashCode()) + " - in", 2);
				}
				catch (InterruptedException ex) {
					TraceWriter.println("m_objAcceptRequest_W1@" + Integer.toHexString(m_objAcceptRequest.hashCode()) + " - in", 2);
				}
			}
		}
		TraceWriter.println("m_objAcceptRequest@" + Integer.toHexString(m_objAcceptRequest.hashCode()) + " - out", 2);
		
		return;
	}

	/**
	 * 処理受付返答処理。
	 */
	protected void acceptRequest() {
		TraceWriter.println("m_objAcceptRequest@" + Integer.toHexString(m_objAcceptRequest.hashCode()) + " - in", 2);
		synchronized(m_objAcceptRequest) {
			m_bAccept = true;
			// notify wakes a single waiting requester.
			m_objAcceptRequest.notify();
		}
		TraceWriter.println("m_objAcceptRequest@" + Integer.toHexString(m_objAcceptRequest.hashCode()) + " - out", 2);
	}

	/**
	 * 初期化処理内容設定処理。
	 * 現在処理中でない要求は、次の要求として受け付け、
	 * 全ての処理が終了次第次の要求の処理を行う。
	 * すぐに処理が必要な場合を除いて要求制御はこのメソッドでのみ制御すること。
	 * 
	 * @param iRequest 処理要求内容を保持しているint。<br/>
	 * PROCESS_NONE, PROCESS_INIT, PROCESS_RECOVERY, PROCESS_CLEAR_BEGIN, PROCESS_CLEAR_END, PROCESS_END 
	 */
	protected void setProcessRequest(int iRequest) {
		boolean bChangeMode = false;
		
		TraceWriter.println("m_objLockProcess@" + Integer.toHexString(m_objLockProcess.hashCode()) + " - in", 2);
		synchronized(m_objLockProcess) {
			startRequest();
			
			// PROCESS_NONE drops pending requests but not work already in m_iProcessingMode; the
			// caller then waits only if the worker is busy.
			if (iRequest == PROCESS_NONE) {
				m_iProcessRequest = PROCESS_NONE;
				if (m_iProcessingMode != PROCESS_NONE) {
					bChangeMode = true;
				}
			}
			else {
				// 要求を追加する
				m_iProcessRequest |= iRequest;

				// Waits only for bits the worker is not already handling; e.g. posting
				// PROCESS_INIT while PROCESS_INIT is in progress returns without waiting.
				if ((m_iProcessingMode & iRequest) == 0) {
					bChangeMode = true;
				}
			}
			
			// Wakes the worker if it is blocked in threadAction waiting for a request.
			m_objLockProcess.notify();
		}
		TraceWriter.println("m_objLockProcess@" + Integer.toHexString(m_objLockProcess.hashCode()) + " - out", 2);
		
		// The wait runs after m_objLockProcess is released, because the worker needs that lock to
		// take the request and acknowledge.
		if (bChangeMode) {
			// 他の処理中のため待つ
			waitAcceptRequest();
		}
	}
	
	/**
	 * 処理状態変更処理。
	 * 
	 * @param iCompleteMode 完了した動作のモード
	 * @param bError エラーの有無
	 */
	protected void actionChangeProcess(int iCompleteMode, boolean bError) {
		// Builds a state from the completed bits, the modes still in progress and the done bits of
		// the previous state. Example: mode INIT|CLEAR_END completes both, giving 0x0001|0x0004
		// with the mode cleared; 0x0002 is carried over if it was set, and 0x40000 is left off
		// because bClearComplete is true.
		int iNewState = 0;
		boolean bClearComplete = false;
		
		TraceWriter.println("m_objLockProcess@" + Integer.toHexString(m_objLockProcess.hashCode()) + " - in", 2);
		synchronized(m_objLockProcess) {
			// A completed recovery ends every in-progress mode at once, because the device was
			// reinitialized from scratch.
			if ((iCompleteMode & PROCESS_RECOVERY) == PROCESS_RECOVERY) {
				iNewState = 0x0002;
				
				if ((m_iProcessingMode & PROCESS_INIT) == PROCESS_INIT) {
					iNewState |= 0x0001;
				}
				if ((m_iProcessingMode & (PROCESS_CLEAR_BEGIN | PROCESS_CLEAR_END)) != PROCESS_NONE) {
					iNewState |= 0x0004;
					bClearComplete = true;
				}
				
				m_iProcessingMode &= ~(PROCESS_INIT | PROCESS_RECOVERY | PROCESS_CLEAR_BEGIN | PROCESS_CLEAR_END);
			}
			else {
				if ((iCompleteMode & PROCESS_INIT) == PROCESS_INIT) {
					iNewState |= 0x0001;
					m_iProcessingMode &= ~PROCESS_INIT;
				}
				if ((iCompleteMode & PROCESS_CLEAR_END) == PROCESS_CLEAR_END) {
					iNewState |= 0x0004;
					m_iProcessingMode &= ~(PROCESS_CLEAR_BEGIN | PROCESS_CLEAR_END);
					bClearComplete = true;
				}
				else if ((iCompleteMode & PROCESS_CLEAR_BEGIN) == PROCESS_CLEAR_BEGIN) {
					// A finished begin step reports the clear as still in progress (0x40000),
					// because the end step has not run yet.
					iNewState |= 0x40000;
					m_iProcessingMode &= ~PROCESS_CLEAR_BEGIN;
				}
			}
			
			// Called with PROCESS_NONE at the start of a round, only these lines add bits:
			// in-progress bits for the modes in flight and the done bits 0x0001 and 0x0002 from
			// the old state. The done bit 0x0004 is not carried over, so it appears only in the
			// update where the clear finished.
			if ((m_iProcessingMode & PROCESS_RECOVERY) == PROCESS_RECOVERY) {
				iNewState |= 0x20000;
			} else {
				iNewState |= m_iProcessState & 0x0002;
			}
			if ((m_iProcessingMode & PROCESS_INIT) == PROCESS_INIT) {
				iNewState |= 0x10000;
			}
			else {
				iNewState |= m_iProcessState & 0x0001;
			}
			if ((m_iProcessingMode & (PROCESS_CLEAR_BEGIN | PROCESS_CLEAR_END)) != PROCESS_NONE) {
				iNewState |= 0x40000;
			}
			else {
				// Keeps the clearing-in-progress bit from a finished begin step until an end step
				// completes it.
				if (!bClearComplete && ((m_iProcessState & 0x40000) != 0)) {
					iNewState |= 0x40000;
				}
			}
			
			if (bError) {
				// The top bit is the error flag; threadAction passes m_bProcessError, so a failure
				// is reported again at the start of the next round.
				iNewState |= 0x80000000;
			}
		}
		TraceWriter.println("m_objLockProcess@" + Integer.toHexString(m_objLockProcess.hashCode()) + " - out", 2);
		
		notifyUpdateState(iNewState);
	}
	

	/**
	 * 状態変化通知処理。
	 * 
	 * @param iNewState
	 */
	protected void notifyUpdateState(int iNewState) {
		boolean bStateChange = false;
		boolean bProcessChange = false;
		int iNotifyState = iNewState;
		int iOldState = 0;
		
		TraceWriter.println("m_objLockProcess@" + Integer.toHexString(m_objLockProcess.hashCode()) + " - in", 2);
		synchronized(m_objLockProcess) {
			iOldState = m_iProcessState;
			
			// A change in any of the three core status values counts as a status change even if
			// the state bits stay the same.
			if (m_iLastNotifyASB != m_objInit.getLastASB() ||
				m_iLastNotifyExtASB != m_objInit.getLastExtASB() ||
				m_iLastNotifyInkASB != m_objInit.getLastInkASB()) {
				
				bStateChange = true;
			}
			
			// State and last notified values are updated under the same lock, so a concurrent
			// update cannot pair a new state with old status values.
			m_iProcessState = iNewState;
			
			m_iLastNotifyASB = m_objInit.getLastASB();
			m_iLastNotifyExtASB = m_objInit.getLastExtASB();
			m_iLastNotifyInkASB = m_objInit.getLastInkASB();
		}
		TraceWriter.println("m_objLockProcess@" + Integer.toHexString(m_objLockProcess.hashCode()) + " - out", 2);

		fireEvent(iNotifyState, iOldState, bStateChange);
	}

	/**
	 * 状況変化通知処理。
	 * 
	 * @param iNewState
	 * @param iOldState
	 * @param bStateChange
	 */
	protected void fireEvent(int iNewState, int iOldState, boolean bStateChange) {
		// Nothing is sent when neither the state bits nor the status values changed.
		if (iNewState == iOldState && !bStateChange) {
			return;
		}
		
		Vector vTempListener = new Vector();
		PrinterInitializeListener objTempStatusListener = null;
		PrinterInitializeEvent objEvent = null;
		int iNotifyState = iNewState;

		if (bStateChange) {
			// Bit 0x10000000 is added only to the notified value, never to m_iProcessState, to
			// mark a status-only change.
			iNotifyState |= 0x10000000;
		}
		objEvent = new PrinterInitializeEvent(this, iOldState, iNotifyState);

		TraceWriter.println("m_vInitializeListener@" + Integer.toHexString(m_vInitializeListener.hashCode()) + " - in", 2);
		synchronized(m_vInitializeListener) {
			// Listeners are copied under the lock and called outside it, so a listener can add or
			// remove listeners without deadlocking on the list.
			vTempListener.addAll(m_vInitializeListener);
			objTempStatusListener = m_objStatus;
		}
		TraceWriter.println("m_vInitializeListener@" + Integer.toHexString(m_vInitializeListener.hashCode()) + " - out", 2);
		
		if (iNewState != iOldState) {
			TraceWriter.println(objEvent.toString());
			
			// The single status listener is called before the list listeners.
			if (objTempStatusListener != null) {
				TraceWriter.println("init event send to " + objTempStatusListener.toString());
				objTempStatusListener.notifyInitStatus(objEvent);
			}
			
			// 毎回notifyさせる仕様まずいのでは？？？
			int iCount = 0;
			for (iCount = 0; iCount < vTempListener.size(); iCount++) {
				// Rechecks the live list so a listener removed after the copy is skipped.
				if (m_vInitializeListener.contains(vTempListener.get(iCount))) {
					TraceWriter.println("init event send to " + vTempListener.get(iCount).toString());
					((PrinterInitializeListener) vTempListener.get(iCount)).notifyInitStatus(objEvent);
				}
			}
		}
		else if (objTempStatusListener != null) {
			// For a status-only change just the single status listener is called; the list
			// listeners receive state changes only.
			if (bStateChange) {
				TraceWriter.println(objEvent.toString());
				TraceWriter.println("init event send to " + objTempStatusListener.toString());
				objTempStatusListener.notifyInitStatus(objEvent);
			}
		}
	}

	/**
	 *　スレッド実行処理。
	 */
	public void threadAction() {
		TraceWriter.println("m_objLockProcess@" + Integer.toHexString(m_objLockProcess.hashCode()) + " - in", 2);
		
		synchronized(m_objLockProcess) {
			// When idle, acknowledges first so that a requester still waiting, e.g. after a
			// PROCESS_NONE posted while work was running, is released once that work has ended.
			if (m_iProcessRequest == PROCESS_NONE && m_iProcessingMode == PROCESS_NONE) {
				acceptRequest();
			}
			
			// The loop re-checks after each wakeup and after an interrupt, so the worker continues
			// only once there is pending or unfinished work.
			while (m_iProcessRequest == PROCESS_NONE && m_iProcessingMode == PROCESS_NONE) {
				try {
					TraceWriter.println("m_objLockProcess_W@" + Integer.toHexString(m_objLockProcess.hashCode()) + " - out", 2);
					m_objLockProcess.wait();
					TraceWriter.println("m_objLockProcess_W@" + Integer.toHexString(m_objLockProcess.hashCode()) + " - in", 2);
				}
				catch (InterruptedException ex) {
					TraceWriter.println("m_objLockProcess_W@" + Integer.toHexString(m_objLockProcess.hashCode()) + " - in", 2);
				}
			}
			
			// 要求を処理中の要求に設定する
			m_iProcessingMode |= m_iProcessRequest;
			// 要求をクリア
			m_iProcessRequest = PROCESS_NONE;
		}
		TraceWriter.println("m_objLockProcess@" + Integer.toHexString(m_objLockProcess.hashCode()) + " - out", 2);
		
		// Shutdown request: acknowledge so close can proceed, and return without touching the
		// device.
		if ((m_iProcessingMode & PROCESS_END) == PROCESS_END) {
			acceptRequest();
			return;
		}

		// Publishes the in-progress bits before the slow device work, then acknowledges the
		// requesters that were waiting.
		actionChangeProcess(PROCESS_NONE, m_bProcessError);

		acceptRequest();
		
		int iCompleteMode = PROCESS_NONE;
		
		try {
			// 各処理の実行
			if ((m_iProcessingMode & PROCESS_RECOVERY)  == PROCESS_RECOVERY) {
				TraceWriter.println("m_objInit@" + Integer.toHexString(m_objInit.hashCode()) + " - in", 2);
				m_objInit.initializeDevice();
				TraceWriter.println("m_objInit@" + Integer.toHexString(m_objInit.hashCode()) + " - out", 2);
				
				// initializeDevice can return without having finished; the mode bit then stays set
				// and the state keeps its in-progress bit.
				if (m_objInit.isCompleteInitialize()) {
					iCompleteMode |= PROCESS_RECOVERY;
				}
			}
			else {
				if ((m_iProcessingMode & PROCESS_INIT) == PROCESS_INIT) {
					TraceWriter.println("m_objInit@" + Integer.toHexString(m_objInit.hashCode()) + " - in", 2);
					m_objInit.initializeDevice();
					TraceWriter.println("m_objInit@" + Integer.toHexString(m_objInit.hashCode()) + " - out", 2);
					
					if (m_objInit.isCompleteInitialize()) {
						iCompleteMode |= PROCESS_INIT;
					}
				}
				
				if ((m_iProcessingMode & PROCESS_CLEAR_END) == PROCESS_CLEAR_END) {
					TraceWriter.println("m_objInit@" + Integer.toHexString(m_objInit.hashCode()) + " - in", 2);
					m_objInit.clearError();
					TraceWriter.println("m_objInit@" + Integer.toHexString(m_objInit.hashCode()) + " - out", 2);
					iCompleteMode |= PROCESS_CLEAR_END;
				}
				// The begin step needs no device call; it only moves the clear into its
				// in-progress state.
				if ((m_iProcessingMode & PROCESS_CLEAR_BEGIN) == PROCESS_CLEAR_BEGIN) {
					iCompleteMode |= PROCESS_CLEAR_BEGIN;
				}
			}
			m_bProcessError = false;
		}
		catch(Exception ex) {
			TraceWriter.println("m_objInit@" + Integer.toHexString(m_objInit.hashCode()) + " - out", 2);
			// Any exception ends the round; completed bits gathered before it are still applied,
			// and the error bit is set.
			m_bProcessError = true;
		}

		actionChangeProcess(iCompleteMode, m_bProcessError);
	}
	
	/**
	 * 通信ポート設定処理。
	 * 
	 * @param port BasePortControl
	 */
	public void setPortControl(BasePortControl port) {
		// nullでなく、かつ初回接続のみ実行する
		if (port != null && m_objPortControl == null) {
			// Only the first non-null port is accepted; close must null the port before a new one
			// can be attached.
			m_objPortControl = port;
			createManagerInstance();
			
			// If the port had no init struct, createManagerInstance created nothing and the
			// response and power managers are passed as null.
			m_objInit.initializeInstance(m_objPortControl, m_objResponse, m_objPower);
			
			if (m_InitThread == null) {
				// Starts from an idle mode so the new worker waits for the first request.
				m_iProcessingMode = PROCESS_NONE;
				
				m_InitThread = new InitializationThread();
				m_InitThread.setSleepTime(m_lThreadSleepTime);
				m_InitThread.start(this);
			}
		}
	}
	
	/**
	 * 内部オブジェクト生成。
	 */
	protected void createManagerInstance() {
		PortInitStruct initStruct = m_objPortControl.getPortInitStruct();
		if (initStruct != null) {
			int iPortType = initStruct.getPortType();
			
			// The power manager is created first because the response manager takes it as an
			// argument; both are registered so they receive events from the port.
			m_objPower = new PowerManager(this, iPortType);
			m_objResponse = new ResponseManager(this, iPortType, m_objPower);
			
			m_objPortControl.addCommDataListener(m_objResponse);
			m_objPortControl.addCommPowerListener(m_objPower);
		}
	}

	/**
	 * クローズ処理。
	 */
	public void close() {
		if (m_objPortControl != null) {
			// The helpers are unregistered before the core is closed, so port events stop reaching
			// them.
			m_objPortControl.removeCommDataListener(m_objResponse);
			m_objPortControl.removeCommPowerListener(m_objPower);
		}
		
		if (m_objInit != null) {
			m_objInit.close();
		}
		
		if (m_InitThread != null) {
			// Posting PROCESS_END lets the worker return from its wait and acknowledge before
			// stopThread is called; this may block for up to five seconds.
			setProcessRequest(PROCESS_END);
			m_InitThread.stopThread();
			m_InitThread = null;
		}
		
		// Clearing the port allows a later setPortControl to rebuild the helpers and start a new
		// worker.
		m_objPortControl = null;
		m_objPower = null;
		m_objResponse = null;
	}

	/**
	 * 初期化待機タイムアウト時間設定処理。
	 * 
	 * @param lTimeout
	 */
	public void setInitializeTimeout(long lTimeout) {
		// Handled by the core; this class keeps no timeout value of its own.
		m_objInit.setInitializeTimeout(lTimeout);
	}
	
	/**
	 * 初期化スレッドの待機時間設定。
	 * 
	 * @param lTime
	 */
	public void setInitializeThreadTime(long lTime) {
		// Only a worker created later by setPortControl uses the new value; a running worker is
		// not updated.
		m_lThreadSleepTime = lTime;
	}

	/**
	 * スリップ動作サポートフラグを取得する処理。
	 * 
	 * @return スリップ動作サポートフラグ
	 */
	public int getSlipFunction() {
		// The value comes from the core as is.
		return m_objInit.getSlipFunction();
	}
	
	
	/**
	 * 初期化
	 */
	
	/**
	 * デバイスへの設定を行う場合に使用します。<br/>
	 * 設定に使用するコマンド、コマンドの返答の待ち時間等を設定します。
	 * 
	 * @param iID 呼び出すメソッドのID
	 * @param objSetting 設定内容
	 */
	public void setDeviceSetting(int iID, Object objSetting) {
		// The ID selects which setting the core applies; this class does not check it.
		m_objInit.setDeviceSetting(iID, objSetting);
	}
	
	/**
	 * デバイスへの設定を行う場合に使用します。<br/>
	 * 現在の設定を返します。
	 * 
	 * @param iID 呼び出すメソッドのID
	 * @return 現在の設定内容
	 */
	public Object getDeviceSetting(int iID) {
		// Returns whatever the core holds for that ID.
		return m_objInit.getDeviceSetting(iID);
	}
	
	/**
	 * ステータス情報取得
	 */
	
	/**
	 * 対象デバイスのファームIDを取得します。
	 * 
	 * @return ファームID
	 */
	public int getFirmID() {
		// These getters return the core's values directly, with no lock and no caching here.
		return m_objInit.getFirmID();
	}

	/**
	 * 対象デバイスのファームバージョンを取得します。
	 * 
	 * @return ファームバージョン
	 */
	public String getFirmVersion() {
		return m_objInit.getFirmVersion();
	}
	
	/**
	 * 対象デバイスのシリアルナンバーを取得します。
	 * 
	 * @return シリアルナンバー
	 */
	public String getSerialNo() {
		return m_objInit.getSerialNo();
	}
	
	/**
	 * その他の機能サポートを取得します。
	 * 
	 * @return サポート情報
	 */
	public int getOtherFunction() {
		// The same flags are tested for bit 0x4000 by beginClearError and endClearError.
		return m_objInit.getOtherFunction();
	}
	
	/**
	 * プリンタ設定のサポート
	 */
	
	/**
	 * プリンタ設定写込みコマンドを送信します。
	 * 
	 * @param abyCommand 送信するコマンド
	 */
	public void setPrinterSetting(byte[] abyCommand) {
		// The command bytes are given to the core unchanged.
		m_objInit.setPrinterSetting(abyCommand);
	}
	
	
	/**
	 * NVイメージサポートのイメージ上書き処理。
	 * 
	 * @param strLogicalName 論理名
	 * @param iLevel ジョーナル・レシートレベル
	 */
	public void setNVImageSetting(String strLogicalName, int iLevel) {
		// The logical name and level are passed through unchanged.
		m_objInit.setNVImageSetting(strLogicalName, iLevel);
	}
	

	// ASB
	/**
	 * 前回通知ＡＳＢを取得処理。
	 * 
	 * @return 前回通知ＡＳＢ
	 */
	public int getLastASB() {
		// Returns the core's current value, not the m_iLastNotifyASB copy kept for change
		// detection.
		return m_objInit.getLastASB();
	}
	
	/**
	 * 前回通知Extra状態を取得処理。
	 * 
	 * @return Extra状態
	 */
	public int getLastExtASB() {
		return m_objInit.getLastExtASB();
	}
	
	/**
	 * 前回インク残り状態を取得処理。
	 * 
	 * @return インク残り状態
	 */
	public int getLastInkASB() {
		return m_objInit.getLastInkASB();
	}

	/**
	 * プリンタ能力情報取得処理。
	 * 
	 * @return プリンタ能力情報
	 */
	public PrinterStateCapStruct getPrinterStateCapStruct() {
		// Returns the core's object directly.
		return m_objInit.getPrinterStateCapStruct();
	}
	
	/**
	 * ＡＳＢ×ｘ＝アクセスやプリンタ能力情報取得実行処理。
	 * @param bFlag プリンタ能力情報取得有無
	 */
	public void checkDetailInformation(boolean bFlag) {
		// Only passes the flag on; any state change it leads to reaches listeners through the next
		// worker update.
		m_objInit.checkDetailInformation(bFlag);
	}

	/**
	 * 予備電力使用時、アクセスまでのヌルデータ書込み上限値設定処理。
	 * 
	 * @param iDataSize ヌルデータ量
	 * @param bClaim Claim時か？
	 */
	public void setNullDataSize(int iDataSize, boolean bClaim) {
		TraceWriter.println("m_objInit@" + Integer.toHexString(m_objInit.hashCode()) + " - in", 2);
		// Passed on together with the claim flag, unchanged.
		m_objInit.setNullDataSize(iDataSize, bClaim);
		TraceWriter.println("m_objInit@" + Integer.toHexString(m_objInit.hashCode()) + " - out", 2);
	}

	/**
	 * 予備電力使用時、アクセスまでのヌルデータ書込み上限値取得処理。
	 * 
	 * @return ヌルデータ量
	 */
	public int getNullDataSize() {
		// Returns the core's current limit.
		return m_objInit.getNullDataSize();
	}	
}
