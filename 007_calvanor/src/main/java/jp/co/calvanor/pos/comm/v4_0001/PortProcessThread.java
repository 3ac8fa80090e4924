package jp.co.calvanor.pos.comm.v4_0001;

import java.util.Enumeration;
import java.util.EventObject;
import java.util.Vector;

import jp.co.calvanor.uposcommon.trace.TraceWriter;

/**
 * 通信処理スレッド情報構造体
 * 継承クラスにて各通信処理固有の処理を実装する
 */
public class PortProcessThread extends Thread {
	
	/** プリンタI/Oクラス */
	protected BasePortIO		m_objBasePortIO;					

	/** イベント通知先コントロールクラス		 */
	protected BasePortControl	m_objBasePortControl;

	/** コールバックイベントベクタ変数 */
	protected Vector			m_vFireEventCallback;
	
	/** スレッドの一時停止フラグ */
	protected boolean			m_bSuspend;

	/** スレッド停止フラグ */
	protected boolean			m_bStopThread;

	/** スレッドのポーリング間隔 */
	protected int				m_iThreadInterval;

	/** ポート初期化構造体 */
	protected PortInitStruct	m_objPortInitStruct;
	
	/** コンストラクタ */
	/**
	 * コンストラクタ
	 */
	public PortProcessThread() {

		// 初期化処理
		m_vFireEventCallback = null;
		m_bSuspend = false;
		m_bStopThread = false;
		
		m_iThreadInterval = 100;
		m_objPortInitStruct = null;
	}

	/** 以下、オーバーライド・メソッド群 */
	/**
	 * スレッドの開始実行
	 */
	@Override
	public void start() {
		// Subclass initialisation runs on the calling thread before the new thread exists.
		// ReadProcessThread reads the init struct here, so setPortInitStruct() must be called
		// before start().
		initializeThread();
		m_bSuspend = false;
		m_bStopThread = false;
		super.start();
	}
	
	/**
	 * スレッドの終了実行
	 * スレッドの終了をラップし、スレッドが停止しているかチェックとともに、
	 * 使用オブジェクトクラスの解放処理を実行する
	 */
	public void stopThread() {
		//スレッドの停止処理
		long lStartTime = 0;
		long lEndTime 	= 0;
		
		lStartTime	=	System.currentTimeMillis();
		lEndTime	=	lStartTime;
		// This loop gives the thread up to 10*1000 ms, that is 10 s, to end on its own, retrying
		// every 10 ms.
		do {
			/* スレッド停止フラグをONにする。*/
			m_bStopThread = true;
			// Setting the suspend flag keeps the loop from calling threadProcess() again. The
			// interrupt wakes wait() or sleep(), and run() then sees the stop flag and leaves.
			m_bSuspend = true ;
			// ロックしているとき
			interrupt();
			/* スレッドが生存しているかのチェックを行う。 */
			if (!isAlive()){
				// スレッドが存在しないときはループを終了する。
				break;
			}
			try {
				// 10ミリ秒スリープする
				sleep(10);
			} catch (InterruptedException e) {
			}
			lEndTime = System.currentTimeMillis();
		}while(10*1000 >=  lEndTime-lStartTime);		// スレッドストップのタイマとして使う

		// スレッドの強制終了
		if(this.isAlive()){
			// The thread is forced to stop only if it is still alive after the 10 s window.
			super.stop();
		}
		/*スレッドで使っているハンドルの開放。*/
		// プリンタI/Oクラスの解放
		m_objBasePortIO = null;

		// コールバックとイベント通知先コントロールクラスの解放
		if (m_vFireEventCallback != null) {
			// References are cleared only after the thread has ended. The IO object, event source,
			// callbacks and init struct must all be set again before any further use.
			m_vFireEventCallback.removeAllElements();
		}
		m_vFireEventCallback = null;
		m_objBasePortControl = null;
		
		m_objPortInitStruct = null;
	}
	
	/**
	 * スレッドを一時停止する<br>
	 * スレッドは、イベントの了解後に一時停止されます。<br>
	 * 一時停止したスレッドを再開するには、resumeThread() で実行してください。
	 */
	public synchronized void suspendThread() {
		// This takes effect at the next flag check in run(). A threadProcess() call already
		// running completes first.
		m_bSuspend = true;
	}
	
	/**
	 * スレッドを再開する
	 */
	public synchronized void resumeThread() {
		// The flag is cleared before notify(), so the woken run loop does not wait again.
		m_bSuspend = false;
		synchronized(this){
			notify();
		}
	}
	
	/**
	 * スレッドが一時停止中であるかを取得する。
	 * @return スレッドが一時停止中の場合にtrue
	 */
	public boolean isSuspende() {
		return m_bSuspend;
	}
	
	/**
	 * プリンタI/Oクラスを設定する
	 * @param portIO 設定するプリンタI/Oクラス
	 */
	public void setPortIO(BasePortIO portIO) {
		m_objBasePortIO = portIO;
	}

	/**
	 * イベント通知先コントロールクラスを設定する
	 * @param eventOwner 設定するイベント通知先コントロールクラス
	 */
	public void setEventSource(BasePortControl eventOwner) {
		m_objBasePortControl = eventOwner;
	}

	/**
	 * ポート初期化構造体を設定する
	 * @param objPortInitStruct ポート初期化構造体
	 */
	public void setPortInitStruct(PortInitStruct objPortInitStruct) {
		m_objPortInitStruct = objPortInitStruct;
	}
	
	/**
	 * コールバックイベントを追加する
	 * @param l 設定するコールバックイベントリスナ
	 */
	public void addFireEventCallback(FireEventCallback l) {
		if (m_vFireEventCallback == null) {
			m_vFireEventCallback = new Vector();
		}
		// Duplicates are ignored, with Vector.contains() comparing listeners by equals(). The
		// vector is created on the first add.
		if (!m_vFireEventCallback.contains(l)) {
			m_vFireEventCallback.addElement(l);
		}
	}

	/**
	 * コールバックイベントを削除する
	 * @param l 設定するコールバックイベントリスナ
	 */
	public void removeFireEventCallback(FireEventCallback l) {
		if (m_vFireEventCallback != null) {
			if (m_vFireEventCallback.contains(l)) {
				m_vFireEventCallback.removeElement(l);
				m_vFireEventCallback.trimToSize();
			}
		}
	}

	/**
	 * コールバックベクタ内で登録されているコールバックリスナにイベントを通知する
	 * @param iEventType 発生させるイベントの種別
	 * @param e イベント発生時にイベント通知先に渡すイベント情報
	 */
	protected boolean fireEventsForCallback(int iEventType, EventObject e) {

		// This returns the result of the last callback only, and true when none are registered.
		boolean											bRet = true;
		Enumeration										objEventListener = null;
		FireEventCallback								objCallback = null;
		
		if (m_vFireEventCallback != null) {
			objEventListener = m_vFireEventCallback.elements();
			if (objEventListener != null) {
				while (objEventListener.hasMoreElements()) {
					objCallback = (FireEventCallback)objEventListener.nextElement();
					bRet = objCallback.fireEvents(iEventType, e);
				}
			}
		}
		
		return bRet;
	}
	
	@Override
	public void run() {
		// スレッド情報の取得
		TraceWriter.println( "Start" ,1);
	
		boolean		bWriteLog 		= false;					// イベント待ちログの出力有無
		long		lCurrentTime 	= System.currentTimeMillis();	// イベント待ちログ出力計測用
		
		while (!m_bStopThread) {
			// Every 5 s, one in/out trace pair is written around the next threadProcess() call.
			if (System.currentTimeMillis() - lCurrentTime >= 5000) { //!< 5秒経過していれば
				lCurrentTime = System.currentTimeMillis();	//!< 基準時間を更新
				bWriteLog = true;							//!< ログ書き込みフラグをtrue
			}
			if (m_bSuspend) {
				// イベントリスナ待ちとする
				synchronized(this) {
					// After any wake-up, including an interrupt, the loop rechecks both the stop
					// and suspend flags. The flag is read again under the lock: a resume between
					// the check above and this block has already sent its notify.
					try {
						// スレッドの一時停止
						if (m_bSuspend) wait();
					} catch (InterruptedException e) {
						// このエリアの他スレッドからの強制終了付すのための処理.
						// 処理エリアはここだけ
					}
				}
			}
			else {
				// While waiting, nothing is processed, but the interval sleep below still runs.
				if (!isWaitThread()) {
					if (bWriteLog) {
						TraceWriter.println( " - in" ,1);
					}
					
					//スレッドの本処理部
					threadProcess();

					if (bWriteLog) {
						TraceWriter.println( " - out" ,1);
						bWriteLog = false;
					}
				}
				// A negative interval skips the sleep entirely, and zero calls sleep(0).
				if (m_iThreadInterval >= 0) {
					try {
						// 最低限スレッドに時間をあけるため、一定時間スリープする。
						sleep(m_iThreadInterval);
					} catch (InterruptedException e) {
					}
				}
			}
		}
		// スレッドの停止        
		TraceWriter.println("Stop",1);
	}
	
	/*-----------------------------------------------------------------------*/
	// スレッド内操作メソッド
	/*-----------------------------------------------------------------------*/
	/**
	 * スレッド内処理を待つかどうかの判定メソッド
	 * @return 待つべきときはtrue
	 */
	protected boolean isWaitThread() {
		// The thread waits while there is no IO object, or while callbacks are registered but no
		// event source is set. With no callbacks, a missing event source does not block
		// processing.
		boolean bRet = false;
		
		// コントロールクラス、プリンターIOクラスが null 場合は、処理を待つ。
		if(m_objBasePortIO == null){
			bRet = true;
		}
		if (m_vFireEventCallback != null) {
			if (m_vFireEventCallback.size() != 0) {
				if(m_objBasePortControl == null){
					bRet = true;
				}
			}
		}
		return bRet;
	}
	/**
	 * スレッド初期化メソッド<br>
	 * スレッド実行前にポート初期化構造体から<br>
	 * 初期化を行うために提供される
	 */
	protected void initializeThread() {
	}
	/**
	 * スレッド実行メソッド<br>
	 * スレッド内の処理を記述する
	 */
	protected void threadProcess() {
	}
}
