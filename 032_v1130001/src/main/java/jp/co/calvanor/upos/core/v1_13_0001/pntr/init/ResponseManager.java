/*
 * Decodes the printer's byte stream, which arrives in chunks through commDataOccurred, and hands
 * matching responses to threads blocked in waitResponse or waitMultipleResponse.
 * analyzeResponseData runs a per-byte state machine kept in m_iResponseDataType. From the idle
 * value Integer.MIN_VALUE, each byte is tried as ASB, extended ASB, ink ASB, one of the header
 * characters in m_abyResponseHeader, DLE EOT, GSI or a 0x53 frame, and the matching parser then
 * consumes the following bytes until its frame ends. A waiter first arms a mode with
 * setWaitResponseMode or setWaitMultipleResponseMode and then blocks on m_lockResponse; the parser
 * fills m_abyResponseData or m_vResponseData under the same lock and calls notify. Completed
 * status frames also update DeviceInfo, and some frames start or end error clearing in
 * InitializeProcessManager or report power-on success to PowerManager.
 */
package jp.co.calvanor.upos.core.v1_13_0001.pntr.init;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import jp.co.calvanor.pos.comm.v4_0001.CommDataEvent;
import jp.co.calvanor.pos.comm.v4_0001.CommDataListener;
import jp.co.calvanor.upos.core.v1_13_0001.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

/**
 *
 *	<P>レスポンス管理. </P>
 *
 */

public class ResponseManager implements CommDataListener
{

	/** 待ち受けるレスポンスデータタイプ */

	protected int m_iRequestDataType = -1;

	/** 受信中のレスポンスデータタイプ */

	protected int m_iResponseDataType = Integer.MIN_VALUE;

	/** 適合したレスポンスデータ(byte[]) */

	protected byte[] m_abyResponseData = null;

	/** 待ち受けるレスポンス情報 */

	protected HashMap m_mapResponseInfo = new HashMap(0);

	/** 適合したレスポンスデータ(Vector) */

	protected Vector m_vResponseData = new Vector(0);

	/** レスポンスデータ排他制御用オブジェクト */

	protected Object m_lockResponse = new Object();


	/** ;,7,=,_,[,{ の ASCII */
	protected byte[] m_abyResponseHeader = new byte[] {
		(byte)0x3b,	// ;
		(byte)0x37,	// 7
		(byte)0x3d,	// =
		(byte)0x5f,	// _
		(byte)0x5b,	// [
		(byte)0x7b	// {
	};

	/** ;,7,=,_,[,{ の ASCII に対応する内部変換用レスポンスデータタイプ */
	protected int[] m_aiResponseConstant = new int[] {
		4,
		7,
		6,
		8,
		9,
		10
	};

	/** データ判定用フラグ(true:判定中) */
	protected boolean m_bDataFlag		= false;

	/** 変換ループ状態取得用 */
	protected boolean m_bReAnalyze		= false;

	/** 解析データカウント用 */
	protected int	m_iDataCount		= 0;

	/** 一時保存用 */
	protected byte[] m_abyTempData		= new byte[0];

	/** ASB 用ステータス */
	protected int	m_iASB				= Integer.MIN_VALUE;

	/** 拡張ASB 用ステータス */
	protected int	m_iExtASB			= Integer.MIN_VALUE;

	/** インクASB 用ステータス */
	protected int	m_iInkASB			= Integer.MIN_VALUE;

	/** ポート種別 */
	protected int	m_iPortType 		= 0;

	/** デバイス管理オブジェクト */

	protected DeviceInfo m_objDeviceInfo = null;

	/** PowerOn管理クラス */
	protected PowerManager	m_objPowerManager	= null;

	/** メイン管理クラス */
	protected InitializeProcessManager m_objManager	= null;

	/** 53コマンド用 */
	protected int	m_iDataLength		= 0;

	/**
	 * <P>ResponseManager のインスタンスを構築します。 </P>
	 *
	 *
	 */
	public ResponseManager(InitializeProcessManager objManagerParam, int	iPortTypeParam,PowerManager objPowerManagerParam){
		// The port type is read only by notifyPowerResponse, which reports a power-on success only
		// for types 0 and 1.
		this.m_iPortType		= iPortTypeParam;
		this.m_objPowerManager	= objPowerManagerParam;
		this.m_objManager		= objManagerParam;
	}

	/**
	 * <P>デバイス管理オブジェクトを設定します。 </P>
	 *
	 *
	 */
	public void setDeviceInfo(DeviceInfo objDevInfo) {
		// Until this is set, updateASB, updateExASB and updateInkASB return at once, so parsed
		// status words are dropped, although waiters are still served.
		m_objDeviceInfo = objDevInfo;
	}

	/**
	 * <P>同期用オブジェクトを取得します。 </P>
	 *
	 * @return Object 同期用オブジェクト
	 */
	public Object getSynchronizedObject() {
		// Returns the monitor that guards m_abyResponseData, m_iRequestDataType and the
		// multiple-response map and vector; the wait methods block on it and the parser notifies
		// on it, so a caller holding it keeps the delivery blocks from running.
		return m_lockResponse;
	}

	/**
	 * <P>レスポンスを待ち受けるモードにします。</P>
	 *
	 * @param iRequestDataTypeParam 待ち受けるレスポンスのタイプ
	 */
	public void setWaitResponseMode(int iRequestDataTypeParam) {
		// Every monitor use in this class is bracketed by level-2 trace lines tagged "in" and
		// "out" with the lock's identity hash, so lock hand-offs can be followed in the trace.
		TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - in", 2);
		synchronized (m_lockResponse) {
			// Clearing the stored data is what lets waitResponse block, because its loop runs only
			// while m_abyResponseData is null; without this call, a response left from an earlier
			// request would be returned at once. The type armed here must equal the type the
			// parser assigns: 1 for ASB, 2 for extended ASB, 3 for ink ASB, 5 for GSI, 8192 for
			// DLE EOT, or a value from m_aiResponseConstant.
			m_iRequestDataType = iRequestDataTypeParam;
			m_abyResponseData = null;
		}
		TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - out", 2);
	}
	/**
	 * <P>レスポンスを待ち受けます。 </P>
	 *
	 * @param iRequestDataTypeParam		待ち受けるレスポンスのタイプ
	 * @param lTimeoutParam				タイムアウト時間
	 *
	 * @return 待ち受けるレスポンスを受信した場合、受信データを返します。受信出来なかった場合、null を返します。
	 */
	public byte[] waitResponse(int iRequestDataTypeParam, long lTimeoutParam) {

		TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - in", 2);
		synchronized (m_lockResponse) {
			// The remaining wait is recomputed from this start time after each wake-up, so early
			// wake-ups don't extend the total; with 1000 ms and a wake-up after 300 ms, the next
			// wait is 700 ms. A timeout of 0 makes the first wait unbounded, since Object.wait(0)
			// waits until notified, and a negative timeout makes Object.wait throw
			// IllegalArgumentException.
			long	lStartTime		= System.currentTimeMillis();
			long	lTimeout		= lTimeoutParam;
			long	lTempTimeout;

			lTempTimeout = lTimeoutParam;
			while (m_abyResponseData == null) {

				try {
					TraceWriter.println("m_lockResponse_W@" + Integer.toHexString(m_lockResponse.hashCode()) + " - out", 2);
					m_lockResponse.wait(lTempTimeout);
					TraceWriter.println("m_lockResponse_W@" + Integer.toHexString(m_lockResponse.hashCode()) + " - in", 2);
				}
				catch (InterruptedException e) {
					// An interrupt is logged and swallowed, and the loop rechecks the remaining
					// time instead of returning early.
					TraceWriter.println("m_lockResponse_W1@" + Integer.toHexString(m_lockResponse.hashCode()) + " - in", 2);
				}
				lTempTimeout = lTimeout - (System.currentTimeMillis() - lStartTime);
				if (lTempTimeout <= 0) {
					/* タイムアウト */
					break;
				}
			}
			// Disarming the single-response mode on success or timeout keeps the parser from
			// storing a later frame of the same type.
			m_iRequestDataType = -1;
		}
		TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - out", 2);

		// Null means a timeout. On success, ASB-family and header frames arrive as a fresh copy of
		// the parse buffer, and GSI or DLE EOT arrive as a new one-byte array.
		return m_abyResponseData;
	}
	/**
	 * <P>レスポンスを待ち受けるモードを解除します。 </P>
	 *
	 */
	public void resetWaitResponseMode() {
		TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - in", 2);
		synchronized (m_lockResponse) {
			// Only the request type is cleared; a response already stored in m_abyResponseData
			// stays there until the next setWaitResponseMode.
			m_iRequestDataType = -1;
		}
		TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - out", 2);
	}

	/**
	 * <P>複数のレスポンスを待ち受けるモードにします。</P>
	 *
	 * @param mapResponseInfoParam 待ち受けるレスポンスのタイプ.
	 */
	public void setWaitMultipleResponseMode(HashMap mapResponseInfoParam) {
		TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - in", 2);
		synchronized (m_lockResponse) {
			// The map and the vector are both cleared before copying, so responses gathered during
			// an earlier wait never count toward the new one. The parser looks only at whether the
			// map is non-empty and how many entries it holds.
			m_mapResponseInfo.clear();
			m_vResponseData.clear();

			m_mapResponseInfo.putAll(mapResponseInfoParam);
		}
		TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - out", 2);
	}
	/**
	 * <P>複数のレスポンスを待ち受けます。 </P>
	 *
	 * @param lTimeoutParam				タイムアウト時間
	 *
	 * @return 待ち受けるレスポンスを受信した場合、受信データ(Vector<byte｜byte[]>)を返します。受信出来なかった場合、受信出来なかった分Vectorが短くなる.
	 */
	public Vector waitMultipleResponse(long lTimeoutParam) {
		TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - in", 2);
		synchronized (m_lockResponse) {
			Object[] sortArray = m_mapResponseInfo.keySet().toArray();

			Arrays.sort(sortArray);
			int	iResponseNum	= m_mapResponseInfo.size();

			// With nothing armed, an empty vector is returned at once and m_vResponseData is left
			// untouched.
			if (iResponseNum == 0) {
				TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - out", 2);
				return new Vector(0);
			}

			long	lStartTime		= System.currentTimeMillis();
			long	lTimeout		= lTimeoutParam;
			long	lTempTimeout;

			lTempTimeout = lTimeoutParam;
			// Completion is judged by count alone: the loop waits until at least as many responses
			// have been collected as the map has entries.
			while (m_vResponseData.size() < iResponseNum) {
				try {
					TraceWriter.println("m_lockResponse_W@" + Integer.toHexString(m_lockResponse.hashCode()) + " - out", 2);
					m_lockResponse.wait(lTempTimeout);
					TraceWriter.println("m_lockResponse_W@" + Integer.toHexString(m_lockResponse.hashCode()) + " - in", 2);
				}
				catch (InterruptedException e) {
					TraceWriter.println("m_lockResponse_W1@" + Integer.toHexString(m_lockResponse.hashCode()) + " - in", 2);
				}
				lTempTimeout = lTimeout - (System.currentTimeMillis() - lStartTime);
				if (lTempTimeout <= 0) {
					/* タイムアウト */
					break;
				}
			}
			// The parser can append further entries after its notify and before this thread gets
			// the lock back, so the vector is cut to the expected count; after a timeout it is
			// shorter and holds only what arrived.
			if (m_vResponseData.size() > iResponseNum) {
				m_vResponseData.setSize(iResponseNum);
			}
			// Clearing the map ends collection, because the parser appends only while the map is
			// non-empty; the vector itself is kept until the next set or reset call.
			m_mapResponseInfo.clear();
		}
		TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - out", 2);

		// The caller gets a shallow clone, so later clearing of m_vResponseData doesn't empty the
		// returned vector, but the byte arrays inside are shared.
		return (Vector)m_vResponseData.clone();
	}
	/**
	 * <P>複数のレスポンスを待ち受けるモードを解除します。 </P>
	 *
	 */
	public void resetWaitMultipleResponseMode() {
		TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - in", 2);
		synchronized (m_lockResponse) {
			// Clearing the map stops the parser from appending, and clearing the vector drops
			// anything already collected.
			m_mapResponseInfo.clear();
			m_vResponseData.clear();
		}
		TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - out", 2);
	}

	/**
	 * <P>データ受信を検出します。 </P>
	 * <P>指定された条件のレスポンスを受信した場合は処理を行い、待ち受け状態を解除します。</P>
	 *
	 * @param objCommData	受信した符号化項目
	 */
	public void commDataOccurred(CommDataEvent objCommData) {
		// A frame may span several calls, because all parser state lives in fields, not locals.
		analyzeResponseData(objCommData.getData());
	}

	/*********************************************************
	 *
	 *			レスポンス関数
	 *			取得したレスポンスを変換する.
	 */
	/**
	 * <P>ASBの更新を契機に状態チェックを行います。 </P>
	 *
	 * @param iNewASBParam 新ASB.
	 */
	protected void updateASB(int iNewASBParam) {
		if (this.m_objDeviceInfo == null) {
			return;
		}

		// The previous ASB must be read before setASB overwrites it, since the error-clear test
		// below compares the new word with the old mechanical bit.
		int iOldASB = this.m_objDeviceInfo.getASB();

		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(this.m_objDeviceInfo.hashCode()) + " - in", 2);
		this.m_objDeviceInfo.setASB(iNewASBParam);
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(this.m_objDeviceInfo.hashCode()) + " - out", 2);

		//状態情報が存在しない場合は戻す
		PrinterStateCapStruct printerStateCapStruct = m_objManager.getPrinterStateCapStruct();
		// Without printer state capabilities, the new ASB is still stored, but the bit masks for
		// the test are unavailable.
		if(printerStateCapStruct == null){
			return;
		}

		//新しいASBがメカニカル・カバー両ビットを持ち、以前のASBはメカニカルビットを持たないとき
		if ((iNewASBParam & printerStateCapStruct.getASB_Mechanical()) != 0
			&& (iNewASBParam & printerStateCapStruct.getASB_Cover()) != 0
			&& (iOldASB & printerStateCapStruct.getASB_Mechanical()) == 0)
		{
			//ASBを契機としたエラー解除を指示
			TraceWriter.println("m_objManager@" + Integer.toHexString(this.m_objManager.hashCode()) + " - in", 2);
			// The test fires only on the transition, so later ASBs that keep the mechanical bit
			// set don't call endClearError again.
			this.m_objManager.endClearError();
			TraceWriter.println("m_objManager@" + Integer.toHexString(this.m_objManager.hashCode()) + " - out", 2);
		}
	}

	/**
	 * <P>ExtASBの更新. </P>
	 *
	 * @param iNewExtASBParam 新ExtASB.
	 */
	protected void updateExASB(int iNewExtASBParam) {
		if (this.m_objDeviceInfo == null) {
			return;
		}

		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(this.m_objDeviceInfo.hashCode()) + " - in", 2);
		// The stored value is the single status byte that followed the 0x39 header, as assembled
		// by analyzeExtASB.
		this.m_objDeviceInfo.setExtASB(iNewExtASBParam);
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(this.m_objDeviceInfo.hashCode()) + " - out", 2);
	}

	/**
	 * <P>インクASBの更新. </P>
	 *
	 * @param iNewInkASBParam 新インクASB.
	 */
	protected void updateInkASB(int iNewInkASBParam) {
		if (this.m_objDeviceInfo == null) {
			return;
		}

		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(this.m_objDeviceInfo.hashCode()) + " - in", 2);
		// The value holds the two status bytes that followed the 0x35 header, the first one
		// shifted up by eight bits, as assembled by analyzeInkASB.
		this.m_objDeviceInfo.setInkASB(iNewInkASBParam);
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(this.m_objDeviceInfo.hashCode()) + " - out", 2);
	}

	/**
	 * <P>受信データを解析します。 </P>
	 *
	 * @param abyResponseParam 受信したデータ
	 */
	protected void analyzeResponseData(byte[] abyResponseParam) {
		int i = 0;
		for (i = 0; i < abyResponseParam.length; i++) {
			// m_bReAnalyze is cleared for each byte, so only a failure raised by this byte's ASB
			// check can make it be re-read.
			m_bReAnalyze = false;

			switch (m_iResponseDataType) {
			case Integer.MIN_VALUE:
				// The analyzers in this chain have side effects: analyzeASB resets m_iDataCount
				// when it fails, and analyzeExtASB and analyzeInkASB clear the temporary buffer
				// when they fail, so the later header and 0x53 checks start with a count of zero
				// and an empty buffer. The patterns don't overlap: an ASB header has bit 4 set and
				// bits 0, 1 and 7 clear, while 0x39, 0x35, 0x53 and the six header characters all
				// have bit 0 set.
				m_iDataCount = 0;

				/* レスポンスデータコードの判定 */
				if (analyzeASB(abyResponseParam[i])) {
					// analyzeASB has already stored the header byte, so parsing continues in state
					// 1 with m_iDataCount at 1.
					m_iResponseDataType = 1;
				}
				else if (analyzeExtASB(abyResponseParam[i])) {
					m_iResponseDataType = 2;
				}
				else if (analyzeInkASB(abyResponseParam[i])) {
					m_iResponseDataType = 3;
				}
				else if (analyzeDefineHeader(abyResponseParam[i])) {
					// The header maps through the parallel tables to 4, 6, 7, 8, 9 or 10, and all
					// of these are handled by the default case below.
					m_iResponseDataType = getDataType(abyResponseParam[i]);
				}
				else if (analyzeDLEEOT(abyResponseParam[i])) {

					// A DLE EOT byte is delivered only when type 8192 is armed; otherwise it is
					// dropped, and in both cases the state stays idle.
					if(m_iRequestDataType == 8192)
					{
						TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - in", 2);
						synchronized (m_lockResponse) {
							m_abyResponseData = new byte[]{abyResponseParam[i]};
							m_lockResponse.notify();
						}
						TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - out", 2);
					}
					/* 正しいレスポンスを取得したのでタイプをリセット */
					m_iResponseDataType = Integer.MIN_VALUE;
				}
				else if (analyzeGSI(abyResponseParam[i])) {

					// A GSI is any byte with bits 7 and 4 clear that no earlier check claimed,
					// which includes a stray 0x00 in the idle state. With type 5 armed it goes to
					// the single waiter; otherwise, while a map is armed, it is appended as a
					// one-byte array, and the waiter is woken when the count is reached.
					if(m_iRequestDataType == 5)
					{
						TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - in", 2);
						synchronized (m_lockResponse) {
							m_abyResponseData = new byte[]{abyResponseParam[i]};
							m_lockResponse.notify();
						}
						TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - out", 2);
					}
					else
					{
						if(this.m_mapResponseInfo.size() != 0)
						{
							TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - in", 2);
							synchronized (m_lockResponse) {
								m_vResponseData.add(new byte[]{abyResponseParam[i]});

								if (m_mapResponseInfo.size() == m_vResponseData.size())
								{
									m_lockResponse.notify();
								}
							}
							TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - out", 2);
						}
					}
					/* 正しいレスポンスを取得したのでタイプをリセット */
					m_iResponseDataType = Integer.MIN_VALUE;
				}
				else if (analyze53Header(abyResponseParam[i])) {
					// A 0x53 byte starts a length-prefixed frame that state 11 consumes without
					// delivering it to any waiter.
					m_iResponseDataType = 11;
				}
				break;
			case 1:
				if (!analyzeASB(abyResponseParam[i])) {
					m_iResponseDataType = Integer.MIN_VALUE;
					// When a later ASB byte fails its pattern, i is stepped back so the same byte
					// is read again from the idle state; in 0x10 0x00 0x3b, the 0x3b ends the ASB
					// attempt and is then recognised as a header. A complete four-byte ASB returns
					// false with m_bReAnalyze clear, so the loop just moves on.
					if (m_bReAnalyze) {
						i--;
					}
				}
				break;
			case 2:
				// In this and the remaining states, the byte that breaks a frame is not read
				// again, so it is lost along with the broken extended ASB, ink ASB, 0x53 or header
				// frame.
				if (!analyzeExtASB(abyResponseParam[i])) {
					/* 解析が終了したのでタイプをリセット */
					m_iResponseDataType = Integer.MIN_VALUE;
				}
				break;
			case 3:
				if (!analyzeInkASB(abyResponseParam[i])) {
					m_iResponseDataType = Integer.MIN_VALUE;
				}
				break;
			case 11:
				if (!analyze53Header(abyResponseParam[i])) {
					m_iResponseDataType = Integer.MIN_VALUE;
				}
				break;
			default:
				// The state goes back to idle when analyzeDefineHeader reports that the frame is
				// complete at its 0x00 terminator or aborted on a high-bit byte.
				if (!analyzeDefineHeader(abyResponseParam[i])) {
					m_iResponseDataType = Integer.MIN_VALUE;
				}
				break;
			}
		}
	}

	/**
	 * <P>ASBを解析します。 </P>
	 * <P>解析が終了した場合、updateASB()で状態更新を契機としたステータス取得シーケンスを動作させます。</P>
	 *
	 * @param abyResponseParam 受信データ
	 *
	 * @return true:解析継続中、false:解析終了
	 */
	protected boolean analyzeASB(byte abyResponseParam) {
		/* 0xx1xx00 */
		boolean	bResult		= false;

		switch (m_iDataCount) {
		case 0:/* ヘッダ */
			// The mask keeps the sign-extended upper bits, so any byte with bit 7 set fails. The
			// header must have bit 4 set and bits 0, 1 and 7 clear, and the three following bytes
			// need only bits 4 and 7 clear.
			bResult = (abyResponseParam & 0xffffff93) == 0x10;
			if (bResult) {
				m_iASB = 0x0000;
				clearTempData();
			}
			break;
		case 1:/* 本体状態等 */
		case 2:/* GSI等 */
		case 3:/* イベント記録 */
			bResult = (abyResponseParam & 0xffffff90) == 0x00;
			break;
		}

		if (bResult) {
			/* 格納する処理 */
			m_iASB <<= 8;
			// Bit 7 is clear in every accepted byte, so OR-ing the sign-extended byte adds no
			// stray high bits; after 0x10 0x00 0x00 0x00 the word is 0x10000000, with the header
			// in the top byte.
			m_iASB |= abyResponseParam;
			m_iDataCount++;
			addTempData(abyResponseParam);
		}
		else {
			/* 一回戻って再チェック */
			m_bReAnalyze	= true;
			// On a mismatch, the count is reset and m_bReAnalyze asks analyzeResponseData to read
			// this byte again; the buffer is not cleared here.
			m_iDataCount	= 0;
		}

		if (m_iDataCount == 4) {//4バイト受信完了した場合
			// Delivery requires type 1 to be armed, since m_iResponseDataType is 1 while an ASB is
			// parsed. The waiter gets a copy of the four bytes, and the request type is disarmed
			// under the lock.
			if (m_iRequestDataType == m_iResponseDataType) {

				TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - in", 2);
				synchronized (m_lockResponse) {
					byte[] temp = getTempData();
					m_abyResponseData = new byte[temp.length];
					System.arraycopy(temp, 0, m_abyResponseData, 0, temp.length);
					m_iRequestDataType = -1;
					m_lockResponse.notify();
				}
				TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - out", 2);
			}

			/* 状態に変化があった場合、各種更新処理 */
			updateASB(m_iASB);

			// The status update above runs for every complete ASB, whether or not anyone was
			// waiting.
			m_iDataCount = 0;

			clearTempData();
			// Returning false for a completed frame makes the caller go idle without reading the
			// byte again.
			bResult = false;
		}

		return bResult;
	}

	/**
	 * <P>ExtASBを解析します。 </P>
	 * <P>解析が終了した場合、updateExASB()で状態更新を契機としたステータス取得シーケンスを動作させます。</P>
	 *
	 * @param abyResponseParam 受信データ
	 *
	 * @return true:解析継続中、false:解析終了
	 */
	protected boolean analyzeExtASB(byte abyResponseParam) {
		/* 9 @ @ 00 */
		/* カウントが０のとき */
		if (m_iDataCount == 0 && abyResponseParam == 0x39) {
			// 0x39 starts the four-byte frame 0x39, status, 0x40, 0x00; only the status byte,
			// which must have bit 6 set, is kept in m_iExtASB.
			m_iExtASB = 0x0000;
			m_iDataCount++;
			clearTempData();
			addTempData(abyResponseParam);

			return true;
		}
		/* カウントが１のとき */
		else if (m_iDataCount == 1 && (abyResponseParam & 0x40) == 0x40) {
			m_iExtASB = (int)abyResponseParam;
			m_iDataCount++;
			addTempData(abyResponseParam);

			return true;
		}
		/* カウントが２のとき */
		else if (m_iDataCount == 2 && abyResponseParam == 0x40) {
			m_iDataCount++;
			addTempData(abyResponseParam);

			return true;
		}
		/* カウントが３のとき */
		else if (m_iDataCount == 3 && abyResponseParam == 0x00) {
			// Delivery needs type 2 to be armed, and updateExASB runs either way.
			addTempData(abyResponseParam);

			if (m_iRequestDataType == m_iResponseDataType) {

				TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - in", 2);
				synchronized (m_lockResponse) {
					byte[] temp = getTempData();
					m_abyResponseData = new byte[temp.length];
					System.arraycopy(temp, 0, m_abyResponseData, 0, temp.length);
					m_iRequestDataType = -1;
					m_lockResponse.notify();
				}
				TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - out", 2);
			}

			/* 状態に変化があった場合、各種更新処理 */
			updateExASB(m_iExtASB);

			/* カウントを初期化 */
			m_iDataCount	= 0;

			clearTempData();

			return false;
		}
		else {
			clearTempData();

			// Any byte out of sequence clears the buffer and the count. m_bReAnalyze is set, but
			// analyzeResponseData acts on it only in the ASB state.
			m_bReAnalyze	= true;
			m_iDataCount	= 0;

			return false;
		}
	}

	/**
	 * <P>InkASBを解析します。 </P>
	 * <P>解析が終了した場合、updateInkASB()で状態更新を契機としたステータス取得シーケンスを動作させます。</P>
	 *
	 * @param abyResponseParam 受信データ
	 *
	 * @return true:解析継続中、false:解析終了
	 */
	protected boolean analyzeInkASB(byte abyResponseParam) {
		/* 5 @ @ 00 */
		if (m_iDataCount == 0 && abyResponseParam == 0x35) {
			// Ink frames are 0x35, then two status bytes with bit 6 set, then 0x00; for 0x35 0x41
			// 0x42 0x00 the word becomes 0x4142.
			m_iInkASB = 0x0000;
			m_iDataCount++;
			clearTempData();
			addTempData(abyResponseParam);

			return true;
		}
		/* カウントが１のとき */
		else if (m_iDataCount == 1 && (abyResponseParam & 0x40) == 0x40) {
			m_iInkASB = (int)abyResponseParam;
			m_iDataCount++;
			addTempData(abyResponseParam);

			return true;
		}
		/* カウントが２のとき */
		else if (m_iDataCount == 2 && (abyResponseParam & 0x40) == 0x40) {
			m_iInkASB <<= 8;
			m_iInkASB |= (int)abyResponseParam;
			m_iDataCount++;
			addTempData(abyResponseParam);

			return true;
		}
		/* カウントが３のとき */
		else if (m_iDataCount == 3 && abyResponseParam == 0x00) {
			// Delivery needs type 3 to be armed, and updateInkASB runs either way.
			addTempData(abyResponseParam);

			if (m_iRequestDataType == m_iResponseDataType) {

				TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - in", 2);
				synchronized (m_lockResponse) {
					byte[] temp = getTempData();
					m_abyResponseData = new byte[temp.length];
					System.arraycopy(temp, 0, m_abyResponseData, 0, temp.length);
					m_iRequestDataType = -1;
					m_lockResponse.notify();
				}
				TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - out", 2);
			}

			/* 状態に変化があった場合、各種更新処理 */
			updateInkASB(m_iInkASB);

			/* カウントを初期化 */
			m_iDataCount = 0;

			clearTempData();

			return false;
		}
		else {
			clearTempData();

			m_bReAnalyze	= true;
			m_iDataCount	= 0;

			return false;
		}
	}

	/**
	 * <P>;,7,=,_,[,{ 以外の受信を検出した場合、正常なレスポンスヘッダが
	 * 受信できるまで受信データを無視します。</P>
	 *
	 * @param abyResponseParam 受信データ
	 *
	 * @return true:解析継続中、false:解析終了
	 */
	protected boolean analyzeDefineHeader(byte abyResponseParam)
	{
		/* データヘッダが正しく受信できるまで、受信データを無視する */
		if (!m_bDataFlag)
		{
			// While no frame is open, only one of the six header characters starts a frame; any
			// other byte returns false so the caller tries its next check.
			if (confirmHeaderType(abyResponseParam))
			{
				clearTempData();
				addTempData(abyResponseParam);//ヘッダを１バイト追加
				m_bDataFlag = true;//ヘッダを検出した＝受信データを交換する状態に変更
				return true;
			}
			else
			{
				return false;
			}
		}

		/* データ部のコードが０で後続データ無しの場合データを終了する */
		if (m_bDataFlag && abyResponseParam == 0x00)
		{
			// The buffer now holds the header, body and terminator, and decodeData maps the header
			// back to its code; a frame starting with ';' gives 4.
			addTempData(abyResponseParam);//終端の0x00を追加する

			byte[] temp = getTempData();

			//データタイプを確定させる
			int iResCode = decodeData(temp);

			//今リクエストしているデータと一致しているか否か
			if(m_iRequestDataType == iResCode)
			{
				// Unlike the ASB parsers, this branch leaves m_iRequestDataType armed;
				// waitResponse clears it when it returns.
				TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - in", 2);
				synchronized (m_lockResponse) {
					m_abyResponseData = new byte[temp.length];
					System.arraycopy(temp, 0, m_abyResponseData, 0, temp.length);
					m_lockResponse.notify();
				}
				TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - out", 2);
			}
			else
			{
				// A frame not taken by the single waiter is collected for waitMultipleResponse
				// whenever a map is armed, and notify fires exactly when the count reaches the map
				// size.
				if(this.m_mapResponseInfo.size() != 0)
				{
					TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - in", 2);
					synchronized (m_lockResponse) {
						byte[] bCopy = new byte[temp.length];
						System.arraycopy(temp, 0, bCopy, 0, temp.length);
						m_vResponseData.add(bCopy);

						//レスポンス数が等しいとき
						if (m_mapResponseInfo.size() == m_vResponseData.size())
						{
							m_lockResponse.notify();
						}
					}
					TraceWriter.println("m_lockResponse@" + Integer.toHexString(m_lockResponse.hashCode()) + " - out", 2);
				}
			}

			//さらに詳細な解析
			analyzeHeaderDetail(iResCode,temp);

			// Detail handling has already run for every complete frame, delivered or not, before
			// the flag and buffer are reset for the next header.
			m_bDataFlag = false;
			clearTempData();
			return false;
		}

		if (m_bDataFlag) {

			// For frames headed by '7' or '_' (types 7 and 8), a byte with bit 7 set, which is
			// negative as a Java byte, aborts the frame right after the header. For '_' frames it
			// also aborts once one body byte is stored, because decodeData then yields 8. Aborted
			// frames are dropped without notice.
			if (m_iResponseDataType == 7 || m_iResponseDataType == 8)
			{
				// 上位ビットが立った値は必要のないデータとする。
				int tempsize = getTempDataSize();
				if (abyResponseParam < 0 && tempsize == 1) {
					m_bDataFlag = false;
					clearTempData();
					return false;
				}
				if (abyResponseParam < 0 && tempsize == 2){
					byte[] temp = getTempData();
					int iResCode = decodeData(temp);
					if (iResCode == 8){
						m_bDataFlag = false;
						clearTempData();
						return false;
					}
				}
			}

			/* データを一時保存 */
			addTempData(abyResponseParam);

			// Any other byte, including high-bit bytes in the other header types, is buffered and
			// the frame continues.
			return true;
		}

		return false;
	}

	/**
	 * <P>ヘッダが 0x53 のレスポンスを解析します。 </P>
	 *
	 * @param abyResponseParam 受信データ
	 *
	 * @return true:解析継続中、false:解析終了
	 */
	protected boolean analyze53Header(byte abyResponseParam) {
		// The 0x53 is appended to whatever the buffer holds. In the idle chain, analyzeExtASB and
		// analyzeInkASB have already cleared it, so 0x53 lands at index 0 and the length bytes at
		// indices 3 and 4.
		if (!m_bDataFlag && abyResponseParam == 0x53) {//最初の要素が0x53の時は，次々とデータを与えていく
			/* データを一時保存 */
			addTempData(abyResponseParam);

			m_bDataFlag = true;
			m_iDataCount = 1;

			return true;
		}

		if (m_bDataFlag) {
			m_iDataCount++;
			// Only the first five bytes are kept: 0x53, sequence, channel and the two length
			// bytes. Payload bytes are counted but not stored.
			if (m_iDataCount < 0x06) {
				addTempData(abyResponseParam);
			}
			/* データの長さを格納 */
			if (m_iDataCount == 0x05) {
				/* ASCIIモード転送電文のデータサイズはコマンド部や終了コードを除く */
				//つまり，0x53,シーケンス番号,チャンネル番号,_サイズ１,2バイト目,が来て，やっとサイズが決まる
				m_iDataLength = (getTempData()[3] & 0xff) | ((getTempData()[4] & 0xff) << 8);
			}

			/* データID + シーケンス番号 + チャンネル番号 + コード長 */
			if ((m_iDataCount - 5) == m_iDataLength) {//5は配列番号(5番目まで終わればデータサイズ分格納されているのでエンド
				// The length is little-endian, so 0x02 0x00 gives 2 and the frame ends at count 7
				// after two payload bytes, while a length of 0 ends it at count 5. Before count 5
				// the left side is negative, so it can't match the stored length, which is never
				// negative.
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
	 * <P>ヘッダ種類に合わせた解析を行います。 </P>
	 * <P>レスポンス受信を契機とした処理を行います。</P>
	 *
	 * @param iDecodeDataParam 変換済データ
	 * @param abyResponseParam 受信データ
	 *
	 */
	protected void analyzeHeaderDetail(int iDecodeDataParam, byte[] abyResponseParam) {
		// Only codes 4 (';') and 7 ('7') trigger follow-up actions; the other header types reach
		// callers only through the waiters.
		switch (iDecodeDataParam) {
			case 4:

				notifyPowerResponse(abyResponseParam);

				break;
			case 7:

				analyze37Header(abyResponseParam);

				break;
			default:
				break;
		}
	}

	/**
	 * <P>ヘッダが 0x37 のレスポンスを解析します。 </P>
	 *
	 * @param abyResponseParam 受信データ
	 *
	 */
	protected void analyze37Header(byte[] abyResponseParam) {

		// Frames from analyzeDefineHeader hold at least a header and a terminator; byte 1 selects
		// the action.
		if (abyResponseParam.length < 2) {
			return;
		}

		// 'N' and '$' both end error clearing and '#' begins it; m_objManager is null-checked
		// before each call.
		switch (abyResponseParam[1]) {
		case 0x4e:// N	エラー解除を指示

			if (m_objManager != null) {
				TraceWriter.println("m_objManager@" + Integer.toHexString(this.m_objManager.hashCode()) + " - in", 2);
				m_objManager.endClearError();
				TraceWriter.println("m_objManager@" + Integer.toHexString(this.m_objManager.hashCode()) + " - out", 2);
			}
			break;
		case 0x23:// #	エラー解除開始を指示

			if (m_objManager != null) {
				TraceWriter.println("m_objManager@" + Integer.toHexString(this.m_objManager.hashCode()) + " - in", 2);
				m_objManager.beginClearError();
				TraceWriter.println("m_objManager@" + Integer.toHexString(this.m_objManager.hashCode()) + " - out", 2);
			}
			break;
		case 0x24:// $	エラー解除を指示

			if (m_objManager != null) {

				TraceWriter.println("m_objManager@" + Integer.toHexString(this.m_objManager.hashCode()) + " - in", 2);
				m_objManager.endClearError();
				TraceWriter.println("m_objManager@" + Integer.toHexString(this.m_objManager.hashCode()) + " - out", 2);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * <P>電源再投入可否レスポンスを取得する. </P>
	 *
	 * @param abyResponseParam 受信データ
	 *
	 */
	protected void notifyPowerResponse(byte[] abyResponseParam) {

		/* 3b 31 且つ 長さが 3Byte なら電源再投入成功 */
		if (m_iPortType == 0 || m_iPortType == 1) {
			// The length of 3 counts the 0x00 terminator, so only ';' '1' followed by the end of
			// the frame matches. Index 1 exists because every frame holds at least a header and a
			// terminator.
			if (abyResponseParam[0] == 0x3b
					&& abyResponseParam[1] == 0x31
					&& abyResponseParam.length == 3) {
				if (m_objPowerManager != null) {
					/* 電源再投入成功レスポンスを通知 */
					m_objPowerManager.responsePowerOn();
				}
			}
		}
	}

	/**
	 * <P>DLEEOTかを解析します。 </P>
	 *
	 * @param abyResponseParam 受信データ
	 *
	 * @return true このコードは、DLEEOTと判断する
	 */
	protected boolean analyzeDLEEOT(byte abyResponseParam) {
		/* 0xx1 xx10 */
		if ((abyResponseParam & 0xffffff93) == 0x12) {/* DLE EOT 及び {FS NUL} のチェック */
			// The sign-extended mask rejects bit 7; the byte must have bits 4 and 1 set and bits 0
			// and 7 clear.
			return true;
		}
		return false;
	}

	/**
	 * <P>GSIかを解析します。 </P>
	 *
	 * @param abyResponseParam 受信データ
	 *
	 * @return true このコードは、GSIと判断する
	 */
	protected boolean analyzeGSI(byte abyResponseParam) {
		/* 0xx0 xxxx */
		if ((abyResponseParam & 0xffffff90) == 0x00) {
			// Bits 7 and 4 must be clear and the other six bits are free, so this matches 64 byte
			// values, 0x00 among them.
			return true;
		}
		return false;
	}

	protected int decodeData(byte[] abyResponseParam) {
		// 8 is the fallback for a frame shorter than two bytes or with an unknown first byte, and
		// it is also the code for '_'.
		int iResCode = 8;// ﾌﾚｰﾑｺｰﾄﾞ

		if (abyResponseParam.length < 2) {// <H1><H2> ﾌﾚｰﾑ未満の時ｴﾗｰ
			return iResCode;
		}

		// The lookup relies on m_abyResponseHeader and m_aiResponseConstant staying index-aligned.
		for (int i = 0; i < this.m_abyResponseHeader.length; i++) {
			if (abyResponseParam[0] == this.m_abyResponseHeader[i]) {
				iResCode = this.m_aiResponseConstant[i];
				break;
			}
		}
		return iResCode;
	}

	/**
	 * <P>受け取ったデータがデータヘッダかを調べる </P>
	 *
	 * @param abyCode 符号．調べたい符号．
	 *
	 * @return boolean true:データヘッダー false:データヘッダーではない．
	 */
	protected boolean confirmHeaderType(byte abyCode) {
		//配列にあるコードと一致したらトゥルー
		boolean bRet = false;

		// The result decides whether analyzeDefineHeader opens a new frame.
		for (int i = 0, nLength = m_abyResponseHeader.length; i < nLength; i++) {
			if (m_abyResponseHeader[i] == abyCode) {
				bRet = true;
				break;
			}
		}

		return bRet;
	}

	/**
	 * <P>レスポンスヘッダ文字に応じたレスポンスタイプを取得する </P>
	 *
	 * @param abyResponse レスポンスヘッダ文字
	 *
	 * @return int レスポンスタイプ
	 */
	protected int getDataType(byte abyResponse) {
		// -1 marks an unknown header; analyzeResponseData calls this only after
		// analyzeDefineHeader has accepted the byte, so a table value is returned there.
		int iDataCode = -1;

		for (int i = 0, nLength = m_abyResponseHeader.length; i < nLength; i++) {
			if (m_abyResponseHeader[i] == abyResponse) {
				iDataCode = m_aiResponseConstant[i];
				break;
			}
		}

		return iDataCode;
	}

	protected void addTempData(byte abyTemp){
		// Each append allocates an array one byte longer and copies the old contents, so an n-byte
		// frame costs on the order of n squared byte copies. Because the buffer is replaced rather
		// than changed, an array returned earlier by getTempData keeps its contents.
		int NowLength	= m_abyTempData.length;

		byte[] temp		= new byte[NowLength + 1];

		System.arraycopy(m_abyTempData,0,temp,0,NowLength);

		temp[NowLength] = abyTemp;

		m_abyTempData	= temp;
	}

	protected void addTempData(byte[] abyTemp){
		int NowLength	= m_abyTempData.length;
		int AddLength	= abyTemp.length;

		// Concatenates the given bytes after the current buffer, replacing the buffer in the same
		// way as the single-byte append.
		byte[] temp		= new byte[NowLength + AddLength];

		System.arraycopy(m_abyTempData,0,temp,0,NowLength);
		System.arraycopy(abyTemp,0,temp,NowLength,AddLength);

		m_abyTempData	= temp;
	}

	protected byte[] getTempData(){
		// Returns the live buffer itself; the delivery blocks copy it before publishing it.
		return m_abyTempData;
	}

	protected int getTempDataSize(){
		return m_abyTempData.length;
	}

	protected void clearTempData(){
		// A fresh empty array replaces the buffer, so any array handed out earlier stays intact.
		m_abyTempData = null;
		m_abyTempData = new byte[0];
	}

}
