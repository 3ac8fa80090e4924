/*
 * Turns the byte stream from communication data events into printer responses, one byte at a time,
 * with a parser whose state lives in fields. It then hands matching responses to threads waiting
 * on the shared monitor m_lockResponse. A caller first registers a single wait with
 * setWaitResponseMode or a multi-response wait with setWaitMultipleResponseMode, then blocks in
 * waitResponse or waitMultipleResponse. Meanwhile commDataOccurred runs analyzeResponseData, whose
 * analyzers store results under the monitor and call notify. Completed status frames also update
 * DeviceInfo, and some defined-header frames trigger clear-error callbacks on
 * InitializeProcessManager or a power-on call on PowerManager.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.init;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import jp.co.calvanor.pos.comm.v4_0001.CommDataEvent;
import jp.co.calvanor.pos.comm.v4_0001.CommDataListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

/**
 * <p>タイトル: BackEndPrinter - Response Manager</p>
 * <p>説明: 通信制御部からのイベントに対してレスポンスの解析を行う</p>
 */

public class ResponseManager implements CommDataListener {

	// デバイスレスポンス管理
	protected int m_iRequestDataType = -1;					// リクエストデータ分類定義 (共同)
	/**
	 * Parser state: Integer.MIN_VALUE while no frame is open, 1, 2, 3 or 11 for the fixed frame
	 * kinds, or a value from m_aiResponseConstant after a defined header byte. m_iRequestDataType
	 * above holds -1 while no single wait is active.
	 */
	protected int m_iResponseDataType = Integer.MIN_VALUE;	// レスポンスデータタイプ

	/**
	 * Stays null until a matching response arrives; waitResponse loops while it is null, so it
	 * must be nulled before each wait or a stale answer comes back at once.
	 */
	protected byte[] m_abyResponseData = null;				// レスポンス(待ち)データ (PMD)
	/**
	 * Only the entry count matters for collection: responses are appended to m_vResponseData until
	 * the vector size equals this map's size.
	 */
	protected HashMap m_mapResponseInfo = new HashMap(0);	// 複数レスポンス(待ち)データの格納エリア (PMD)
	/**
	 * Collected multi-wait responses in arrival order, each its own byte array.
	 */
	protected Vector m_vResponseData = new Vector(0);		// 複数レスポンス結果取得領域 (PMD)
	/**
	 * Guards the response fields; analyzers call notify on it and the wait methods wait on it with
	 * a deadline.
	 */
	protected Object m_lockResponse = new Object();			// デバイスレスポンスオブジェクト (共同)

	// 受信データ分析関連
			// 分析ヘッダデータ
	protected byte[] m_abyResponseHeader = {(byte)';',(byte)'7',(byte)'=',(byte)'_',(byte)'[',(byte)'{'};
			// 分析定義定数	## [Notice] 上記、分析ヘッダデータと同期させること ##
	protected int[] m_aiResponseConstant = {4,
											7,
											6,
											8,
											9,
											10};

			// ヘッダ解析
	protected boolean m_bDataFlag = false;					// データヘッダ有り無しフラグ (PMD)
	/**
	 * Set by an analyzer when the byte it rejected should be tried again from the idle state; only
	 * the ASB state in analyzeResponseData acts on it.
	 */
	protected boolean m_bReAnalyze = false;					// 再分析フラグ (PMD)
	/**
	 * Position inside the current frame, shared by the ASB analyzers and analyze53Header; the idle
	 * state resets it to 0 before testing a byte.
	 */
	protected int m_iDataCount = 0;							// データ数 (PMD:一時管理)
	/**
	 * Bytes of the open frame; addTempData and clearTempData replace this array rather than change
	 * it in place.
	 */
	protected byte[] m_abyTempData = new byte[0];			// 仮データ置き場 (PMD)

			// ASB ## 本クラスでASBを保持する ##
	protected int m_iASB = Integer.MIN_VALUE;				// ASB (PMD)
	/**
	 * Like m_iASB, these values are assembled byte by byte and passed to DeviceInfo only when
	 * their four-byte frame completes.
	 */
	protected int m_iExtASB = Integer.MIN_VALUE;			// 拡張ASB (PMD)
	protected int m_iInkASB = Integer.MIN_VALUE;			// インクASB (PMD)

	// ポートタイプ
	protected int m_iPortType = 0;							// ポートタイプ (PMD)

	// その他
	protected DeviceInfo m_objDeviceInfo = null;			// 機器情報クラス
	/**
	 * Receives responsePowerOn for a power response on port type 0 or 1; may be null.
	 */
	protected PowerManager m_objPowerManager = null;		// 電源管理クラス
	/**
	 * Supplies the state capability masks and receives beginClearError and endClearError calls.
	 */
	protected InitializeProcessManager m_objManager = null;	// Init Interaface

	/**
	 * コンストラクタ
	 */
	public ResponseManager(InitializeProcessManager objManager, int iPortType, PowerManager objPowerManager) {
		// DeviceInfo is not set here; until setDeviceInfo runs, the update methods return without
		// storing status.
		m_iPortType = iPortType;
		m_objPowerManager = objPowerManager;
		m_objManager = objManager;
	}

	/**
	 * 機器情報クラスの設定を行う
	 * @param objInfo	機器情報クラス
	 */
	public void setDeviceInfo(DeviceInfo objInfo) {
		m_objDeviceInfo = objInfo;
	}

	/**
	 * Synchronized Obejctを取得する
	 * @return	Synchronized Obejct
	 */
	public Object getSynchronizedObject() {
		// Returns the monitor itself, so code that synchronizes on it excludes the parser's
		// updates to the response fields.
		return m_lockResponse;
	}

	/**
	 * 単体レスポンス待ち状態を設定する
	 * @param iRequestType	リクエストタイプ
	 */
	public void setWaitResponseMode(int iRequestType) {

		// The trace lines around each synchronized block log the monitor's identity hash at level
		// 2 on entry and exit.
		TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - in", 2);

		synchronized(m_lockResponse) {

			// Registering the type lets the analyzers recognise the answer, and clearing old data
			// makes waitResponse block until a new one is stored.
			m_iRequestDataType = iRequestType;
			m_abyResponseData = null;

		}

		TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - out", 2);

	}

	/**
	 * 単体レスポンスを待機する
	 * @param iRequestType		リクエストタイプ
	 * @param lTimeout	タイムアウト値
	 * @return	待機しているレスポンスの内容
	 */
	public byte[] waitResponse(int iRequestType, long lTimeout) {

		TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - in", 2);

		synchronized(m_lockResponse) {

			// The deadline is fixed once, so wakeups shorten the remaining wait instead of
			// restarting it. A timeout of 0 passes wait(0), which waits without limit until
			// notified; a negative one makes wait throw IllegalArgumentException.
			long lEndTime = System.currentTimeMillis() + lTimeout;
			long lWaitTime = lTimeout;

			// Looping on the data covers spurious wakeups and notifies meant for a multi-response
			// wait on the same monitor.
			while (m_abyResponseData == null) {

				try {

					TraceWriter.println("m_lockResponse_W@" + Integer.toHexString(m_lockResponse.hashCode()) + " - out", 2);
					m_lockResponse.wait(lWaitTime);
					TraceWriter.println("m_lockResponse_W@" + Integer.toHexString(m_lockResponse.hashCode()) + " - in", 2);

				}
				catch (InterruptedException ex) {

					// An interrupt is only traced; the loop goes on to the deadline check.
					TraceWriter.println("m_lockResponse_W1@" + Integer.toHexString(m_lockResponse.hashCode()) + " - in", 2);

				}

				// Example: timeout 1000 ms, woken after 300 ms with no data, so the next wait is
				// 700 ms.
				lWaitTime = lEndTime - System.currentTimeMillis();

				if (lWaitTime <= 0L) break;

			}

			// Ends the single wait so that later frames of this type are no longer stored for it.
			m_iRequestDataType = -1;

		}

		TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - out", 2);

		// Null when the deadline passed without a response; otherwise the array an analyzer
		// stored.
		return m_abyResponseData;

	}

	/**
	 * 単体レスポンス待ち状態を解除する
	 */
	public void resetWaitResponseMode() {

		TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - in", 2);

		synchronized(m_lockResponse) {

			// Only the request type is cleared; stored data stays until the next
			// setWaitResponseMode.
			m_iRequestDataType = -1;

		}

		TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - out", 2);

	}

	/**
	 * 複数レスポンス待ち状態を設定する
	 * @param mapResponseInfo	複数レスポンス情報
	 */
	public void setWaitMultipleResponseMode(HashMap mapResponseInfo) {

		TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - in", 2);

		synchronized(m_lockResponse) {

			// 複数レスポンス待ちの情報を保持
			m_mapResponseInfo.clear();
			// Both are cleared before copying the new entries, so responses from an earlier
			// multi-wait are not counted toward this one.
			m_vResponseData.clear();
			m_mapResponseInfo.putAll(mapResponseInfo);

		}

		TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - out", 2);

	}

	/**
	 * 複数レスポンス待ちを行う
	 * @param lTimeout	通信タイムアウト
	 * @return	レスポンス情報の取得結果
	 */
	public Vector waitMultipleResponse(long lTimeout) {

		TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - in", 2);

		synchronized(m_lockResponse) {

			Object[] aobjCommands = m_mapResponseInfo.keySet().toArray();

			Arrays.sort(aobjCommands);

			// The number of entries is the number of responses to collect; keys are not matched to
			// responses.
			int iResponseCount = m_mapResponseInfo.size();

			// 複数レスポンス待ち情報がない場合は、即、戻る
			if (iResponseCount == 0) {

				TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - out", 2);

				// With nothing registered there is nothing to wait for, so an empty vector returns
				// without blocking.
				return new Vector(0);

			}

			long lEndTime = System.currentTimeMillis() + lTimeout;
			long lWaitTime = lTimeout;

			// Same deadline loop as waitResponse; if the deadline passes first, fewer elements
			// than entries are returned.
			while (m_vResponseData.size() < iResponseCount) {

				try {

					TraceWriter.println("m_lockResponse_W@" + Integer.toHexString(m_lockResponse.hashCode()) + " - out", 2);
					m_lockResponse.wait(lWaitTime);
					TraceWriter.println("m_lockResponse_W@" + Integer.toHexString(m_lockResponse.hashCode()) + " - in", 2);

				}
				catch (InterruptedException ex) {

					TraceWriter.println("m_lockResponse_W1@" + Integer.toHexString(m_lockResponse.hashCode()) + " - in", 2);

				}

				lWaitTime = lEndTime - System.currentTimeMillis();

				if (lWaitTime <= 0L) break;

			}
			// Responses can keep arriving until the map is cleared below, so any beyond the
			// expected count are cut off.
			if (m_vResponseData.size() > iResponseCount) {
				m_vResponseData.setSize(iResponseCount);
			}

			// Clearing the map stops collection, since the analyzers only append while it has
			// entries.
			m_mapResponseInfo.clear();

		}

		// The clone returned below is a separate vector but shares the byte arrays it holds.
		TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - out", 2);

		// 不用意な値書き換えを回避するため、コピーをして返す
		return (Vector)m_vResponseData.clone();

	}

	/**
	 * 複数レスポンス待ちの状態を解除する
	 */
	public void resetWaitMultipleResponseMode() {

		TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - in", 2);

		synchronized(m_lockResponse) {

			m_mapResponseInfo.clear();
			m_vResponseData.clear();

		}

		TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - out", 2);

	}

	//--------------------------------------------
	// CommDataListener Implementation
	//--------------------------------------------
	/**
	 * ステータスデータを受信した際に呼ばれる
	 * @param e	イベント
	 */
	public void commDataOccurred(CommDataEvent e) {

		// Parser state persists between calls, so a frame split across two events resumes where
		// the previous event stopped.
		byte[] abyData = e.getData();

		// 分析処理へ
		analyzeResponseData(abyData);

	}

	//--------------------------------------------
	// Protected Methods
	//--------------------------------------------
	/**
	 * ASBを更新する
	 * @param iASB	ASB
	 */
	protected void updateASB(int iASB) {

		// Before setDeviceInfo is called, status is neither stored nor checked.
		if (m_objDeviceInfo == null) return;

		// 旧ASB
		int iOldASB = m_objDeviceInfo.getASB();

		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);

		// ASB更新
		m_objDeviceInfo.setASB(iASB);

		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

		// 得られたASBがエラークリア相当か否か判断
		PrinterStateCapStruct objCapStruct = m_objManager.getPrinterStateCapStruct();

		// Without a capability structure the new value is stored but no clear-error decision is
		// made.
		if (objCapStruct == null) return;

		// endClearError runs only when the new value has both the mechanical and the cover bit set
		// while the previous value lacked the mechanical bit.
		if ((iASB & objCapStruct.getASB_Mechanical()) != 0 && (iASB & objCapStruct.getASB_Cover()) != 0) { // エラーを含んでいる場合

			if ((iOldASB & objCapStruct.getASB_Mechanical()) == 0) { // 前回エラーを含んでいない場合

				TraceWriter.println("m_objManager@" + Integer.toHexString(m_objManager.hashCode()) + " - in", 2);

				m_objManager.endClearError();

				TraceWriter.println("m_objManager@" + Integer.toHexString(m_objManager.hashCode()) + " - out", 2);

			}

		}

	}

	/**
	 * 拡張ASBを更新する
	 * @param iExtASB	拡張ASB
	 */
	protected void updateExASB(int iExtASB) {

		if (m_objDeviceInfo == null) return;

		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);

		// 拡張ASB
		m_objDeviceInfo.setExtASB(iExtASB);

		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

	}

	/**
	 * インクASBを更新する
	 * @param iInkASB	インクASB
	 */
	protected void updateInkASB(int iInkASB) {

		if (m_objDeviceInfo == null) return;

		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);

		// インクASB
		m_objDeviceInfo.setInkASB(iInkASB);

		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

	}

	/**
	 * レスポンスデータの解析を行う
	 *
	 * @param abyData 解析データ
	 */
	protected void analyzeResponseData(byte[] abyData) {

		// Each byte passes through the state in m_iResponseDataType; iCount may be stepped back so
		// a rejected byte is retried from the idle state.
		for (int iCount=0; iCount<abyData.length; iCount++) {

			// Cleared for each byte, so only the current byte's rejection can cause a retry.
			m_bReAnalyze = false;

			// In the idle state the analyzers are tried in this order and the first to accept the
			// byte sets the frame kind; each one that rejects resets m_iDataCount.
			switch(m_iResponseDataType) {

				// タイプが指定されていない場合
				case Integer.MIN_VALUE:

					// ヘッダデータ数初期化
					m_iDataCount = 0;

					// ASB(日本語タイプ)の来始めに該当するか
					if (analyzeASB(abyData[iCount])) {

						// The next three bytes of this ASB frame are handled by case 1.
						m_iResponseDataType = 1;

					}
					// ASB(Engタイプ)の来始めに該当するか
					else if (analyzeExtASB(abyData[iCount])) {

						m_iResponseDataType = 2;

					}
					// InkASBの来始めに該当するか
					else if (analyzeInkASB(abyData[iCount])) {

						m_iResponseDataType = 3;

					}
					// 疑似ステータスヘッダの来始めに該当するか
					else if (analyzeDefineHeader(abyData[iCount])) {

						// The header maps through m_aiResponseConstant, e.g. ';' gives 4 and '7'
						// gives 7, so later bytes go to the default case.
						m_iResponseDataType = getDataType(abyData[iCount]);

					}
					// POS用ステータス(DLE/EOT)に該当するか
					else if (analyzeDLEEOT(abyData[iCount])) {

						// 待ち合わせ中かチェックを実施
						if (m_iRequestDataType == 8192) {

							TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - in", 2);

							synchronized(m_lockResponse) {

								m_abyResponseData = new byte[1];
								m_abyResponseData[0] = abyData[iCount];

								m_lockResponse.notify();

							}

							TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - out", 2);

						}

						// A status byte is a whole response: with a single wait on 8192 it was
						// stored above as a one-element array, otherwise it is not kept, and the
						// parser returns to idle.
						m_iResponseDataType = Integer.MIN_VALUE;

					}
					// POS用ステータス(GSI)に該当するか
					else if (analyzeGSI(abyData[iCount])) {

						// 待ち合わせ中かチェックを実施
						if (m_iRequestDataType == 5) {

							TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - in", 2);

							synchronized(m_lockResponse) {

								m_abyResponseData = new byte[1];
								m_abyResponseData[0] = abyData[iCount];

								m_lockResponse.notify();

							}

							TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - out", 2);

						}
						// 複数レスポンス待ち状態か
						else if (m_mapResponseInfo.size() != 0) {

							// With no single wait on 5, a GSI byte counts as one response of a
							// multi-wait; notify fires once the count reaches the number of
							// registered entries.
							TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - in", 2);

							synchronized(m_lockResponse) {

								m_vResponseData.add(new byte[]{abyData[iCount]});

								// 複数レスポンス完了判定
								if (m_mapResponseInfo.size() == m_vResponseData.size()) {

									m_lockResponse.notify();

								}

							}

							TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - out", 2);

						}

						m_iResponseDataType = Integer.MIN_VALUE;

					}
					// 53 Header
					else if (analyze53Header(abyData[iCount])) {

						// The rest of this length-prefixed frame is consumed by analyze53Header in
						// case 11.
						m_iResponseDataType = 11;

					}

					break;

				// ASBデータの場合
				case 1:

					// analyzeASB returns false on a mismatch, with m_bReAnalyze set, or after the
					// fourth byte, with it clear. Only the mismatch steps back, e.g. 0x10, 0x00,
					// 0x12: 0x12 fails the later-byte mask and is retried idle, where it is taken
					// as a DLE EOT byte.
					if (analyzeASB(abyData[iCount]) == false) {

						m_iResponseDataType = Integer.MIN_VALUE;

						if (m_bReAnalyze) iCount--;

					}

					break;

				// 拡張ASB(Engタイプ)データの場合
				case 2:

					// Unlike case 1, a byte rejected here is not retried; the state simply returns
					// to idle.
					if (analyzeExtASB(abyData[iCount]) == false) {

						m_iResponseDataType = Integer.MIN_VALUE;

					}

					break;

				// インクASBの場合
				case 3:

					if (analyzeInkASB(abyData[iCount]) == false) {

						m_iResponseDataType = Integer.MIN_VALUE;

					}

					break;

				// 53 Headerの場合
				case 11:

					// analyze53Header returns false after the last payload byte, which ends the
					// frame.
					if (analyze53Header(abyData[iCount]) == false) {

						m_iResponseDataType = Integer.MIN_VALUE;

					}

					break;

				// その他の様々な応答
				default:

					// Bytes are collected until the 0x00 terminator returns false; a negative byte
					// in a frame typed 7 or 8 can also end it early.
					if (analyzeDefineHeader(abyData[iCount]) == false) {

						m_iResponseDataType = Integer.MIN_VALUE;

					}

					break;

			}

		}

	}

	/**
	 * レスポンスデータの解析を行う
	 * ASB(日本語タイプ)解析
	 *
	 * @param byData 解析データ
	 * @return true:このメソッド内で処理した false:このメソッド内で処理していない
	 */
	protected boolean analyzeASB(byte byData) {

		boolean bRet = false;

		// 日本語タイプASB解析 日本語タイプASBの場合
		switch (m_iDataCount) {

			case 0:

				// The first byte must have bit 4 set and bits 0, 1 and 7 clear: 0x10, 0x14 and
				// 0x7C pass, 0x12 fails.
				bRet = ((byData & ~0x6c) == 16);

				if (bRet) {

					// A new frame restarts both the accumulated value and the temp buffer.
					m_iASB = 0;
					clearTempData();

				}

				break;

			case 1:

			case 2:

			case 3:

				// Bytes two to four may only use bits within 0x6F, so bit 7 is clear and each
				// accepted byte is non-negative, with no sign extension when ORed in.
				bRet = ((byData & ~0x6f) == 0);

				break;

		}

		if (bRet) {

			// Accumulation is big-endian: 0x10, 0x01, 0x02, 0x03 gives 0x10010203.
			m_iASB <<= 8;
			m_iASB |= byData;
			m_iDataCount++;
			addTempData(byData);

		}
		// ASBの場合は、次の存在を期待するため 再分析を行う
		else {

			// A mismatch drops the partial count; the ASB state uses m_bReAnalyze to retry this
			// byte.
			m_bReAnalyze = true;
			m_iDataCount = 0;

		}

		// 日本語ASBデータ取得完了
		if (m_iDataCount == 4) {

			// The waiter gets a copy of the four bytes, and the request type is reset so that a
			// later ASB frame does not replace the answer.
			if (m_iRequestDataType == m_iResponseDataType) {
				TraceWriter.println("m_lockResponse@"
									+ Integer.toHexString(m_lockResponse.hashCode())
									+ " - in", 2);

				synchronized(m_lockResponse) {
					byte[] abyData = getTempData();
					m_abyResponseData = new byte[abyData.length];
					System.arraycopy(abyData, 0, m_abyResponseData, 0, abyData.length);
					m_iRequestDataType = -1;
					m_lockResponse.notify();
				}

				TraceWriter.println("m_lockResponse@"
									+ Integer.toHexString(m_lockResponse.hashCode())
									+ " - out", 2);
			}

			// ASB保持
			updateASB(m_iASB);
			m_iDataCount = 0;
			clearTempData();
			// Returning false marks the frame finished; m_bReAnalyze stays false, so no byte is
			// retried.
			bRet = false;

		}

		return bRet;

	}

	/**
	 * レスポンスデータの解析を行う
	 * 拡張ASB(Engタイプ)解析
	 *
	 * @param byData 解析データ
	 * @return true:このメソッド内で処理した false:このメソッド内で処理していない
	 */
	protected boolean analyzeExtASB(byte byData) {

		// ステータスの実装に基づいた判定
		if (m_iDataCount == 0 && byData == 57) { // 1byte目

			// The frame is 57, a byte with bit 6 set, 64, then 0x00; only the second byte becomes
			// the value passed to DeviceInfo.
			m_iExtASB = 0;
			m_iDataCount++;
			clearTempData();
			addTempData(byData);

			return true;

		}
		else if (m_iDataCount == 1 && (byData & 0x40) == 64) { // 2byte目

			// 2byte目は、そのまま保持
			m_iExtASB = byData;
			m_iDataCount++;
			addTempData(byData);

			return true;

		}
		else if (m_iDataCount == 2 && byData == 64) { // 3バイト目

			// 値の保持は無し

			m_iDataCount++;
			addTempData(byData);

			return true;

		}
		else if (m_iDataCount == 3 && byData == 0) { // 4バイト目

			addTempData(byData);

			if (m_iRequestDataType == m_iResponseDataType) {
				TraceWriter.println("m_lockResponse@"
						+ Integer.toHexString(m_lockResponse.hashCode())
						+ " - in", 2);

				synchronized(m_lockResponse) {
					byte[] abyData = getTempData();
					m_abyResponseData = new byte[abyData.length];
					System.arraycopy(abyData, 0, m_abyResponseData, 0, abyData.length);
					m_iRequestDataType = -1;
					m_lockResponse.notify();
				}

				TraceWriter.println("m_lockResponse@"
						+ Integer.toHexString(m_lockResponse.hashCode())
						+ " - out", 2);
			}

			// Ex.ASB保持
			updateExASB(m_iExtASB);
			m_iDataCount = 0;
			clearTempData();

			// Completion also returns false; case 2 then goes idle just as on a mismatch.
			return false;

		}
		// それ以外の場合
		else {

			// 該当するものが無いためクリア - ASBの可能性があるため再分析
			clearTempData();
			// m_bReAnalyze is set here as well, though only the ASB state acts on it.
			m_bReAnalyze = true;
			m_iDataCount = 0;

			return false;

		}

	}

	/**
	 * レスポンスデータの解析を行う
	 * インクASB解析
	 *
	 * @param byData 解析データ
	 * @return true:このメソッド内で処理した false:このメソッド内で処理していない
	 */
	protected boolean analyzeInkASB(byte byData) {

		// ステータスの実装に基づいた判定
		if (m_iDataCount == 0 && byData == 53) { // 1byte目

			m_iInkASB = 0;
			m_iDataCount ++;

			clearTempData();
			addTempData(byData);

			return true;

		}
		else if (m_iDataCount == 1 && (byData & 0x40) == 64) { // 2 バイト目

			// The frame is 53, two bytes with bit 6 set, then 0x00; the middle bytes combine
			// big-endian, e.g. 0x41, 0x42 gives 0x4142.
			m_iInkASB = byData;
			m_iDataCount++;
			addTempData(byData);

			return true;

		}
		else if (m_iDataCount == 2 && (byData & 0x40) == 64) { // 3バイト目

			m_iInkASB <<= 8;
			m_iInkASB |= byData;

			m_iDataCount++;

			addTempData(byData);

			return true;

		}
		else if (m_iDataCount == 3 && byData == 0) { // 4バイト目

			addTempData(byData);

			if (m_iRequestDataType == m_iResponseDataType) {
				TraceWriter.println("m_lockResponse@"
						+ Integer.toHexString(m_lockResponse.hashCode())
						+ " - in", 2);

				synchronized(m_lockResponse) {
					byte[] abyData = getTempData();
					m_abyResponseData = new byte[abyData.length];
					System.arraycopy(abyData, 0, m_abyResponseData, 0, abyData.length);
					m_iRequestDataType = -1;
					m_lockResponse.notify();
				}

				TraceWriter.println("m_lockResponse@"
						+ Integer.toHexString(m_lockResponse.hashCode())
						+ " - out", 2);
			}

			// Ink ASB保持
			updateInkASB(m_iInkASB);
			m_iDataCount = 0;
			clearTempData();

			return false;

		}
		else { // それ以外の場合

			// 該当するものが無いためクリア - ASBの可能性があるため再分析
			clearTempData();
			m_bReAnalyze = true;
			m_iDataCount = 0;

			return false;

		}
	}

	/**
	 * レスポンスデータ解析
	 *
	 * 定義されたヘッダで始まり 0x00 で終わるデータを解析する
	 *
	 * @param byData 分析データ
	 * @return 成功
	 */
	protected boolean analyzeDefineHeader(byte byData) {

		// まだ、データ層検出されていない場合
		if (m_bDataFlag == false) {

			// ヘッダタイプの確認
			if (confirmHeaderType(byData) == false) return false;

			// データヘッダ開始
			clearTempData();
			// The header byte stays as byte 0, so decodeData can type the frame from it.
			addTempData(byData);

			m_bDataFlag = true;

			return true;

		}
		// データ計測中
		else if (m_bDataFlag && byData == 0x00) { // 最終バイトの検出

			// The terminator is kept, so stored frames hold header through 0x00, e.g. ';', '1',
			// 0x00 has length 3.
			addTempData(byData);

			// データを抽出
			byte[] abyData = getTempData();

			// データ種類特定
			int iType = decodeData(abyData);

			// A single wait matches on the type decoded from the header; failing that, with a
			// multi-wait registered, the frame counts as one of its responses. In every case it is
			// then dispatched by type below.
			if (m_iRequestDataType  == iType) {

				TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - in", 2);

				synchronized(m_lockResponse) {

					// Each waiter receives its own array, independent of the parser's buffer.
					m_abyResponseData = new byte[abyData.length];
					System.arraycopy(abyData, 0, m_abyResponseData, 0, abyData.length);

					m_lockResponse.notify();

				}

				TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - out", 2);

			}
			else if (m_mapResponseInfo.size() != 0) { // 複数ステータス待ち状態か

				TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - in", 2);

				synchronized(m_lockResponse) {

					byte[] abyResponseData = new byte[abyData.length];
					System.arraycopy(abyData, 0, abyResponseData, 0, abyData.length);
					m_vResponseData.add(abyResponseData);

					// 複数レスポンス完了判定
					if (m_mapResponseInfo.size() == m_vResponseData.size()) {

						m_lockResponse.notify();

					}

				}

				TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - out", 2);

			}

			// データタイプ別処理
			analyzeHeaderDetail(iType, abyData);

			m_bDataFlag = false;
			clearTempData();

			return false;

		}
		else if (m_bDataFlag) { // データ部分を収集

			// マイナス値の受信について
			if (m_iResponseDataType == 7 ||
			    m_iResponseDataType == 8) {

				// データサイズ
				int iLength = getTempDataSize();

				// １バイト目がマイナスの場合
				if (byData < 0 && iLength == 1) {

					// For types 7 and 8, a negative byte right after the header aborts the frame,
					// e.g. '7' then 0x85. A negative third byte aborts only when the first two
					// bytes decode as 8, as with a '_' header; aborted bytes reach no waiter.
					m_bDataFlag = false;
					clearTempData();

					return false;

				}
				// 2バイト目がマイナスの場合
				else if (byData < 0 && iLength == 2) {

					// データを抽出
					byte[] abyData = getTempData();

					// データ種類特定
					int iType = decodeData(abyData);

					if (iType == 8) {

						m_bDataFlag = false;
						clearTempData();

						return false;

					}

				}

			}

			// Other body bytes, header characters included, are appended until 0x00 arrives.
			addTempData(byData);

			return true;

		}

		return false;

	}

	/**
	 * Payload length of the current 0x53 frame, read little-endian from its fourth and fifth
	 * bytes.
	 */
	protected int m_iDataLength = 0;
	/**
	 * レスポンスデータ解析
	 *
	 * 53_Header
	 *
	 * @param byData 分析データ
	 * @return 成功
	 */
	protected boolean analyze53Header(byte byData) {

		// まだ、データ層検出されていない場合
		if (m_bDataFlag == false && byData == 0x53) { // 53の場合

			// データヘッダ開始
			addTempData(byData);

			m_bDataFlag = true;
			// Count 1 is the 0x53 byte itself; only the first five bytes are buffered, and payload
			// bytes are only counted.
			m_iDataCount = 1;

			return true;

		}
		else if (m_bDataFlag) { // データ計測中

			m_iDataCount++;

			if (m_iDataCount < 6)
				addTempData(byData);

			if (m_iDataCount == 5) { // Data Length計算

				// Example: 0x53, a, b, 0x02, 0x01 gives 0x02 + (0x01 << 8) = 258 payload bytes;
				// masking with 0xFF keeps bytes above 0x7F positive.
				m_iDataLength = ((getTempData()[3] & 0x00ff)+((getTempData()[4] & 0x00ff) << 8)) ;

			}

			// With length 2, bytes six and seven follow and the seventh gives 7 - 5 == 2; with
			// length 0 the fifth byte ends the frame. Before the fifth byte the left side is
			// negative, so an earlier length cannot match.
			if (m_iDataCount - 5 == m_iDataLength) { // 最終バイトの検出

				m_bDataFlag = false;
				m_iDataCount = 0;
				clearTempData();

				return false;

			}

			return true;

		}

		return false;

	}

	/**
	 * レスポンスタイプ別処理
	 *
	 * @param iType タイプ
	 * @param abyData データ
	 */
	protected void analyzeHeaderDetail(int iType, byte[] abyData) {

		// Only types 4 and 7 get further handling here; other decoded types have none.
		switch(iType) {

			// 電源設定データ
			case 4:

				notifyPowerResponse(abyData);

				break;

			// 状態遷移系エラー
			case 7:

				analyze37Header(abyData);

				break;

		}

	}

	/**
	 * レスポンスデータ分析
	 *
	 * @param abyData データ
	 */
	protected void analyze37Header(byte[] abyData) {

		// 配列長チェック
		if (abyData.length < 2) return;

		// The second byte selects the action: '#' begins error clearing, '$' and 'N' end it, and
		// other values are ignored.
		switch(abyData[1]) {

			case '#':

				if (m_objManager != null) {

					TraceWriter.println("m_objManager@" + Integer.toHexString(m_objManager.hashCode()) + " - in", 2);

					m_objManager.beginClearError();

					TraceWriter.println("m_objManager@" + Integer.toHexString(m_objManager.hashCode()) + " - out", 2);

				}

				break;

			case '$':

				if (m_objManager != null) {

					TraceWriter.println("m_objManager@" + Integer.toHexString(m_objManager.hashCode()) + " - in", 2);

					m_objManager.endClearError();

					TraceWriter.println("m_objManager@" + Integer.toHexString(m_objManager.hashCode()) + " - out", 2);

				}

				break;

			case 'N':

				if (m_objManager != null) {

					TraceWriter.println("m_objManager@" + Integer.toHexString(m_objManager.hashCode()) + " - in", 2);

					m_objManager.endClearError();

					TraceWriter.println("m_objManager@" + Integer.toHexString(m_objManager.hashCode()) + " - out", 2);

				}

				break;

		}

	}

	/**
	 * Power Response Notify
	 *
	 * @param abyData レスポンスデータ
	 */
	protected void notifyPowerResponse(byte[] abyData) {

		// Power responses are ignored on port types other than 0 and 1.
		if ((m_iPortType != 0 && m_iPortType != 1)) return; // ポートタイプが 0/1 以外の場合

		// {0x3b,0x31}の場合
		if (abyData[0] == 0x3b && abyData[1] == 0x31 && abyData.length == 3 && m_objPowerManager != null) {

			// Only the exact three-byte frame 0x3B (the ';' header), 0x31, 0x00 counts, since
			// stored frames include their terminator.
			m_objPowerManager.responsePowerOn();

		}

	}

	//**************************************************
	// 以下、ヘッダレス定型データ分析
	//**************************************************
	/**
	 * レスポンスデータ解析
	 *
	 * DLE EOT
	 *
	 * @param byData 分析データ
	 * @return 成功
	 */
	protected boolean analyzeDLEEOT(byte byData) {

		// マスク 0x93 を掛けた値が 0x12 の場合
		if ((byData & 0x93) == 18) return true;

		// Accepted bytes have bits 1 and 4 set and bits 0 and 7 clear, e.g. 0x12 or 0x16; 0x13
		// falls through to here.
		return false;
	}

	/**
	 * レスポンスデータ解析
	 *
	 * GSI
	 *
	 * @param byData 分析データ
	 * @return 成功
	 */
	protected boolean analyzeGSI(byte byData) {

		// ビット4, ビット7 が共に 0 の場合
		if ((byData & 0x90) == 0) return true;

		// Any byte with bits 4 and 7 clear is accepted, e.g. 0x00 to 0x0F; DLE EOT bytes need bit
		// 4 set, so the two checks never accept the same byte.
		return false;

	}

	//**************************************************
	// 以下、ヘッダの解析系メソッド群定義
	//**************************************************
	/**
	 * データ種類特定
	 * @param abyData	データ
	 * @return データ種類
	 */
	protected int decodeData(byte[] abyData) {

		// The default is 8, both for frames shorter than two bytes and for an unknown first byte;
		// a '_' header also yields 8.
		int iType = 8;

		// データ長チェック
		if (abyData.length < 2) return iType;

		// 先頭バイトからデータ種類を判定
		for (int i=0; i<m_abyResponseHeader.length; i++) {

			if (abyData[0] == m_abyResponseHeader[i]) {

				// m_aiResponseConstant runs parallel to m_abyResponseHeader, so index i maps ';'
				// to 4, '=' to 6, '[' to 9 and so on.
				iType = m_aiResponseConstant[i];
				break;

			}

		}

		return iType;

	}

	/**
	 * レスポンスデータ分析
	 *
	 * ヘッダデータの確認を行う
	 *
	 * @param byData 分析対象データ
	 * @return true(該当) false(非該当)
	 */
	protected boolean confirmHeaderType(byte byData) {

		boolean bRet = false;

		int iLength = m_abyResponseHeader.length;

		for (int iCount=0; iCount<iLength; iCount++) {

			if (m_abyResponseHeader[iCount] == byData) {

				bRet = true;
				break;

			}

		}

		return bRet;

	}

	/**
	 * レスポンスデータ分析
	 *
	 * データタイプの取得
	 *
	 * @param byData 対象データ
	 * @return 取得結果
	 */
	protected int getDataType(byte byData) {

		// Same lookup as decodeData but on one byte, with -1 when nothing matches;
		// analyzeResponseData calls it after analyzeDefineHeader accepted the byte.
		int iType = -1;
		int iLength = m_abyResponseHeader.length;

		for (int iCount=0; iCount<iLength; iCount++) {

			if (m_abyResponseHeader[iCount] == byData) {

				iType = m_aiResponseConstant[iCount];
				break;

			}

		}

		return iType;

	}

	//**************************************************
	// 以下、共通メソッド群定義
	//**************************************************
	/**
	 * 仮データに追加
	 * @param byData データ
	 */
	protected void addTempData(byte byData) {

		int arrayLen = m_abyTempData.length;
		// Each append allocates an array one byte longer, so arrays returned earlier by
		// getTempData never change.
		byte[] newArray = new byte[arrayLen + 1];
		System.arraycopy(m_abyTempData, 0, newArray, 0, arrayLen);
		newArray[arrayLen] = byData;
		m_abyTempData = newArray;

	}

	/**
	 * 仮データに追加
	 * @param abyData データ列
	 */
	protected void addTempData(byte[] abyData) {

		int arrayLen = m_abyTempData.length;
		int dataLen = abyData.length;
		byte[] newArray = new byte[arrayLen + dataLen];
		System.arraycopy(m_abyTempData, 0, newArray, 0, arrayLen);
		System.arraycopy(abyData, 0, newArray, arrayLen, dataLen);
		m_abyTempData = newArray;

	}

	/**
	 * 仮データ取得
	 * @return 仮データ
	 */
	protected byte[] getTempData() {

		// Returns the live buffer without copying; callers that keep the data copy it into their
		// own array.
		return m_abyTempData;

	}

	/**
	 * 仮データサイズ取得
	 * @return 仮データサイズ
	 */
	protected int getTempDataSize() {

		return m_abyTempData.length;

	}

	/**
	 * 仮データクリア
	 */
	protected void clearTempData() {

		m_abyTempData = null;
		// A fresh empty array rather than null, so the length reads in getTempDataSize and
		// addTempData always have an array.
		m_abyTempData = new byte[0];

	}

}
