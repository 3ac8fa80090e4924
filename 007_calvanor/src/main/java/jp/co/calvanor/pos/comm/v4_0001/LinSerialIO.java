/*
 * Drives a serial device through the javax.comm API for the CommonPortIO contract. init checks a
 * SerialInitStruct and stores its line settings. portOpen then acquires the named port, applies
 * those settings, raises DTR and RTS, and registers this object for framing, overrun and parity
 * events. Writes wait, polling every 50 ms, for the handshake line of the chosen flow type, then
 * send up to a size cap and flush; reads collect one burst of bytes. Line errors arrive on the
 * comm library's listener thread and are OR-ed into a mask under m_objEventValueLock, which
 * checkPortStatus returns and clears, so calls must run init, then portOpen, before any I/O.
 */
package jp.co.calvanor.pos.comm.v4_0001;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.comm.CommPort;
import javax.comm.CommPortIdentifier;
import javax.comm.NoSuchPortException;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;
import javax.comm.UnsupportedCommOperationException;
import jp.co.calvanor.pos.comm.CommControlException;

/**
 * EPSONシリアルポート入出力クラス
 */
public class LinSerialIO extends CommonPortIO implements
		SerialPortEventListener {

	/** ボーレート */
	protected int m_iBaudRate = 9600;
	/** データBIT長 */
	protected int m_iBitLength = 8;
	/** パリティ */
	protected int m_iParity = SerialPort.PARITY_NONE;
	/** ストップBIT長 */
	protected int m_iStopBits = SerialPort.STOPBITS_1;
	/** フロー制御（1: DTR/DSR） */
	protected int m_iFlowType = 1;
	/** Javaシリアルポート */
	protected SerialPort m_objPort = null;
	/** インプットストリーム */
	protected InputStream m_objInStream = null;
	/** アウトプットストリーム */
	protected OutputStream m_objOutStream = null;
	/** 内部フラグ：DTRDSR */
	protected boolean m_bDtrDsrFlow = true;
	/** 内部フラグ：RTSCTS */
	protected boolean m_bRtsCtsFlow = true;
	/** 入出力ステータス変更値 */
	protected int m_iPortEventValue = 0;
	/** 入出力ステータス変更値 排他制御用オブジェクト */
	protected Object m_objEventValueLock = new Object();


	/*
	 * (非 Javadoc)
	 * 
	 * @see jp.co.calvanor.pos.comm.v4_0001.CommonPortIO#init(jp.co.calvanor.pos.comm.
	 * v4_0001.PortInitStruct)
	 */
	public void init(PortInitStruct pis) throws CommControlException {

		// init may succeed only once. m_bInitialize is set only after every check passes, so a
		// rejected SerialInitStruct leaves the object uninitialised and init can be called again.
		if (m_bInitialize) // 初期化済みのため、例外を投げる。
		{
			throwCommException(CommControlConst.PORT_ERROR_INITIALIZED);
		}

		// Only a SerialInitStruct carries serial line settings; this check comes before the cast
		// below so the cast cannot fail.
		if (!(pis instanceof SerialInitStruct)) {
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}

		initializeCommonSettings(pis);

		SerialInitStruct sis = (SerialInitStruct) pis;
		this.validateSetting(sis);

		m_bInitialize = true;

	}

	/**
	 * シリアルポートのデフォルト設定 初期化登録情報の妥当性確認を行う。
	 * 
	 * @param sis
	 *            PortInitStruct
	 */
	protected void validateSetting(SerialInitStruct sis) throws CommControlException {
		// Maps the caller's codes onto javax.comm constants and keeps them in fields that
		// initializePortSetting applies when the port opens; any code outside the listed cases is
		// rejected with PORT_ERROR_INIT_INFO.
		this.validateBaudrateSetting(sis);

		// ビット長
		switch (sis.getBitLength()) {
		case 7:
			m_iBitLength = SerialPort.DATABITS_7;
			break;

		case 8:
			m_iBitLength = SerialPort.DATABITS_8;
			break;

		default:
			throwCommException(CommControlConst.PORT_ERROR_INIT_INFO);
			break;
		}

		// ストップBIT
		switch (sis.getStopBits()) {
		// Stop-bit codes are indexes, not counts: 0 gives one stop bit, 1 gives one and a half, 2
		// gives two.
		case 0:
			m_iStopBits = SerialPort.STOPBITS_1;
			break;

		case 1:
			m_iStopBits = SerialPort.STOPBITS_1_5;
			break;

		case 2:
			m_iStopBits = SerialPort.STOPBITS_2;
			break;

		default:
			throwCommException(CommControlConst.PORT_ERROR_INIT_INFO);
			break;
		}

		// パリティ
		switch (sis.getParity()) {
		// Parity codes 0 to 4 select none, odd, even, mark and space, in that order.
		case 0:
			m_iParity = SerialPort.PARITY_NONE;
			break;

		case 1:
			m_iParity = SerialPort.PARITY_ODD;
			break;

		case 2:
			m_iParity = SerialPort.PARITY_EVEN;
			break;

		case 3:
			m_iParity = SerialPort.PARITY_MARK;
			break;

		case 4:
			m_iParity = SerialPort.PARITY_SPACE;
			break;

		default:
			throwCommException(CommControlConst.PORT_ERROR_INIT_INFO);
			break;
		}

		// フロー制御
		switch (sis.getFlowType()) {
		// The flow type is only range-checked here; it takes effect through setFlowTypeImpl at
		// open, where 0 is none, 1 DTR/DSR and 2 RTS/CTS.
		case 0:
		case 1:
		case 2:
			break;

		default:
			throwCommException(CommControlConst.PORT_ERROR_INIT_INFO);
			break;
		}
		m_iFlowType = sis.getFlowType();

	}

	/**
	 * ボーレートの設定を行う。
	 * 
	 * @param sis
	 *            PortInitStruct
	 */
	protected void validateBaudrateSetting(SerialInitStruct sis) {
		// The rate is copied unchanged; a rate the port cannot use only shows up at open, when
		// setSerialPortParams throws and PORT_ERROR_INIT_INFO is reported.
		m_iBaudRate = sis.getBaudRate();
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see jp.co.calvanor.pos.comm.v4_0001.CommonPortIO#portOpen()
	 */
	public void portOpen() throws CommControlException {

		// A port can be opened only after a successful init, and only while not already open.
		this.checkInitialize();
		if (m_bOpen) // ポートオープン済みのため、例外を投げる。
		{
			throwCommException(CommControlConst.PORT_ERROR_ALREADYOPEN);
		}

		// ポートオープン
		this.openSerialPort();

		// ポートの設定を行う
		try {
			// If applying settings fails, the port that openSerialPort already acquired is
			// released before rethrowing, so a later portOpen can acquire it again.
			this.initializePortSetting();
		} catch (CommControlException cce) {
			// ポート設定例外発生のため、クローズ処理を行う。
			this.closeSerialPort();
			throw cce;
		}

		// m_bOpen turns true only after both the open and the settings succeed; every failure
		// above leaves it false.
		m_bOpen = true;
	}

	/**
	 * Javaシリアルポートをオープンする
	 * 
	 * @throw CommControlException
	 */
	protected void openSerialPort() throws CommControlException {
		CommPort objPort = null;
		// ポートオープン
		try {
			CommPortIdentifier cpi = null;
			cpi = CommPortIdentifier.getPortIdentifier(m_strPortName);
			// The string names the owner to the comm library, and 25 is the time in milliseconds
			// to wait for another owner to release the port before PortInUseException.
			objPort = cpi.open("EPSON SerialIO Control", 25);
			// A port that exists but is not serial fails this cast and is closed in the
			// ClassCastException handler.
			m_objPort = (SerialPort) objPort;

		} catch (NoSuchPortException nspe) {
			m_objPort = null;
			throwCommException(CommControlConst.PORT_ERROR_BADPORT);

		} catch (PortInUseException piue) {
			m_objPort = null;
			throwCommException(CommControlConst.PORT_ERROR_PORTUSED);

		} catch (ClassCastException e) {
			// シリアルポートの変換に失敗した場合は、ポートをクローズする。
			if (objPort != null) {
				objPort.close();
				objPort = null;
			}
			// ポート名が間違っているものとして例外を投げる。
			throwCommException(CommControlConst.PORT_ERROR_BADPORT);
		}

		// ストリームの取得
		try {
			// The streams are fetched once per open and reused by every read and write until
			// closeSerialPort drops them.
			m_objInStream = m_objPort.getInputStream();
			m_objOutStream = m_objPort.getOutputStream();

		} catch (IOException ie) {
			m_objInStream = null;
			m_objOutStream = null;

			m_objPort.close();
			m_objPort = null;
			throwCommException(CommControlConst.PORT_ERROR_STREAM);
		}
	}

	/**
	 * ポートの設定を行う
	 * 
	 * @throws CommControlException
	 */
	protected void initializePortSetting() throws CommControlException {

		// シリアルポートのパラメータの設定
		try {
			// The receive timeout set after the line parameters becomes the port's default;
			// portReadImpl switches away from it per call and restores it afterwards.
			m_objPort.setSerialPortParams(m_iBaudRate, m_iBitLength,
					m_iStopBits, m_iParity);

			m_objPort.enableReceiveTimeout(m_iInputTimeout);

		} catch (UnsupportedCommOperationException ucoe) {
			throwCommException(CommControlConst.PORT_ERROR_INIT_INFO);
		}

		/*
		 * 制御線を強制的にON状態にする。
		 */
		m_objPort.setDTR(true);
		// DTR and RTS are raised whatever the flow type; the flow type only decides which incoming
		// line, DSR or CTS, writes wait on.
		m_objPort.setRTS(true);

		// フロー制御の設定
		this.setFlowTypeImpl(m_iFlowType);

		// リスナの設定
		// 例外が発生しても処理を継続する。
		try {
			// A failed registration is ignored and the port still opens, but serialEvent is then
			// never called and checkPortStatus keeps returning 0.
			m_objPort.addEventListener(this);
		} catch (Exception e) {
		}

		// Only these three notifications are enabled, matching the three cases serialEvent counts.
		m_objPort.notifyOnFramingError(true);
		m_objPort.notifyOnOverrunError(true);
		m_objPort.notifyOnParityError(true);
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see jp.co.calvanor.pos.comm.v4_0001.CommonPortIO#portClose()
	 */
	public void portClose() throws CommControlException {

		// m_bOpen is cleared before the port is released, so any later open check fails even if
		// the release step throws.
		this.checkOpenPort();
		m_bOpen = false;

		// ポートクローズ
		this.closeSerialPort();

	}

	/**
	 * シリアルポートクローズを行う
	 * 
	 */
	protected void closeSerialPort() {

		// シリアルイベントの解放
		m_objPort.notifyOnFramingError(false);
		// Callers reach this only while m_objPort holds an open port: after a successful
		// openSerialPort or from portClose.
		m_objPort.notifyOnOverrunError(false);
		m_objPort.notifyOnParityError(false);
		// Removing the listener stops serialEvent calls; a mask already collected stays in
		// m_iPortEventValue.
		m_objPort.removeEventListener();

		// ポートの解放とストリームの解放
		m_objPort.close();

		// ストリームとポートオブジェクトの解放
		m_objInStream = null;
		m_objOutStream = null;
		m_objPort = null;

	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see jp.co.calvanor.pos.comm.v4_0001.CommonPortIO#portReconnect()
	 */
	public void portReconnect() throws CommControlException {

		// Reconnect only confirms the port is open; it does nothing to the line.
		this.checkOpenPort();

	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see jp.co.calvanor.pos.comm.v4_0001.CommonPortIO#portReset()
	 */
	public void portReset() throws CommControlException {

		this.checkOpenPort();

	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see jp.co.calvanor.pos.comm.v4_0001.CommonPortIO#portWrite(byte[], int, int)
	 */
	public int portWrite(byte[] abyData, int iOffset, int iOutputLength)
			throws CommControlException {

		this.checkOpenPort();

		// Each call is capped at the configured output buffer size and waits up to the configured
		// output timeout for the handshake line.
		return this.portWriteImpl(abyData, iOffset, iOutputLength,
				m_iOutputBufferSize, m_iOutputTimeout);
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see jp.co.calvanor.pos.comm.v4_0001.CommonPortIO#portWrite(byte[], int, int,
	 * int)
	 */
	public int portWrite(byte[] abyData, int iOffset, int iOutputLength,
			int iTimeout) throws CommControlException {

		this.checkOpenPort();

		return this.portWriteImpl(abyData, iOffset, iOutputLength,
				m_iOutputBufferSize, iTimeout);
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see jp.co.calvanor.pos.comm.v4_0001.CommonPortIO#portWrite(byte[], int, int,
	 * int, int)
	 */
	public int portWrite(byte[] abyData, int iOffset, int iOutputLength,
			int iMaxOutputSize, int iTimeout) throws CommControlException {

		this.checkOpenPort();

		// The write thread passes -1: it keeps its own timeout, so the stored output timeout
		// applies here, as in the three-argument write.
		return this.portWriteImpl(abyData, iOffset, iOutputLength,
				iMaxOutputSize, iTimeout < 0 ? m_iOutputTimeout : iTimeout);
	}

	/**
	 * データの送信処理を行う。
	 * 
	 * @param abyData
	 *            byte[] 送信用データ
	 * @param iOffset
	 *            int 送信データのオフセット値
	 * @param iOutputLength
	 *            int 送信データのデータ長
	 * @param iMaxOutputSize
	 *            int 最大送信サイズ
	 * @param iTimeout
	 *            int 送信可能になるまでの待ち時間
	 * @return int 送信処理を行ったデータ長
	 * @throw CommControlException
	 */
	protected int portWriteImpl(byte[] abyData, int iOffset, int iOutputLength,
			int iMaxOutputSize, int iTimeout) throws CommControlException {

		// The result is the number of bytes sent. It is 0 when the handshake line stays off until
		// the deadline or the write throws; otherwise it is the smaller of iOutputLength and
		// iMaxOutputSize.
		int iWriteLen = 0;

		if (abyData == null || iOffset < 0 || iOutputLength <= 0 || iTimeout < 0) {
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}

		// The range must fit the array. With a 10-byte array and offset 4, a length of 6 passes
		// and a length of 7 is rejected.
		if (abyData.length < iOffset + iOutputLength) {
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}

		int iNewOutputLength = iOutputLength;
		// Example: 100 bytes offered with iMaxOutputSize 64 sends 64 and returns 64; the caller
		// resends the remaining 36.
		if (iMaxOutputSize < iOutputLength) {
			iNewOutputLength = iMaxOutputSize;
		}

		/*
		 * フロー制御チェック DTR/DSR, RTS/CTS制御の場合、送信してよいかチェックを行う。
		 * タイムアウトまでに送信可能にならない場合は0を返す。
		 */
		long lEndTime = System.currentTimeMillis() + iTimeout;

		// Only the input line of the enabled flow is checked; with flow type 0 both flags are
		// false and the loop is skipped. With iTimeout 0 the deadline has already passed, so one
		// failed check returns 0 at once.
		while ((m_bDtrDsrFlow && !m_objPort.isDSR())
				|| (m_bRtsCtsFlow && !m_objPort.isCTS())) {
			if (lEndTime <= System.currentTimeMillis()) {
				return 0;
			}
			try {
				Thread.sleep(50);
			} catch (Exception e) {
			}
		}

		try {
			// A failed write leaves iWriteLen at 0.
			m_objOutStream.write(abyData, iOffset, iNewOutputLength);
			iWriteLen = iNewOutputLength;

		} catch (IOException e) {
			// 書き込みエラー時は、送信データ長0を返す。
		}

		/*
		 * フラッシュが成功するまで繰り返す。
		 */
		boolean bWriteEnd = false;
		// Flush is retried until it succeeds or the write timeout has passed, even when the write
		// itself failed.
		while (!bWriteEnd) {
			try {
				m_objOutStream.flush();
				bWriteEnd = true;
			} catch (IOException e) {
				if (lEndTime <= System.currentTimeMillis()) {
					break;
				}
			}
		}

		return iWriteLen;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see jp.co.calvanor.pos.comm.v4_0001.CommonPortIO#portRead(byte[], int)
	 */
	public int portRead(byte[] abyDataBuffer, int iLength)
			throws CommControlException {

		this.checkOpenPort();

		// The default read uses m_iInputTimeout, which already equals the port's receive timeout,
		// so portReadImpl does not switch it.
		return this.portReadImpl(abyDataBuffer, iLength, m_iInputTimeout);
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see jp.co.calvanor.pos.comm.v4_0001.CommonPortIO#portRead(byte[], int, int)
	 */
	public int portRead(byte[] abyDataBuffer, int iLength, int iTimeout)
			throws CommControlException {

		this.checkOpenPort();

		return this.portReadImpl(abyDataBuffer, iLength, iTimeout);
	}

	/**
	 * データの受信処理を行う。
	 * 
	 * @param abyDataBuffer
	 *            byte[] 受信用データ
	 * @param iLength
	 *            int 受信データ長
	 * @param iTimeout
	 *            int 受信タイムアウト値
	 * @return int 受信処理を行ったデータ長
	 * @throw CommControlException
	 */
	protected int portReadImpl(byte[] abyDataBuffer, int iLength, int iTimeout)
			throws CommControlException {

		// パラメータチェック
		if (abyDataBuffer == null || iLength <= 0 || iTimeout < 0) {
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}

		if (abyDataBuffer.length < iLength) {
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}

		int iReadLength = iLength;
		// Reads are capped at m_iInputBufferSize: asking for 100 bytes with a buffer size of 32
		// returns at most 32.
		if (iLength > m_iInputBufferSize) {
			iReadLength = m_iInputBufferSize;
		}

		/*
		 * リードタイムアウトの再設定必要確認
		 */
		boolean bSetTimeout = false;
		// The receive timeout is a port-wide setting. A timeout for this call is switched in only
		// when it differs, and bSetTimeout records that so the default is restored after the loop.
		if (m_iInputTimeout != iTimeout) {
			try {
				m_objPort.enableReceiveTimeout(iTimeout);
				bSetTimeout = true;
			} catch (Exception ue) {
				// タイムアウト変更が不可能の場合は、現在のタイムアウトで読み込みを行う。
			}
		}

		/*
		 * データの読み込み処理 1度も読み込めずに0を返す場合は、タイムアウト発生か障害により受信できていない。
		 * 1バイト以上受信した後は、読み込み可能なデータがなくなった時点でループを抜ける。
		 */
		int iReadDataLength = 0;
		int iReadData = 0;

		// The first read() blocks up to the receive timeout. Once at least one byte has arrived,
		// the loop stops as soon as available() reports nothing, so if iReadLength is 8 and the
		// device sends 3 bytes, the call returns 3 without waiting for more.
		while ((iReadDataLength < iReadLength)) {
			try {
				iReadData = 0;

				if (m_objInStream.available() <= 0 && iReadDataLength > 0) {
					break; // 受信済みデータがあり、読み込み可能なデータがないため、ループを抜ける。
				}

				iReadData = m_objInStream.read();
				// A negative value from read() ends the loop and keeps whatever bytes were already
				// stored.
				if (iReadData < 0) {
					break; // 読み込めるデータがないため、ループを抜ける。
				}
				// read() yields 0 to 255 per byte; only the low eight bits are kept.
				abyDataBuffer[iReadDataLength] = (byte) (0xff & iReadData);

				iReadDataLength++;

			} catch (IOException ie) {
				break;
			}
		}

		/*
		 * リードタイムアウトを再設定した場合は、ポートに設定されているタイムアウト値に再設定
		 */
		if (bSetTimeout) {
			try {
				m_objPort.enableReceiveTimeout(m_iInputTimeout);
			} catch (Exception e) {
				// 再設定できない場合は何もしない。
			}
		}

		// When nothing was read and m_bSleepRead is set, a 25 ms pause keeps a caller that polls
		// in a loop from spinning.
		if (iReadDataLength == 0 && m_bSleepRead) {
			try {
				Thread.sleep(25); // 受信データがない場合は待機する。
			} catch (InterruptedException ie) {
			}
		}
		return iReadDataLength;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see jp.co.calvanor.pos.comm.v4_0001.CommonPortIO#portClear(int)
	 */
	public void portClear(int iClear) throws CommControlException {

		this.checkOpenPort();

	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * jp.co.calvanor.pos.comm.v4_0001.CommonPortIO#portIoControl(jp.co.calvanor.pos.comm
	 * .v4_0001.CommonIOStruct)
	 */
	public void portIoControl(CommonIOStruct cis) throws CommControlException {

		this.checkOpenPort();

		if (cis == null) {
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}

	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see jp.co.calvanor.pos.comm.v4_0001.CommonPortIO#checkPowerStatus()
	 */
	public int checkPowerStatus() throws CommControlException {

		this.checkOpenPort();

		// The result is the bit mask from subCheckPowerStatus; a non-zero mask is rechecked for
		// about 100 ms. Nothing else can notify the local lock, so each wait only serves as a
		// timed pause of m_iOfflineRetryIntervalTime.
		int iPower = this.subCheckPowerStatus();
		long lEndTime = System.currentTimeMillis() + 100;
		Object objLockObject = new Object();

		// オンラインになるまで、一定時間リトライする。
		while ((iPower != 0)
				&& (System.currentTimeMillis() < lEndTime)) {
			try {
				synchronized (objLockObject) {
					objLockObject.wait(m_iOfflineRetryIntervalTime);
				}
			} catch (InterruptedException iex) {
			}
			iPower = this.subCheckPowerStatus();
		}

		return iPower;
	}

	/**
	 * オンラインステータスチェック処理を行う。
	 * 
	 * @return int オンライン状態
	 * @throw CommControlException
	 */
	protected int subCheckPowerStatus() throws CommControlException {

		// Bit 1 is set when DSR is off and bit 2 when CTS is off, so both lines off gives 3 and 0
		// means both are on.
		int iStatus = 0;

		// DSRがOFF状態の場合は、オフライン状態とする。
		if (!m_objPort.isDSR()) {
			iStatus |= 1;
		}
		// CTSがOFF状態の場合は、オフライン状態とする。
		if (!m_objPort.isCTS()) {
			iStatus |= 2;
		}

		if (iStatus == 0) {
			iStatus = 0;
		}

		return iStatus;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see jp.co.calvanor.pos.comm.v4_0001.CommonPortIO#checkPowerStatus(int)
	 */
	public int checkPowerStatus(int iFlow) throws CommControlException {

		this.checkOpenPort();

		int iStatus = 0;

		// Flow 0 uses the retrying check on both lines. Flows 1 and 2 test only DSR or only CTS,
		// once with no retry, and report an off line as 3.
		switch (iFlow) {
		case 0:
			iStatus = this.checkPowerStatus();
			break;

		case 1:
			if (!m_objPort.isDSR()) {
				iStatus = 3;
			}
			break;

		case 2:
			if (!m_objPort.isCTS()) {
				iStatus = 3;
			}
			break;

		default:
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
			break;
		}

		return iStatus;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see jp.co.calvanor.pos.comm.v4_0001.CommonPortIO#checkPortStatus()
	 */
	public int checkPortStatus() throws CommControlException {

		this.checkOpenPort();

		return this.checkPortStatusImpl();
	}

	/**
	 * ポートステータスの取得を行い、取得後にクリアする。
	 * 
	 * @return int シリアルイベント値
	 * @throw CommControlException
	 */
	protected int checkPortStatusImpl() throws CommControlException {

		int iRet = 0;

		// Reading and resetting inside one synchronized block means an event that arrives
		// meanwhile is either in this result or kept for the next call, never lost.
		synchronized (m_objEventValueLock) {
			iRet = m_iPortEventValue;
			m_iPortEventValue = 0;
		}

		return iRet;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see jp.co.calvanor.pos.comm.v4_0001.CommonPortIO#setFlowType(int)
	 */
	public void setFlowType(int iFlow) throws CommControlException {

		this.checkOpenPort();

		this.setFlowTypeImpl(iFlow);
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see jp.co.calvanor.pos.comm.v4_0001.CommonPortIO#getFlowType()
	 */
	public int getFlowType() throws CommControlException {

		this.checkOpenPort();

		return this.getFlowTypeImpl();

	}

	/**
	 * フロー制御の取得を行う。
	 * 
	 * @return int 設定されているフロー制御の状態
	 * @throw CommControlException
	 */
	protected int getFlowTypeImpl() throws CommControlException {
		int iRet = 0;

		// The flags map back to the codes setFlowTypeImpl accepts: 2 for RTS/CTS, 1 for DTR/DSR, 0
		// for none.
		if (m_bRtsCtsFlow) {
			iRet = 2;
		} else if (m_bDtrDsrFlow) {
			iRet = 1;
		}

		return iRet;
	}

	/**
	 * フロー制御設定を行う。
	 * 
	 * @param iFlow
	 *            int フロー制御状態
	 * @throw CommControlException
	 */
	protected void setFlowTypeImpl(int iFlow) throws CommControlException {

		// フロー制御の設定
		switch (iFlow) {
		// Each accepted code sets both flags, so at most one handshake is active; portWriteImpl
		// reads them on every write. Code 3 is refused with PORT_ERROR_NOTSUPPORT and leaves the
		// flags as they were.
		case 0:
			m_bRtsCtsFlow = false;
			m_bDtrDsrFlow = false;
			break;

		case 1:
			m_bRtsCtsFlow = false;
			m_bDtrDsrFlow = true;
			break;

		case 2:
			m_bRtsCtsFlow = true;
			m_bDtrDsrFlow = false;
			break;

		case 3:
			// フラグ等は変えず、例外を投げる。
			throwCommException(CommControlConst.PORT_ERROR_NOTSUPPORT);

		default:
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see jp.co.calvanor.pos.comm.v4_0001.CommonPortIO#getCapPowerStatus()
	 */
	public int getCapPowerStatus() throws CommControlException {

		// Returns a fixed value and needs only a completed init, not an open port; getFlowControl
		// below works the same way.
		this.checkInitialize();

		return 1;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see jp.co.calvanor.pos.comm.v4_0001.CommonPortIO#getFlowControl()
	 */
	public int getFlowControl() throws CommControlException {

		this.checkInitialize();

		return 2;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * javax.comm.SerialPortEventListener#serialEvent(javax.comm.SerialPortEvent
	 * )
	 */
	public void serialEvent(SerialPortEvent serialPortEvent) {

		// The comm library calls this when one of the enabled line errors occurs. Bits build up
		// until checkPortStatus clears them: framing adds 1, overrun 2 and parity 4, so an overrun
		// then a parity error read back as 6.
		synchronized (m_objEventValueLock) {
			switch (serialPortEvent.getEventType()) {
			case SerialPortEvent.OE:
				// オーバーランエラー
				m_iPortEventValue |= 2;
				break;

			case SerialPortEvent.PE:
				// パリティエラー
				m_iPortEventValue |= 4;
				break;

			case SerialPortEvent.FE:
				// フレーミングエラー
				m_iPortEventValue |= 1;
				break;

			default:
				break;
			}

		}
	}
}
