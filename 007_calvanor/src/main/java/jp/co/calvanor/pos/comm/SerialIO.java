package jp.co.calvanor.pos.comm;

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
import jp.co.calvanor.pos.comm.v4_0001.CommonIOStruct;

/**
 * <p>Title: SerialIO.java</p>
 * <p>Description:</p>
 * To use these classes is able only when the class which realizes
 * javax/comm.SerialPort comes to be able to use.
 */
public class SerialIO extends CommonPortIO
							implements SerialPortEventListener {

	/**
	 * These defaults apply until init() copies validated values from a SerialInitStruct;
	 * initializePortSetting passes them to the port when it is opened.
	 */
	protected int m_iBaudRate        			= 9600;
	protected int m_iBitLength       			= SerialPort.DATABITS_8;
	protected int m_iParity          			= SerialPort.PARITY_NONE;
	protected int m_iStopBits        			= SerialPort.STOPBITS_1;

	/**
	 * Flow types 0, 1 and 2 map to no flow control, DTR/DSR and RTS/CTS through setFlowTypeImpl,
	 * which sets the two flags below.
	 */
	protected int m_iFlowType        			= 1;

	protected SerialPort m_objPort          	= null;
	protected InputStream m_objInStream     	= null;
	protected OutputStream m_objOutStream   	= null;

	protected boolean m_bDtrDsrFlow				= true;		// DTRDSRﾌﾛｰ制御有効か否かﾌﾗｸﾞ
	protected boolean m_bRtsCtsFlow				= true;		// RTSCTSﾌﾛｰ制御有効か否かﾌﾗｸﾞ

	/**
	 * Bit set filled by serialEvent: 1 framing, 2 overrun, 4 parity. checkPortStatusImpl reads it
	 * and clears it in one step.
	 */
	protected int m_iPortEventValue				= 0;		// PortStatusが格納する、ﾎﾟｰﾄイベント取得用変数
	protected Object m_objEventValueLock = new Object();	// m_iPortEventValueの排他用ｵﾌﾞｼﾞｪｸﾄ


	/**
	 * SerialInitStruct以外の初期化構造体は不正な引数として扱う。
	 */
	public void init(PortInitStruct initStruct)
			throws CommControlException {

		if (true == m_bInitialize) {
			// 既に通信を初期化しています。(overlay)
			throwCommException(CommControlConst.PORT_ERROR_INITIALIZED);
		}

		if (!(initStruct instanceof SerialInitStruct)) {
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}

		// The common settings are stored before the serial checks. If a check then throws,
		// m_bInitialize stays false, so init may be called again.
		initializeCommonSettings(initStruct);

		SerialInitStruct serialStruct = (SerialInitStruct)initStruct;
		validateSetting(serialStruct);

		m_bInitialize = true;
	}

	/**
	 * Validate setting.
	 * @throws CommControlException
	 */
	protected void validateSetting(SerialInitStruct serialStruct)
		throws CommControlException {

		// BPS check.
		validateBaudrateSetting(serialStruct);

		// Bit Length check.
		switch (serialStruct.getBitLength()) {
		// The struct value is the data bit count; only 7 and 8 are accepted.
		case 7:
			m_iBitLength = SerialPort.DATABITS_7;
			break;
		case 8:
			m_iBitLength = SerialPort.DATABITS_8;
			break;
		default:
			// 指定された引数の値が不正です。(override)
			throwCommException(CommControlConst.PORT_ERROR_INIT_INFO);
		}

		// Stop Bit check.
		switch (serialStruct.getStopBits()) {
		// Stop bits are coded, not counted: 0 gives 1 bit, 1 gives 1.5 bits and 2 gives 2 bits.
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
			// 指定された引数の値が不正です。(override)
			throwCommException(CommControlConst.PORT_ERROR_INIT_INFO);
		}

		// Parity check.
		switch (serialStruct.getParity())
		{
		// Parity codes 0 to 4 are none, odd, even, mark and space.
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
			// 指定された引数の値が不正です。(override)
			throwCommException(CommControlConst.PORT_ERROR_INIT_INFO);
		}

		// Flow Control type check.
		switch (serialStruct.getFlowType())
		{
		// Only 0 to 2 pass. Fields assigned above keep their new values even when a later check
		// throws; the flow type is stored only after every check passes.
		case 0:
		case 1:
		case 2:
			break;
		default:
            // 指定された引数の値が不正です。(override)
			throwCommException(CommControlConst.PORT_ERROR_INIT_INFO);
		}

		// 全ての設定値が正常範囲なので変数に代入。
		m_iFlowType = serialStruct.getFlowType();
	}

	/**
	 * BaudRateの値を設定する。
	 * @param serialStruct SerialInitStruct
	 */
	protected void validateBaudrateSetting(SerialInitStruct serialStruct) {
		// The baud rate is not range-checked here. setSerialPortParams may reject it at open,
		// which surfaces as code 7.
		m_iBaudRate = serialStruct.getBaudRate();
	}

	/**
	 * ポートをオープンする。成功すれば、接続可能状態となる。
	 * @throws CommControlException
	 */
	public void portOpen()
		throws CommControlException {

		checkInitialize();

		if (true == m_bOpen) {
			// 既に通信ｵｰﾌﾟﾝ完了しています。(override)
			throwCommException(CommControlConst.PORT_ERROR_ALREADYOPEN);
		}

		openSerialPort();

		// If applying the settings fails, the just-opened port is closed, so m_bOpen stays false
		// and portOpen can be tried again.
		try {
			initializePortSetting();
		} catch (CommControlException cce) {
			closeSerialPort();
			throw cce;
		}

		m_bOpen = true;
	}

	/**
	 * Open serial port.
	 * @throws CommControlException
	 */
	protected void openSerialPort()
			throws CommControlException {

		CommPort objPort = null;

		try {
			CommPortIdentifier cpi = null;
			cpi = CommPortIdentifier.getPortIdentifier(m_strPortName);

			// 第2引数はオープン待ちのタイムアウト(ms)
			objPort = cpi.open("POS SerialIO Control", 25);

			// The cast fails when the name belongs to a port that is not serial. The opened port
			// is then closed before code 3 is reported, so it is not left held.
			m_objPort = (SerialPort)objPort;
		} catch (NoSuchPortException nspe) {
			m_objPort = null;

			// 指定されたポートが存在しません。(override)
			throwCommException(CommControlConst.PORT_ERROR_BADPORT);
		} catch (PortInUseException piue) {
			m_objPort = null;

			// 指定されたポートは既に使用されています。(override)
			throwCommException(CommControlConst.PORT_ERROR_PORTUSED);
		}
		catch (java.lang.ClassCastException e) {
			if (objPort != null) {
				objPort.close();
				objPort = null;
			}

			// 指定された Port Name は、Serial Port のものではありません。(override)
			throwCommException(CommControlConst.PORT_ERROR_BADPORT);
		}

		// The streams are fetched only after the port is held. On failure the port is released and
		// all three references are cleared.
		try {
			m_objInStream  = m_objPort.getInputStream();
			m_objOutStream = m_objPort.getOutputStream();
		} catch (IOException ie) {
			m_objInStream  = null;
			m_objOutStream = null;

			m_objPort.close();
			m_objPort = null;

			throwCommException(CommControlConst.PORT_ERROR_STREAM);
		}
	}

	/**
	 * Initialize serial port settings.
	 * @throws CommControlException
	 */
	protected void initializePortSetting()
			throws CommControlException {

		try {
			m_objPort.setSerialPortParams(m_iBaudRate,
									  	  m_iBitLength,
										  m_iStopBits,
										  m_iParity);
			// This is the default receive timeout. portReadImpl may change it for one call and
			// then restores this value.
			m_objPort.enableReceiveTimeout(m_iInputTimeout);
		} catch (UnsupportedCommOperationException ucoe) {
			// 指定された引数の値が不正です。(override)
			throwCommException(CommControlConst.PORT_ERROR_INIT_INFO);
		}

		// 一応デフォルトでDTRをtrueに、RTSをtrueに。
		m_objPort.setDTR(true);
		// Both lines are asserted whatever flow type is applied next.
		m_objPort.setRTS(true);

		// 初期化時に指定されたフロー制御を設定する。
		setFlowTypeImpl(m_iFlowType);

		// ﾘｽﾅｰを追加
		try {
			// addEventListener throws TooManyListenersException if a listener is already
			// registered; that is ignored.
			m_objPort.addEventListener(this);
		} catch (Exception e) {}

		// 各種ｲﾍﾞﾝﾄの通知
		m_objPort.notifyOnFramingError(true);
		m_objPort.notifyOnOverrunError(true);
		m_objPort.notifyOnParityError(true);
	}

	/**
	 * オープン通信を切断する。その後、再度使用する場合は、
	 * ｺﾈｸｼｮﾝﾎﾟｰﾄの使用準備からはじめなければならない。
	 * @throws CommControlException
	 */
	public void portClose()
		throws CommControlException {

		checkOpenPort();

		m_bOpen = false;

		closeSerialPort();
	}

	/**
	 * Close serial port.
	 */
	protected void closeSerialPort() {
		// Mirrors the setup order. Notifications are turned off and the listener removed before
		// close, so serialEvent is not called for a closed port.
		m_objPort.notifyOnFramingError(false);
		m_objPort.notifyOnOverrunError(false);
		m_objPort.notifyOnParityError(false);

		m_objPort.removeEventListener();

		m_objPort.close();

		m_objInStream = null;
		m_objOutStream = null;
		m_objPort = null;
	}

	/**
	 * コネクションポートのみを再接続する。
	 * シリアルポートでは何もしない。
	 * @throws CommControlException
 	 */
	public void portReconnect()
		throws CommControlException {

		// A serial port has no connection to restore; only the open-state check applies.
		checkOpenPort();

		// Nothing to do.
	}

	/**
	 * ポートをリセット(ｲﾆｼｬﾗｲｽﾞ)します。
	 * @throws CommControlException
	 */
    public void portReset()
		throws CommControlException {

		checkOpenPort();

		// Nothing to do.
    }

	/**
	 * 指定のポートに、バイナリ（文字もしくは数値）データを送信する。
	 * @param buffer byte[]
	 * @param offset int
	 * @param length int
	 * @return int
	 * @throws CommControlException
	 */
	public int portWrite(byte[] buffer, int offset, int length)
		throws CommControlException {

		checkOpenPort();
		return portWriteImpl(buffer, offset, length, m_iOutputTimeout);
	}

	/**
	 * 指定のポートに、バイナリ（文字もしくは数値）データを送信する。
	 * @param buffer byte[]
	 * @param offset int
	 * @param length int
	 * @param timeout int
	 * @return int
	 * @throws CommControlException
	 */
	public int portWrite(byte[] buffer, int offset, int length, int timeout)
		throws CommControlException {

		checkOpenPort();
		return portWriteImpl(buffer, offset, length, timeout);
	}

	/**
	 * portWrite() real implementation method.
	 * @param buffer byte[]
	 * @param offset int
	 * @param length int
	 * @param timeout int
	 * @return int
	 * @throws CommControlException
	 */
	protected int portWriteImpl(byte[] buffer, int offset, int length, int timeout)
			throws CommControlException {

		int wrote_len = 0;

		// 引数チェック
		if (	(null == buffer)			||
				(offset < 0)				||
				(length <= 0)				||
				(timeout < 0)				  ) {
			// 指定された引数の値が不正です。(override)
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}

		// The range offset to offset+length must lie inside the array. For a 10-byte buffer,
		// offset 4 with length 6 passes and length 7 fails.
		if (buffer.length < offset + length) {
			// 指定された引数の値が不正です。(override)
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}

		// One call sends at most m_iOutputBufferSize bytes; callers must loop on the returned
		// count. With SerialInitStruct's 10, a 25-byte request returns 10.
		int length_cmp = length;

		// OutputBufferSize以上の値は送信しないようにする。
		if (m_iOutputBufferSize < length) {
			length_cmp = m_iOutputBufferSize;
		}

		/////////////////////////////
		// O/P T/O制御タイムアウト処理
		// timeoutで指定された時間フローを監視し、タイムアウト時間になれば送信せずに戻る。
		/////////////////////////////
		long lEndTime = System.currentTimeMillis() + timeout;

		// Polls every 50 ms while an enabled flow line is inactive. If the timeout passes, nothing
		// is sent and 0 is returned; timeout 0 returns at once when a line is down.
		while((m_bDtrDsrFlow && !m_objPort.isDSR()) ||
			  (m_bRtsCtsFlow && !m_objPort.isCTS())){

			// タイムアウト案件
			if(lEndTime <= System.currentTimeMillis()){
				// タイムアウト
				return wrote_len;
			}

			try{
				Thread.sleep(50L);

			}catch(Exception e){
				// 意図的にException処理はしない。
			}
		}

		// An IOException leaves wrote_len at 0, so a failed write is reported as zero bytes sent.
		try {
			m_objOutStream.write(buffer, offset, length_cmp);
			wrote_len = length_cmp;
		} catch (IOException ie) {
			// 送信失敗は送信バイト数0で通知する。
		}

		// フラッシュが完了するまで待つ。
		boolean end = false;

		// Flush is repeated until it returns without IOException or the timeout passes, even after
		// a failed write.
		while (false == end) {
			try {
				m_objOutStream.flush();
				end = true;
			} catch (IOException ioe) {
				if (lEndTime <= System.currentTimeMillis()) {
					end = true;
				} else {
					try {
						Thread.sleep(50L);
					} catch (InterruptedException ie) {}
				}
			}
		}

		return wrote_len;
	}

	/**
	 * 指定のポートから、バイナリ（文字もしくは数値）データを受信する。
	 * @param buffer byte[]
	 * @param length int
	 * @return int
	 * @throws CommControlException
	 */
	public int portRead(byte[]buffer, int length)
		throws CommControlException {

		checkOpenPort();
		return portReadImpl(buffer, length, m_iInputTimeout);
	}

	/**
	 * 指定のポートから、バイナリ（文字もしくは数値）データを受信する。
	 * @param buffer byte[]
	 * @param length int
	 * @param timeout int
	 * @return int
	 * @throws CommControlException
	 */
	public int portRead(byte[] buffer, int length, int timeout)
		throws CommControlException {

		checkOpenPort();
		return portReadImpl(buffer, length, timeout);
	}

	/**
	 * portRead() real implementation method.
	 * @param buffer byte[]
	 * @param length int
	 * @param timeout int
	 * @return int
	 * @throws CommControlException
	 */
	protected int portReadImpl(byte[] buffer, int length, int timeout)
			throws CommControlException {

		// 引数チェック
		if (	(null == buffer)			||
				(length  <= 0)				||
				(timeout < 0)				  ) {
			// 指定された引数の値が不正です。(override)
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}

		// Data is always stored from index 0, so length only has to fit in the buffer.
		if (buffer.length < length) {
			// 指定された引数の値が不正です。(override)
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}

		// At most m_iInputBufferSize bytes are read per call.
		int ret_length = length;

		// InputBufferSize以上の値は受信しないようにする。
		if (length > m_iInputBufferSize) {
			ret_length = m_iInputBufferSize;
		}

		// セットさせるインプットタイムアウトが現在のタイムアウトと異なる場合は値をセット
		boolean bIsSetTimeout = false;
		// The port timeout changes only when it differs from the default. It is restored below so
		// later reads see m_iInputTimeout again.
		if (m_iInputTimeout != timeout) {
			try{
				m_objPort.enableReceiveTimeout(timeout);
				bIsSetTimeout = true;
			}
			catch(Exception e){
			}
		}

		// 1バイト目はタイムアウトまで待ち、以降は受信済みのデータのみ読み込む。
		int i = 0,j = 0;
		while (i < ret_length) {
			try {
				j = 0;
				// Only the first byte waits for the receive timeout; after that only bytes already
				// available are taken. The call returns once input drains, not when the buffer is
				// full. A read of -1 ends the loop.
				if(m_objInStream.available() > 0 || i <= 0){
					j = m_objInStream.read();
					if(j >= 0){
						buffer[i++] = (byte)(j & 0xFF);
					}else{
						break;
					}
				}else{
					break;
				}
			} catch (IOException ie) {
				break;
			}
		}

		// タイムアウトが変更された場合は、元に戻す
		if(bIsSetTimeout){
			try{
				m_objPort.enableReceiveTimeout(m_iInputTimeout);
			}
			catch(Exception e){
			}
		}

	    // When nothing arrived and m_bSleepRead is set, a 25 ms pause slows callers that poll in a
	    // loop.
	    if ((i == 0) && (m_bSleepRead == true)) {
			try{
				Thread.sleep(25L);
			}
			catch(InterruptedException ie){}
	    }

		return i;
	}

	/**
	 * 未出力データ／未入力データのクリア
	 */
	public void portClear(int iClearType)
		throws CommControlException{

		checkOpenPort();

		// Nothing to do.
	}

	/**
	 * 指定のポート管理機能のIOControl処理を行う。
	 * @param commonIOStruct CommonIOStruct
	 * @throws CommControlException
	 */
	public void portIoControl(CommonIOStruct commonIOStruct)
		throws CommControlException {

		checkOpenPort();

		if (null == commonIOStruct) {
			// 指定された引数の値が不正です。(override)
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}

		// @Nothing To Do.
	}

	/**
	 * 当該ポートに接続されているプリンタのオン/オフライン状態を返す。
	 * オフラインの場合は100msの間、再確認を行う。
	 * @return int
	 * @throws CommControlException
	 */
	public int checkPowerStatus()
		throws CommControlException {

		checkOpenPort();

		// A non-zero result is re-checked every m_iOfflineRetryIntervalTime ms for up to 100 ms,
		// so a brief line drop is not reported. The lock is local, so the wait only acts as a
		// sleep.
		int iPowerRet = subCheckPowerStatus();

		long lEndTime = System.currentTimeMillis() + 100L;
		Object objLockObject = new Object();

		while ((iPowerRet != 0) &&
			   (System.currentTimeMillis() < lEndTime))
		{
			try {
				synchronized (objLockObject) {
					objLockObject.wait(m_iOfflineRetryIntervalTime);
				}
			} catch (InterruptedException ie) {}

			iPowerRet = subCheckPowerStatus();
		}

		return iPowerRet;
	}

	/**
	 * Execute CTS/DSR check procotol.
	 * @return int
	 * @throws CommControlException
	 */
	protected int subCheckPowerStatus()
			throws CommControlException {

		// Result bits: 1 means DSR off, 2 means CTS off. Both off gives 3; both on gives 0.
		int iRet = 0;

		// DSRオフ
		if (!m_objPort.isDSR()) {
			iRet |= 1;
		}

		// CTSオフ
		if (!m_objPort.isCTS()) {
			iRet |= 2;
		}

		if (iRet == 0) {
			iRet = 0;
		}

		return iRet;
	}

	/**
	 * 指定されたフロー制御の信号線で、当該ポートに接続されているプリンタの
	 * オン/オフライン状態を返す。
	 * @param iFlow int
	 * @return int
	 * @throws CommControlException
	 */
	public int checkPowerStatus(int iFlow)
		throws CommControlException {

		checkOpenPort();

		int iRet = 0;

		// For flow 1 or 2 only that line is checked, without retry, and a drop gives 3, the same
		// value as both lines off.
		switch(iFlow){
			case 0:
				iRet = checkPowerStatus();	// タイプがNONEの場合はCheckPowerStatus処理と同じ
				break;

			case 1:
				if (!m_objPort.isDSR()) {
					iRet = 3;
				}
				break;

			case 2:
				if (!m_objPort.isCTS()) {
					iRet = 3;
				}
				break;

			default:
				// 指定された引数の値が不正です。(override)
				throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}

		return iRet;
	}

	/**
	 * ポートに接続されたデバイスのステータス確認を行う。
	 * フレーミングエラー、オーバーランエラー、パリティエラーの
	 * 各イベントの発生状況を返し、クリアする。
	 * @return int
	 * @throws CommControlException
	 */
	public int checkPortStatus()
		throws CommControlException {

		checkOpenPort();

		return checkPortStatusImpl();
	}

	/**
	 * checkPortStatus() real implementation method.
	 * @return int
	 * @throws CommControlException
	 */
	protected int checkPortStatusImpl()
			throws CommControlException {

		int iRet = 0;

		// Reading and clearing under one lock ensures an event arriving in between is kept for the
		// next call.
		synchronized (m_objEventValueLock)
		{
			iRet = m_iPortEventValue;
			m_iPortEventValue = 0;
		}

		return iRet;
	}

	/**
	 * フロー制御の方式を設定する
	 * @param type int
	 * @throws CommControlException
	 */
	public void setFlowType(int type)
		throws CommControlException {

		checkOpenPort();
		setFlowTypeImpl(type);
	}

	/**
	 * 現在のフロー制御の方式を取得する。
	 * @return int
	 * @throws CommControlException
	 */
	public int getFlowType()
		throws CommControlException {

		checkOpenPort();

		return getFlowTypeImpl();
	}

	/**
	 * Get current flow settings.
	 * @return int
	 * @throws CommControlException
	 */
	protected int getFlowTypeImpl()
			throws CommControlException {

		int iRet = 0;

		// RTS/CTS takes precedence if both flags are set; with neither set, 0 is returned.
		if (m_bRtsCtsFlow) {
			iRet = 2;
		} else if (m_bDtrDsrFlow) {
			iRet = 1;
		}

		return iRet;
	}

	/**
	 *  Set flow control.
	 *  @param flow
	 *  @throws CommControlException
	 */
	protected void setFlowTypeImpl(int flow)
			throws CommControlException {

		// The flags change only for 0 to 2. Any other value throws and leaves the current flags as
		// they were.
		switch(flow){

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
			// 通信時、シリアルポートが指定のフロー制御種別をサポートしていません。
			throwCommException(CommControlConst.PORT_ERROR_NOTSUPPORT);

		default:
			// 指定された引数の値が不正です。(override)
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}
	}

	/**
	 * ﾌﾟﾘﾝﾀにより、DTR[PortStatusAsyncReceiver]/ACKR[PortAsyncReceiver]ﾌﾟﾛﾄｺﾙによるｲﾍﾞﾝﾄ通知が
	 * 行われるか否かを返す。
	 * @return int
	 * @throws CommControlException
	 */
    public int getCapPowerStatus()
    	throws CommControlException {

		checkInitialize();

		return 1;
    }

	/**
	 * 固定情報取得。RTS/CTSフロー制御を返す。
	 * @return int
	 * @throws CommControlException
	 */
	public int getFlowControl()
		throws CommControlException {

		checkInitialize();

		// Fixed value, independent of the configured or current flow type.
		return 2;
	}

	////////////////////////////////////////////////////////////////
	//
	// SerialPortEventListener の実装
	//
	////////////////////////////////////////////////////////////////
	public void serialEvent(SerialPortEvent serialPortEvent) {

		// This may run on a different thread from the callers, hence the lock. Bits accumulate
		// until checkPortStatusImpl clears them.
		synchronized (m_objEventValueLock)
		{
			switch(serialPortEvent.getEventType()){
			case SerialPortEvent.OE:
				m_iPortEventValue |= 2;
				break;
			case SerialPortEvent.PE:
				m_iPortEventValue |= 4;
				break;
			case SerialPortEvent.FE:
				m_iPortEventValue |= 1;
				break;

			// 他はこのﾕｰｻﾞのつくりでは今のところ無関係。
			case SerialPortEvent.DATA_AVAILABLE:
				break;
			case SerialPortEvent.BI:
				break;
			case SerialPortEvent.CD:
				break;
			case SerialPortEvent.CTS:
				break;
			case SerialPortEvent.DSR:
				break;
			case SerialPortEvent.OUTPUT_BUFFER_EMPTY:
				break;
			case SerialPortEvent.RI:
				break;
			default:
				break;
			}
		}
	}
}
