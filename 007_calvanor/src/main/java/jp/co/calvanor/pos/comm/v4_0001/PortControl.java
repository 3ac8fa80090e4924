/*
 * Manages one communication port by loading a BasePortIO implementation by class name and wrapping
 * it with open counting, a choice between asynchronous and synchronous modes, owner-based
 * exclusion, reservation across a close, and listener dispatch. initPort must succeed before
 * openPort. The first openPort starts write, read and status threads that share a DataQueue and
 * the same IO object, while later opens only raise counters. In asynchronous mode writePort queues
 * data for the write thread, and in synchronous mode writePortSync and readPortSync call the IO
 * object directly. The threads report back through fireEvents. A static map, locked on itself,
 * counts opens per port name across all instances.
 */
package jp.co.calvanor.pos.comm.v4_0001;

import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.pos.comm.CommPowerEvent;
import jp.co.calvanor.pos.comm.CommPowerListener;

/**
 * Acts both as the port API and as the FireEventCallback, so initializeThread hands this same
 * instance to each worker thread as its event source and its callback.
 */
public class PortControl implements BasePortControl, FireEventCallback {
	/**
	 * コンストラクタ
	 */
	public PortControl() {}

	/**
	 * Rejects a null struct and rejects a second call while a struct is still held. The IO class
	 * needs a public no-argument constructor. On every failure path the stored struct is cleared
	 * again, so initPort can be retried.
	 */
	protected void initPort(PortInitStruct portInitStruct) throws CommControlException {
		if (portInitStruct == null) throw new CommControlException(CommControlConst.PORT_ERROR_PARAM);
		// A non-null struct marks the instance as initialized, and only termPort or a failed init
		// clears it.
		if (m_objPortInitStruct != null)
			throw new CommControlException(CommControlConst.PORT_ERROR_INITIALIZED);
		m_objPortInitStruct = portInitStruct;
		String strIoClassName = "";
		Class objIoClass = null; // Ioクラスの導入先
		Constructor objIoConstructor = null; // Ioクラス検索用コンストラクタ
		strIoClassName = portInitStruct.getIoClassName();
		// ログ出力時はログ用クラス名を使用
		if (portInitStruct.getLogStruct() != null) {
			// When a log struct is present, its class name replaces the IO class name, so the
			// logging implementation is loaded instead.
			strIoClassName = portInitStruct.getLogStruct().getLogClassName();
		}
		// 元のクラスをフルパスのクラス名でインスタンスを生成
		try {
			// Every Throwable from loading, constructor lookup, construction or the cast to
			// BasePortIO becomes PORT_ERROR_INIT_INFO.
			objIoClass = Class.forName(strIoClassName);
			// 元のクラスからコンストラクタを取得
			objIoConstructor = objIoClass.getConstructor((Class[]) null);
			// インスタンスを生成
			m_objBasePortIO = (BasePortIO) objIoConstructor
					.newInstance((Object[]) null);
		} catch (Throwable t) {
		    // throwable⇒ClassNotFoundExceptionまたはUnsupportedclassversionError がキャッチされる
			m_objPortInitStruct = null;
			throw new CommControlException(CommControlConst.PORT_ERROR_INIT_INFO);
		}
		// Null 判断
		if (m_objBasePortIO == null)
			throw new CommControlException(CommControlConst.PORT_ERROR_PARAM);
		
		// If the IO object's own init fails, both fields are cleared so the instance returns to
		// the uninitialized state, and the same exception is rethrown.
		try{
		    m_objBasePortIO.init(portInitStruct);
		}catch (CommControlException cce) {
		    // 変数初期化
		    m_objBasePortIO = null;
		    m_objPortInitStruct = null;
		    throw cce;
		}
	}

	/**
	 * Forcing the counter to 1 makes the single closePort call do the full teardown, whatever the
	 * number of outstanding opens. For example, a counter of 3 is set to 1, closePort takes it to
	 * 0, and then the threads are stopped and portClose runs.
	 */
	protected void termPort() throws CommControlException {
		if (m_objBasePortIO != null) {
			if (m_objBasePortIO.isPortOpen()) {
				m_iOpenCounter = 1;
				closePort();
			}
			// Errors from term are ignored so the reset of the fields below still happens.
			try {
				m_objBasePortIO.term();
			} catch (CommControlException e) {
				// Ignore error
			}
		}

		// Clearing the init struct as well lets initPort be called again afterwards.
		m_objPortReserveObject = null;

		// 各種変数・オブジェクト破棄
		m_objBasePortIO = null;
		m_objPortInitStruct = null;
	}

	@Override
	public synchronized void openPort() throws CommControlException {
		// A reserved port can only be opened through openPort(Object), which sets
		// m_bOpenFromReserveObject before calling here.
		checkPortIOInstance();

		//ポート占有されている場合
		if (m_objPortReserveObject != null && m_bOpenFromReserveObject == false) {
			throw new CommControlException(CommControlConst.PORT_ERROR_ILLEGAL, "This communication port is reserved by other object.");
		}

		int iConnectedPortCounter = 0;			// オープン回数(加算用ワーク)
		// If the port is already open, only the counters change and no new threads or device open
		// are made.
		if (m_iOpenCounter >= 1) {
			m_iOpenCounter++;
			// HashMapの処理は、Synchronize制御する
			synchronized (g_mapPortName) {
				if (g_mapPortName.containsKey(m_strConnectedPortName) == true) {
					iConnectedPortCounter = ((Integer) g_mapPortName.get(m_strConnectedPortName)).intValue();
				}
				iConnectedPortCounter++;
				g_mapPortName.put(m_strConnectedPortName, new Integer(iConnectedPortCounter));
			}
		} else {
			// This is the first open for this instance. It opens the device, and on Linux it then
			// asks for asynchronous mode.
			m_objBasePortIO.portOpen();
			// Linuxの場合のみ非同期モードに切り替える
			String strOS = System.getProperty("os.name");
			// The os.name value must equal "Linux" exactly. setAsyncMode returns at once when the
			// mode is already asynchronous, and any error it raises is ignored.
			if (strOS.equals("Linux")) {
				try {
					setAsyncMode(true);
				} catch (CommControlException e) {
					// Ignore error
				}
			}

			// 各スレッドのインスタンス生成

			m_objWriteThread = new WriteProcessThread();
			// A fresh set of threads and a fresh queue is created on each first open, because
			// closePort nulls them.
			m_objReadThread = new ReadProcessThread();
			m_objStatusThread = new StatusProcessThread();
			m_objDataQueue = new DataQueue();

			// 各スレッドの初期化
			initializeThread(m_objWriteThread);
			// Only the write thread receives the queue, and writePort fills that same queue.
			m_objWriteThread.setDataQueue(m_objDataQueue); // write processのみすこし追加処理あり

			initializeThread(m_objReadThread);

			initializeThread(m_objStatusThread);

			// 各データ転送スレッドの開始
			m_objWriteThread.start();
			m_objReadThread.start();
			m_objStatusThread.start();

			// In synchronous mode the threads are suspended right after they start, so that
			// synchronous calls own the device.
			if (!m_bAsyncMode) {
				m_objWriteThread.suspendThread();
				m_objReadThread.suspendThread();
				m_objStatusThread.suspendThread();
			}

			// データ送受信用スレッド起動後、カウンタを加算
			m_iOpenCounter++;
			// The name is read after portOpen and becomes this instance's key in the shared map.
			m_strConnectedPortName = m_objBasePortIO.getPortName();
			// HashMapの処理は、Synchronize制御する
			synchronized (g_mapPortName) {
				if (g_mapPortName.containsKey(m_strConnectedPortName) == true) {
					iConnectedPortCounter = ((Integer) g_mapPortName.get(m_strConnectedPortName)).intValue();
				}
				iConnectedPortCounter++;
				g_mapPortName.put(m_strConnectedPortName, new Integer(iConnectedPortCounter));
			}
		} // end of if
	}

	@Override
	public synchronized void openPort(Object objPortReserveObject) throws CommControlException {
		// The argument must be null or the same object that reserved the port through
		// closePort(Object). A null argument also passes this check.
		if (objPortReserveObject != null && objPortReserveObject != m_objPortReserveObject) {
			throw new CommControlException(CommControlConst.PORT_ERROR_ILLEGAL, "It does not agree with the communication port that was closed.");
		}

		//CloseしていないPortに対する処理の場合
		if (m_objPortReserveObject == null) {
			openPort();
			return;
		}

		try {
			// The flag lets openPort bypass the reservation check. The reservation is lifted only
			// after a successful open, and the flag is reset on both the success and the failure
			// path.
			m_bOpenFromReserveObject = true;
			openPort();
			m_objPortReserveObject = null;
			m_bOpenFromReserveObject = false;
		} catch (CommControlException cce) {
			m_bOpenFromReserveObject = false;
			throw cce;
		}
	}

	@Override
	public synchronized void closePort() throws CommControlException {

		// If the device now reports a different name, checkConnectedPortName moves the shared
		// count to that name before the decrement below.
		checkPortOpen();
		checkConnectedPortName();

		m_iOpenCounter--;
		int iConnectedPortCounter = 0;			// オープン回数(加算用ワーク)
		// HashMapの処理は、Synchronize制御する
		synchronized (g_mapPortName) {
			if (g_mapPortName.containsKey(m_strConnectedPortName) == true) {
				iConnectedPortCounter = ((Integer) g_mapPortName.get(m_strConnectedPortName)).intValue();
			}
			iConnectedPortCounter--;
			// An entry that reaches zero is removed, so getOpenCounter reports 0 for that name.
			if (iConnectedPortCounter <= 0) {
				g_mapPortName.remove(m_strConnectedPortName);
			} else {
				g_mapPortName.put(m_strConnectedPortName, new Integer(iConnectedPortCounter));
			}
		}

		// Only the last close tears things down. For example, after two opens the first close
		// leaves the counter at 1 and returns here.
		if (m_iOpenCounter > 0) {
			return; // 他のスレッドからのオープンがある時は処理なし
		}

		// Linuxの場合のみ同期モードに切り替える
		String strOS = System.getProperty("os.name");
		// switching back to synchronous mode fails if data is still queued or being written, but
		// that error is ignored so shutdown goes on.
		if (strOS.equals("Linux")) {
			try {
				setAsyncMode(false);
			} catch (CommControlException e) {
				// Ignore error
			}
		}

		// ポート開放時、各スレッドを終了
		m_objWriteThread.stopThread();
		m_objReadThread.stopThread();
		m_objStatusThread.stopThread();

		// 念のため各スレッド用インスタンスに null を設定しお掃除
		m_objWriteThread = null;
		m_objReadThread = null;
		m_objStatusThread = null;
		m_objDataQueue = null;
		// The exclusive holder is released on the final close, so the next open starts without
		// one.
		m_objExclusiveObject = null;

		m_objBasePortIO.portClose();
	}

	@Override
	public synchronized void closePort(Object objPortReserveObject) throws CommControlException {
		try {
			closePort();
		} catch (CommControlException cce) {
			throw cce;
		}
		// The reservation is recorded only if the close succeeded. After that, plain openPort is
		// refused until openPort with this object or deletePortReserveObject is called.
		m_objPortReserveObject = objPortReserveObject;
	}

	@Override
	public void writePort(byte[] abyData, int iLength, int iID, int iFlow, Object objOwner) throws CommControlException {
		// Uses the transmit timeout from the init struct.
		int iTimeout = m_objPortInitStruct.getTransmitTimeout();
		writePort(abyData, iLength, iID, iFlow, iTimeout, objOwner);
	}

	@Override
	public void writePort(byte[] abyData, int iLength, int iID, int iFlow, int iTimeout, Object objOwner) throws CommControlException {
		// パラメータチェック
		// null ⇒	必須
		// length ⇒ 内部判定
		// id ⇒ 任意
		// flow ⇒ 内部判定
		// owner ⇒ 必須
		if (abyData == null || abyData.length == 0
				|| iLength <= 0
				|| iLength > abyData.length
				|| (iFlow != 0 && iFlow != 100
						&& iFlow != 1 && iFlow != 1 && iFlow != 2)
				|| iTimeout < 0
				|| objOwner == null
				) {
			// The length must lie within the array, the flow must be 0, 1, 2 or 100, the timeout
			// must not be negative, and an owner is required.
			throw new CommControlException(CommControlConst.PORT_ERROR_PARAM);
		}

		checkPortOpen(); // ポートオープンチェック
		checkExclusivePort(objOwner); // 排他権チェック
		checkAsyncMode(true); // 非同期モードチェック
		// checkFlowControl may block until the power status allows sending, for up to the queuing
		// offline timeout.
		checkFlowControl(iFlow); // フローコントロールチェック

		// データ送信処理 ※非同期モード
		// キューにデータを転送
		int iMaxOutputSize = m_objPortInitStruct.getOutputBufferSize();
		// The data is only queued here, with the output buffer size from the init struct, and the
		// method returns without waiting for the write thread.
		WriteData objWriteData = new WriteData(abyData, iLength, iMaxOutputSize, iFlow, iID, iTimeout, objOwner);
		m_objDataQueue.queueData(objWriteData);

	}

	@Override
	public void writePort(byte[] abyData, int iLength, int iMaxOutputSize, int iID, int iFlow, int iTimeout, Object objOwner) throws CommControlException {
		// パラメータチェック
		// null ⇒	必須
		// length ⇒ 内部判定
		// id ⇒ 任意
		// flow ⇒ 内部判定
		// owner ⇒ 必須
		if (abyData == null || abyData.length == 0
				|| iLength <= 0
				|| iLength > abyData.length
				|| (iFlow != 0 && iFlow != 100
						&& iFlow != 1 && iFlow != 1 && iFlow != 2)
				|| objOwner == null
				) {
			throw new CommControlException(CommControlConst.PORT_ERROR_PARAM);
		}

		checkPortOpen(); // ポートオープンチェック
		checkExclusivePort(objOwner); // 排他権チェック
		checkAsyncMode(true); // 非同期モードチェック
		checkFlowControl(iFlow); // フローコントロールチェック

		// Unlike the other overload, a negative timeout is not rejected here. Any value of 0 or
		// less is replaced with the configured transmit timeout, so -5 becomes that transmit
		// timeout.
		int iValue = iTimeout;
		// データ送信処理 ※非同期モード
		// キューにデータを転送
        if (iValue <= 0) {
			iValue = m_objPortInitStruct.getTransmitTimeout();
        }
		// The caller's iMaxOutputSize is used here instead of the init struct's output buffer
		// size.
		WriteData objWriteData = new WriteData(abyData, iLength, iMaxOutputSize, iFlow, iID, iValue, objOwner);
		m_objDataQueue.queueData(objWriteData);

	}

	@Override
	public synchronized int writePortSync(byte[] abyData, int iOffset, int iOutputLength,
			int iFlow, Object objOwner) throws CommControlException {
		// Uses the transmit timeout from the init struct.
		int iTimeout = m_objPortInitStruct.getTransmitTimeout();
		return writePortSync(abyData, iOffset, iOutputLength, iFlow,
				iTimeout, objOwner);
	}

	@Override
	public synchronized int writePortSync(byte[] abyData, int iOffset, int iOutputLength,
			int iFlow, int iTimeout, Object objOwner) throws CommControlException {

		// パラメータチェック
		if (abyData == null || abyData.length == 0
				|| iOffset < 0
				|| iOutputLength <= 0
				|| (iOffset + iOutputLength) > abyData.length
				|| (iFlow != 0 && iFlow != 100
						&& iFlow != 1 && iFlow != 1 && iFlow != 2)
				|| iTimeout < 0
				|| objOwner == null) {
			throw new CommControlException(CommControlConst.PORT_ERROR_PARAM);
		}

		checkPortOpen(); // ポートオープンチェック
		checkExclusivePort(objOwner); // 排他権チェック
		// Allowed only in synchronous mode, when the worker threads are suspended or stopped.
		checkAsyncMode(false); // 非同期モードチェック


		int iNewFlow = checkFlowControl(iFlow); // フローコントロールチェック
		try {
			// If setting flow 100 fails, the flow check runs again for flow 0 and that flow is
			// applied instead. For any other flow value, the failure is rethrown.
			m_objBasePortIO.setFlowType(iNewFlow);
		} catch (CommControlException ex) {
			if (iNewFlow != 100) {
				throw ex;
			}
			// フローコントロールチェック
			iNewFlow = checkFlowControl(0);
			m_objBasePortIO.setFlowType(iNewFlow);
		}

		// Returns whatever count portWrite reports.
		return m_objBasePortIO.portWrite(abyData, iOffset, iOutputLength, iTimeout);
	}

	@Override
	public synchronized int readPortSync(byte[] abyData, int iLength, Object objOwner) throws CommControlException {
		// Uses the receive timeout from the init struct.
		int iTimeout = m_objPortInitStruct.getReceiveTimeout();
		return readPortSync(abyData, iLength, iTimeout, objOwner);
	}

	@Override
	public synchronized int readPortSync(byte[] abyData, int iLength, int iTimeout, Object objOwner) throws CommControlException {

		// パラメータチェック
		if (abyData == null || abyData.length == 0
				|| iLength <= 0 || iTimeout < 0
				|| objOwner == null) {
			throw new CommControlException(CommControlConst.PORT_ERROR_PARAM);
		}

		checkPortOpen(); // ポートオープンチェック
		checkExclusivePort(objOwner); // 排他権チェック
		checkAsyncMode(false); // 非同期モードチェック

		// The device reads directly on the calling thread, and its returned length is passed
		// through unchanged.
		int iReadLength = m_objBasePortIO.portRead(abyData, iLength, iTimeout);

		return iReadLength; // ※iReadLength︙受信された長さ
	}


	@Override
	public void removeData(int iType, int iID, Object objOwner) throws CommControlException {
		// パラメータチェック
		if ((iType != 1 // Queue
				&& iType != 2 // exec
				&& iType != 3) // all
				|| objOwner == null) {
			throw new CommControlException(CommControlConst.PORT_ERROR_PARAM);
		}
		checkPortOpen(); // ポートオープンチェック
		checkExclusivePort(objOwner); // 排他権チェック
		checkAsyncMode(true); // 非同期モードチェック
		// 削除オーダー発行
		if (m_objDataQueue == null) {
			return; // Close後の場合
		}

		// For example, type 3 has both bit 1 and bit 2 set, so both branches run.
		if ((iType & 1) != 0) {
			m_objDataQueue.removeData(iID, objOwner);
		}
		if ((iType & 2) != 0) {
			// スレッドに対する処理
			// 他のオーナーの物は削除しない
			m_objWriteThread.clearWriteData(iID, objOwner);
		}
	}

	@Override
	public synchronized void exclusivePort(boolean bExclusive, Object objOwner) throws CommControlException {
		// パラメータチェック
		if (objOwner == null) {
			throw new CommControlException(CommControlConst.PORT_ERROR_PARAM);
		}

		checkPortOpen(); // ポートオープンチェック

		// A repeated acquire by the current holder succeeds without change, a release when no one
		// holds the right does nothing, and any mismatch with a different owner throws. Owners are
		// compared by identity.
		if (bExclusive) {
			if (m_objExclusiveObject == null) {
				m_objExclusiveObject = objOwner;
			} else if (m_objExclusiveObject != objOwner) {
				throw new CommControlException(CommControlConst.PORT_ERROR_ILLEGAL,
						"Failed the acquisition of the specified exclusive control right.");
			}
		} else {
			if (m_objExclusiveObject != null) {
				if (m_objExclusiveObject != objOwner) {
					throw new CommControlException(CommControlConst.PORT_ERROR_ILLEGAL,
							"Failed the releasing of the specified exclusive control right.");
				}
				m_objExclusiveObject = null;
			}
		}
	}

	@Override
	public void deletePortReserveObject(Object objReserveObject) throws CommControlException {
		// While a reservation exists, only the reserving object may delete it. With no
		// reservation, any argument is accepted.
		if (m_objPortReserveObject != null && objReserveObject != m_objPortReserveObject) {
			throw new CommControlException(CommControlConst.PORT_ERROR_ILLEGAL,
					"It does not agree with the object that is reserved.");
		}
		m_objPortReserveObject = null;
	}

	@Override
	public void resetPort() throws CommControlException {
		checkPortOpen();
		m_objBasePortIO.portReset();
	}

	@Override
	public int getPowerStatus() throws CommControlException {
		checkPortOpen();
		// Queries the device now, unlike getPowerStatusFromStatusProcessThread.
		return m_objBasePortIO.checkPowerStatus();
	}

	@Override
	public int getPowerStatusFromStatusProcessThread() {
		// Returns the cached value, which starts at -1 and is updated by power events and by
		// addCommPowerListener.
		return m_iPowerStatus;
	}

	@Override
	public int getCapPowerStatus() {
		// Returns 0 when no IO object exists or when the query fails.
		int iCapPowerStatus = 0;
		if (m_objBasePortIO != null) {
			try {
				iCapPowerStatus = m_objBasePortIO.getCapPowerStatus();
			} catch (CommControlException e) {
				// Ignore error
			}
		}
		return iCapPowerStatus;
	}

	@Override
	public boolean getAsyncMode() {
		return m_bAsyncMode;
	}

	@Override
	public void setAsyncMode(boolean bAsync) throws CommControlException {
		// Does nothing when the mode is unchanged.
		if (m_bAsyncMode == bAsync) {
			return;
		}

		// 非同期モードが変化したときのみ処理を行う
		if (bAsync == false) {
			// 同期モードにするにしても、今送信している場合、もしくはデータが
			// キューに残っている場合は同期モード出来ない
			if ((m_objWriteThread == null)
				|| (m_objReadThread == null)
				|| (m_objStatusThread == null)
				|| (m_objDataQueue == null)) {
				// Thread停止済
			} else {
				// Switching to synchronous mode is refused while the queue holds data or the write
				// thread is writing. The threads are then suspended, and if they are already gone
				// only the flag changes.
				if ((m_objDataQueue.isEmpty() == false)
						|| m_objWriteThread.getWriting()) {
					throw new CommControlException(
							CommControlConst.PORT_ERROR_ILLEGAL,
							"Cannot switch it to the synchronous mode.");
				}
				// 送信中は行わないため、この時点で中断させる
				m_objWriteThread.suspendThread();
				m_objReadThread.suspendThread();
				m_objStatusThread.suspendThread();
			}

		} else {
			// 同期モード中に非同期モードにしたときは、Thread復帰
		    // ステータス->リード->ライトの順番で再開
			if ((m_objWriteThread == null)
			|| (m_objReadThread == null)
			|| (m_objStatusThread == null)) {
				// Thread停止済
			} else {
                // The threads resume in the order status, read, write.
                m_objStatusThread.resumeThread();
                m_objReadThread.resumeThread();
				m_objWriteThread.resumeThread();
			}
		}

		// The flag changes only when no exception was thrown above.
		m_bAsyncMode = bAsync;
	}

	// flow制御ができないモードかどうか
	@Override
	public boolean isNoFlowSupport() throws CommControlException {

		// ポートオープンチェック
		checkPortOpen();

		boolean bNoFlowSupport = false;
		// Any flow control value from the device other than 1 counts as no flow support.
		if (m_objBasePortIO.getFlowControl() != 1) {
			bNoFlowSupport = true;
		}
		return bNoFlowSupport;
	}

	@Override
	public void ioControl(CommonIOStruct cis) throws CommControlException {
		if (cis == null) {
			throw new CommControlException(CommControlConst.PORT_ERROR_PARAM);
		}

		checkPortOpen(); // ポートオープンチェック
		// Allowed only in synchronous mode, and the struct is passed through unchanged.
		checkAsyncMode(false); // 非同期が有効なら、エラー

		// Ioctlにパラメータをそのまま転送
		m_objBasePortIO.portIoControl(cis);
	}

	/* ------------------------------------------------------
	 * PortInit
	 */
	@Override
	public PortInitStruct getPortInitStruct() {
		return m_objPortInitStruct;
	}

	/* ------------------------------------------------------
	 * EventManager
	 */
	@Override
	public void addCommDataListener(CommDataListener l) {
		// Null and duplicate listeners are ignored. The Vector is created on first use and is
		// never set back to null.
		if (l == null)
			return;
		if (m_vCommDataListener == null) {
			m_vCommDataListener = new Vector();
		}
		if (!m_vCommDataListener.contains(l)) {
			m_vCommDataListener.addElement(l);
		}
	}

	@Override
	public void removeCommDataListener(CommDataListener l) {
		if (l == null) {
			return;
		}

		if (m_vCommDataListener != null) {
			if (m_vCommDataListener.contains(l)) {
				m_vCommDataListener.removeElement(l);
				m_vCommDataListener.trimToSize();
			}
		}
	}

	@Override
	public void addCommPowerListener(CommPowerListener l) {
		if (l == null)
			return;
		if (m_vCommPowerListener == null) {
			m_vCommPowerListener = new Vector();
		}
		if (!m_vCommPowerListener.contains(l)) {
			m_vCommPowerListener.addElement(l);
			// Statusの静的イベントを発行
			try {
				if (m_objBasePortIO != null) {
					// Errors while refreshing the status are ignored, and the previous cached
					// value is used instead.
					m_iPowerStatus = m_objBasePortIO.checkPowerStatus();
				}
			} catch (CommControlException e) {
				// Ignore error
			}

			if ((m_objStatusThread != null) 
					&& (m_objBasePortIO != null)) {
				// -1 以外の場合のみ通知
				if (m_iPowerStatus != -1) {
					CommPowerEvent e = new CommPowerEvent(m_iPowerStatus, this);
					l.commPowerOccurred(e);
				}
			}
		}
	}

	@Override
	public void removeCommPowerListener(CommPowerListener l) {
		if (l == null) {
			return;
		}
		if (m_vCommPowerListener != null) {
			if (m_vCommPowerListener.contains(l)) {
				m_vCommPowerListener.removeElement(l);
				m_vCommPowerListener.trimToSize();
			}
		}
	}

	@Override
	public void addCommPortListener(CommPortListener l) {
		if (l == null)
			return;
		if (m_vCommPortListener == null) {
			m_vCommPortListener = new Vector();
		}
		if (!m_vCommPortListener.contains(l)) {
			m_vCommPortListener.addElement(l);
		}
	}

	@Override
	public void removeCommPortListener(CommPortListener l) {
		if (l == null) {
			return;
		}
		if (m_vCommPortListener != null) {
			if (m_vCommPortListener.contains(l)) {
				m_vCommPortListener.removeElement(l);
				m_vCommPortListener.trimToSize();
			}
		}
	}

	@Override
	public void addCommSendListener(CommSendListener l) {
		if (l == null)
			return;
		if (m_vCommSendListener == null) {
			m_vCommSendListener = new Vector();
		}
		if (!m_vCommSendListener.contains(l)) {
			m_vCommSendListener.addElement(l);
		}
	}

	@Override
	public void removeCommSendListener(CommSendListener l) {
		if (l == null) {
			return;
		}
		if (m_vCommSendListener != null) {
			if (m_vCommSendListener.contains(l)) {
				m_vCommSendListener.removeElement(l);
				m_vCommSendListener.trimToSize();
			}
		}
	}

	@Override
	public boolean fireEvents(int iEventType, EventObject e) {
		Enumeration objEventListener = null;

		if (e == null)
			return true;

		switch (iEventType) {
		case 1:
			if (m_vCommDataListener != null) {
				objEventListener = m_vCommDataListener.elements();
				if (objEventListener != null) {
					while (objEventListener.hasMoreElements()) {
						((CommDataListener) objEventListener.nextElement())
								.commDataOccurred((CommDataEvent) e);
					}
				}
			}
			break;
		case 4:

			if (m_vCommPowerListener != null) {
				objEventListener = m_vCommPowerListener.elements();
				// The power status is cached only when a power listener list exists.
				m_iPowerStatus = ((CommPowerEvent) e).getPower();
				if (objEventListener != null) {
					while (objEventListener.hasMoreElements()) {
						((CommPowerListener) objEventListener.nextElement())
								.commPowerOccurred((CommPowerEvent) e);
					}
				}
			} else {
				// Listenerがいない場合の通知はなし
				return false;
			}

			break;
		case 3:
			if (m_vCommPortListener != null) {
				objEventListener = m_vCommPortListener.elements();
				if (objEventListener != null) {
					while (objEventListener.hasMoreElements()) {
						((CommPortListener) objEventListener.nextElement())
								.commPortOccurred((CommPortEvent) e);
					}
				}
			}
			break;

		case 2:
			if (m_vCommSendListener != null) {
				objEventListener = m_vCommSendListener.elements();
				if (objEventListener != null) {
					CommSendListener objNextListener = null;
					while (objEventListener.hasMoreElements()) {
						objNextListener = (CommSendListener) objEventListener
								.nextElement();
						// A send event goes only to the listener that is the event's own sender,
						// compared by identity.
						if (((CommSendEvent) e).getSender() == objNextListener) {
							objNextListener.commSendOccurred((CommSendEvent) e);
						}
						objNextListener = null;
					}
					objNextListener = null;
				}
			}
			break;
		}
		return true;
	}

	/* ------------------------------------------------------
	 * 内部用オブジェクト群
	 */
	protected BasePortIO m_objBasePortIO = null; // ポートIOへの参照

	/**
	 * Counts opens of this instance. A value of 1 or more means the worker threads exist.
	 */
	protected int m_iOpenCounter = 0; // ポートオープン回数

	protected PortInitStruct m_objPortInitStruct = null; // PortInitStruct
	protected DataQueue m_objDataQueue = null; // データ一時領域
	protected WriteProcessThread m_objWriteThread = null; // データ送信スレッド
	protected ReadProcessThread m_objReadThread = null; // データ受信スレッド
	protected StatusProcessThread m_objStatusThread = null; // ステータス取得スレッド

	protected boolean m_bNoFlowSupport = false; // フローコントロールしないモード

	/**
	 * Starts as asynchronous, so the threads are left running after the first open unless the mode
	 * was changed.
	 */
	protected boolean m_bAsyncMode = true; // 非同期モードか同期モードか

	protected Vector m_vCommDataListener = null; // データ受信のリスナ
	protected Vector m_vCommPortListener = null; // ポート状態変化のリスナ
	protected Vector m_vCommPowerListener = null; // パワー状態変化のリスナ
	protected Vector m_vCommSendListener = null; // 送信のリスナ

	// 自身の排他権保持者
	protected Object m_objExclusiveObject = null;
	// コンポーネントのポート排他権取得
	protected Object m_objPortReserveObject = null;
	// コンポーネントからのオープン判定
	protected boolean m_bOpenFromReserveObject = false;

	// 接続済のポート名
	protected String m_strConnectedPortName = "";
	// ポート名ごとのオープン回数
	public static Map g_mapPortName = null;

	static {
		g_mapPortName = new HashMap();
	}

	// パワー状態
	protected volatile int m_iPowerStatus = -1;

	/* ------------------------------------------------------
	 * 共通
	 */
	protected void checkConnectedPortName() {

		int iOpenCounter = 0;
		String strCurrentPortName = "";
		try {
			checkPortOpen();
			strCurrentPortName = m_objBasePortIO.getPortName();
		} catch (CommControlException cce) {
			return;
		}

		if (strCurrentPortName == null || strCurrentPortName.length() == 0) {
			return;
		}
		if (strCurrentPortName.equals(m_strConnectedPortName)) {
			return;
		}

		// HashMapの処理は、Synchronize制御する
		synchronized (g_mapPortName) {
			if (g_mapPortName.containsKey(m_strConnectedPortName) == true) {
				iOpenCounter = ((Integer) g_mapPortName.get(m_strConnectedPortName)).intValue();
				g_mapPortName.remove(m_strConnectedPortName);
			}
			m_strConnectedPortName = strCurrentPortName;
			g_mapPortName.put(m_strConnectedPortName, new Integer(iOpenCounter));
		}
	}

	/**
	 * Passes when no holder exists or when the given object is the holder itself.
	 */
	protected void checkExclusivePort(Object objCheckPort) throws CommControlException {
		// 排他オブジェクトがない⇒そのまま終了
		if (m_objExclusiveObject == null) {
			return;
		}

		// 排他オブジェクトと異なれば失敗
		if (m_objExclusiveObject != objCheckPort) {
			throw new CommControlException(CommControlConst.PORT_ERROR_ILLEGAL,"The other object has the exclusive control right.");
		}
	}

	// 指定されたフローコントロールが妥当かチェック
	protected int checkFlowControl(int iFlow) throws CommControlException {
		// 指定フローが100⇒そのまま終了
		if (iFlow == 100) {
			return iFlow;
		}

		// 変数定義
		Object objLockObject = new Object(); // SLEEP用
		int iCurrentPowerStatus = 0;	// パワー状態
		long lStartTime = 0;			// 制御開始時間
		long lEndTime = 0;				// 制御実行時間
		int iTransmitTimeout = 0;		// オフライン時タイムアウト

		// フローコントロール判別のための現在状態のパワー状態を取得する
		// １．BASEポートインスタンスからステータス取得
		try {
			iCurrentPowerStatus = m_objBasePortIO.checkPowerStatus(iFlow);
		} catch (CommControlException cce) {
			throw cce;
		}

		// ２．ステータスの取得結果でフロー，ステータスを判定
		switch (iCurrentPowerStatus) {
		case -1:
			// そのまま終了
			return iFlow;
		case 0:
			// そのまま終了
			return iFlow;
		case 4:
			// ⇒例外
			throw new CommControlException(CommControlConst.PORT_ERROR_POWEROFF);
		default:
			// otherwise

			// ３．上記以外の状態の時には設定値でTimeout値を取得
			iTransmitTimeout = m_objPortInitStruct.getQueuingOfflineTimeout();

			// フローが0でフロー制御非対応の場合
			if (iFlow == 0 && isNoFlowSupport()) {
				// パワー状態に関係なく実行させる
				return iFlow;
			}

			// ４．タイムアウトするまで待つ
			lStartTime = System.currentTimeMillis();
			lEndTime = lStartTime;
			while (lEndTime - lStartTime <= iTransmitTimeout) {
				// ５．タイムアウトしなかった場合、パワー状態を取得する
				try {
					// パワー状態が4⇒例外
					if (m_iPowerStatus == 4) {
						throw new CommControlException(CommControlConst.PORT_ERROR_BUSY);
					} else {
						// パワー状態が0⇒そのまま終了
						if (m_objBasePortIO.checkPowerStatus(iFlow) == 0) {
							return iFlow;
						}
					}
				} catch (CommControlException cce) {
					throw cce;
				}
				lEndTime = System.currentTimeMillis();

				// 50ミリ秒待機
				try {
					synchronized (objLockObject) {
						objLockObject.wait(50);
					}
				} catch (InterruptedException e) {
					// ignore error
				}
			}

			// ⇒例外
			throw new CommControlException(CommControlConst.PORT_ERROR_BUSY);
		}// end of switch
	}

	// ポートインスタンスが作られているか
	protected void checkPortIOInstance() throws CommControlException {
		// Throws unless initPort has succeeded and termPort has not run since.
		if (m_objBasePortIO == null) {
			throw new CommControlException(CommControlConst.PORT_ERROR_NOT_INITIALIZED);
		}
	}

	// ポートインスタンスはオープンされているか
	protected void checkPortOpen() throws CommControlException {
		// インスタンスをチェック
		checkPortIOInstance();
		// The device's own open state is checked, not m_iOpenCounter.
		if (m_objBasePortIO.isPortOpen() == false) {
			throw new CommControlException(CommControlConst.PORT_ERROR_NOT_OPEN);
		}
	}

	// ポートインスタンスのモードをチェック
	protected void checkAsyncMode(boolean bAsyncMode) throws CommControlException {
		// Throws unless the current mode equals the one the caller requires.
		if (bAsyncMode != m_bAsyncMode) {
			throw new CommControlException(CommControlConst.PORT_ERROR_ILLEGAL, "Communication mode is illegal.");
		}
	}

	// スレッドを初期化
	protected void initializeThread(PortProcessThread objPortProcessThread) {
		// Each thread gets the same IO object and init struct, with this instance as both event
		// source and callback. This must be done before start.
		objPortProcessThread.setEventSource(this);
		objPortProcessThread.setPortIO(m_objBasePortIO);
		objPortProcessThread.addFireEventCallback(this);

		objPortProcessThread.setPortInitStruct(m_objPortInitStruct);
	}

	/**
	 * PHの初期化処理が終了したかチェック
	 * 
	 * @return true: 周辺機器の初期化が終了している false:周辺機器の初期化が終了していない
	 * @throws CommControlException
	 */
	@Override
	public boolean checkPortInitialize() throws CommControlException {
		boolean bRet = false;

		// IO objects that are not PortHandlerIO count as initialized, without an open check.
		// Otherwise the port must be open, and the object must also be a BasePortIOForPH for the
		// cast to succeed.
		if (m_objBasePortIO instanceof PortHandlerIO == false) {
			return true;
		}

		checkPortOpen();

		bRet = ((BasePortIOForPH) m_objBasePortIO).isPHInitializeFinished();
		return bRet;
	}

	/**
	 * 周辺機器初期化済みかどうかチェック
	 * 
	 * @return true: 周辺機器の初期化が終了している false:周辺機器の初期化が終了していない
	 */
	@Override
	public boolean isPHInitialized() {
		boolean bRet = false;

		// Same rule as checkPortInitialize, but without requiring the port to be open.
		if (m_objBasePortIO instanceof PortHandlerIO == false) {
			return true;
		}

		bRet = ((BasePortIOForPH) m_objBasePortIO).isPHInitialized();

		return bRet;
	}

	/**
	 * オープンカウンターを取得
	 */
	@Override
	public int getOpenCounter() {
		// 現在接続済のポートを取得
		try {
			// Returns 0 before initPort. The result is the shared total for this port name across
			// all instances, not this instance's own counter.
			checkPortIOInstance();
		} catch (CommControlException cce) {
			return 0;
		}
		checkConnectedPortName();

		// Hashmapからオープン回数を取得
		// HashMapの処理は、Synchronize制御する

		int iOpenCounter = 0; // ポートオープン回数
		synchronized (g_mapPortName) {
			if (g_mapPortName.containsKey(m_strConnectedPortName) == true) {
				iOpenCounter = ((Integer) g_mapPortName.get(m_strConnectedPortName)).intValue();
			}
		}

		return iOpenCounter;
	}

	/**
	 * 接続済のポート名を取得
	 */
	@Override
	public String getConnectedPortName() throws CommControlException {
		checkPortOpen();
		// Returns the name the device reports now, which can differ from the key recorded in the
		// shared map.
		return m_objBasePortIO.getPortName();
	}

}
