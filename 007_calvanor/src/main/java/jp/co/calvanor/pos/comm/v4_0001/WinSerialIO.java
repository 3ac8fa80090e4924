/*
 * Drives a Windows serial port through a native helper, covering open, close, read, write,
 * modem-line and error-flag queries for the port interface it overrides. init validates a
 * SerialInitStruct into baud rate, data bits, stop bits, parity and flow type. portOpen then opens
 * a native handle and sends those values as a six-slot state array plus two output-flow flags,
 * followed by a three-slot timeout array. Reads and writes reuse that cached timeout array and
 * call the native layer again only when the requested timeout differs from it. The calls must come
 * in order: init, then portOpen, before any I/O, with portClose releasing the handle.
 */
package jp.co.calvanor.pos.comm.v4_0001;

import jp.co.calvanor.uposcommon.ntv.comm.V1.WinSerialIO_Native;
import jp.co.calvanor.pos.comm.CommControlException;

/**
 * <p>タイトル: WinSerialIO</p>
 * <p>説明: Windows 専用シリアル IO クラス</p>
 *
 */
public class WinSerialIO extends CommonPortIO {

	/** ボーレート */
	protected int			m_iBaudRate		= 9600;
	/** データビット */
	protected int			m_iBitLength	= 8;
	/** パリティ */
	protected int			m_iParity		= WinSerialIOConst.NOPARITY;
	/** ストップビット */
	protected int			m_iStopBits		= WinSerialIOConst.ONESTOPBIT;
	/** フロータイプ */
	protected int			m_iFlowType		= 1;
	/** DTR/DSR フロー制御フラグ */
	protected boolean		m_bDtrDsrFlow	= true;
	/** RTS/CTS フロー制御フラグ */
	protected boolean		m_bRtsCtsFlow	= true;
	/** PortEvent で受け取った値 */
	protected int			m_iPortEventValue = 0;
	
	/** Native 呼び出し用 device handle */
	protected int			m_iHandle = WinSerialIOConst.INVALID_HANDLE_VALUE;
	/** 現在のフロータイプ */
	protected int			m_iCurrentFlowType = 1;
	/** 現在設定されている COMMTIMEOUTS */
	protected int[]			m_aiCommTimeout = new int[3];
	/** 現在設定されている DCB を表す。[0] BaudRate、[1] Parity、[2] StopBits、[3] ByteSize、[4] fDtrControl、[5] fRtsControl */
	protected int[]			m_aiCommState		    = new int[6];
	/** fOutxCtsFlow、fOutxDsrFlow の値 */
	protected boolean[]		m_abOverseeState = new boolean[2];
	
	/** 現在のポートエラー */
	protected int	        m_iPortError      = 0;
	
	/** シリアルポート制御用クラス */
	protected WinSerialIO_Native	serial = new WinSerialIO_Native();

	/**
	 * <p>機能 : 指定されたパラメータで初期化する</p>
	 * <p>詳細 : Serial のパラメータは</p>
	 *
	 *
	 * @param pis 通信方式固有のパラメータを設定した構造体
	 * @exception CommControlException 初期化に失敗した際に例外を返す
	 */
	@Override
	public void init(PortInitStruct pis) throws CommControlException {
		// 既に初期化済みでないことを確認する
		if ( m_bInitialize )
			throwCommException(CommControlConst.PORT_ERROR_INITIALIZED);

		// 対応している通信方式かどうかをチェックする
		if ( !(pis instanceof SerialInitStruct) )
			throwCommException(CommControlConst.PORT_ERROR_PARAM);

		// Common settings are applied before the serial-specific checks, so a later check failure
		// leaves them set while m_bInitialize stays false and init can be called again.
		initializeCommonSettings(pis);

		SerialInitStruct sis = (SerialInitStruct) pis;
		this.validateSetting(sis);

		m_bInitialize = true;
	}

	/**
	 *	設定の妥当性をチェックして設定内容を反映する
	 */
	protected void validateSetting(SerialInitStruct sis) throws CommControlException {
		// Baud rate goes through an overridable hook that, as shown, copies any value without a
		// range check.
		validateBaudrateSetting(sis);

		// ビットレンスをチェック
		// ・指定可能なデータビットは 7, 8のみ
		switch ( sis.getBitLength() ) {
		case 7:
			m_iBitLength = 7;
			break;
		case 8:
			m_iBitLength = 8;
			break;
		default:
			throwCommException(CommControlConst.PORT_ERROR_INIT_INFO);
		}

		// ストップビットをチェック
		// ・指定可能なストップビットは ONESTOPBIT, ONE5STOPBITS, TWOSTOPBITSのみ
		switch ( sis.getStopBits() ) {
		// Codes 0, 1 and 2 map to ONESTOPBIT, ONE5STOPBITS and TWOSTOPBITS, whose values are also
		// 0, 1 and 2, so the stored value equals the input.
		case 0:
			m_iStopBits = WinSerialIOConst.ONESTOPBIT;
			break;
		case 1:
			m_iStopBits = WinSerialIOConst.ONE5STOPBITS;
			break;
		case 2:
			m_iStopBits = WinSerialIOConst.TWOSTOPBITS;
			break;
		default:
			throwCommException(CommControlConst.PORT_ERROR_INIT_INFO);
		}

		// パリティチェック
		// ・指定可能なパリティは NOPARITY, ODDPARITY, EVENPARITY, MARKPARITY, SPACEPARITY のみ
		switch ( sis.getParity() ) {
		// As with stop bits, codes 0 to 4 map to constants with the same values 0 to 4.
		case 0:
			m_iParity = WinSerialIOConst.NOPARITY;
			break;
		case 1:
			m_iParity = WinSerialIOConst.ODDPARITY;
			break;
		case 2:
			m_iParity = WinSerialIOConst.EVENPARITY;
			break;
		case 3:
			m_iParity = WinSerialIOConst.MARKPARITY;
			break;
		case 4:
			m_iParity = WinSerialIOConst.SPACEPARITY;
			break;
		default:
			throwCommException(CommControlConst.PORT_ERROR_INIT_INFO);
		}

		// フロー制御チェック
		// ・0, 1, 2 のみ
		switch ( sis.getFlowType() ) {
		// Flow type 3 is rejected here, so only 0, 1 or 2 reaches m_iFlowType and later
		// setFlowTypeImpl.
		case 0:
		case 1:
		case 2:
			break;
		default:
			throwCommException(CommControlConst.PORT_ERROR_INIT_INFO);
		}
		m_iFlowType = sis.getFlowType();
	}

	/**
	 * <p>機能 : 通信接続を確立する</p>
	 * <p>詳細 : 初期化で指定された情報でプリンタとのコネクションを開く</p>
	 *
	 * @exception CommControlException 接続に失敗した場合にスローする
	 */
	@Override
	public void portOpen() throws CommControlException {
		checkInitialize();
		if ( m_bOpen )
			throwCommException(CommControlConst.PORT_ERROR_ALREADYOPEN);

		// openSerialPort already applies the settings once; this pass applies them again on the
		// open handle, and on failure closes it so m_iHandle returns to INVALID_HANDLE_VALUE
		// before the exception propagates.
		this.openSerialPort();

		try {
			this.initializePortSetting();
		} catch ( CommControlException cce ) {
			this.closeSerialPort();
			throw cce;
		}

		// The open flag is set only after the native open and both settings passes succeed.
		m_bOpen = true;
	}

	/**
	 * ボーレートをチェックする。
	 * <p>拡張クラスでボーレートを独自のものに変更しても対応できるようにするためのメソッドとして提供</p>
	 */
	protected void validateBaudrateSetting(SerialInitStruct sis) {
		// Any int is accepted here, including zero, which initializePortSetting later divides by.
		m_iBaudRate = sis.getBaudRate();
	}

	/**
	 * <p>機能 : プリンタの操作を行う</p>
	 * <p>詳細 : 特殊フラグや、コマンドを使用してプリンタの制御を行う</p>
	 *
	 * @param cis 制御対象やデータを格納した構造体
	 */
	@Override
	public void portIoControl(CommonIOStruct cis) throws CommControlException {
		// Only the open-state and null checks run; no control command reaches the native layer.
		checkOpenPort();
		if ( cis == null )
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
	}

	/**
	 * <p>機能 : データのクリアを行う</p>
	 * <p>詳細 : 特殊フラグ設定に応じて出力バッファを破棄する</p>
	 *
	 * @param iClear 破棄タイプ
	 */
	@Override
	public void portClear(int iClear) throws CommControlException {
		// Only the open-state check runs here; nothing is sent to the native layer.
		checkOpenPort();
	}

	/**
	 * <p>機能 : 通信を再開する</p>
	 * <p>詳細 : 通信を再開する</p>
	 */
	@Override
	public void portReset() throws CommControlException {
		checkOpenPort();
	}

	/**
	 * <p>機能 : 通信再接続を行う</p>
	 * <p>詳細 : 接続エラー等の理由で通信が途絶えた場合に再接続試行を行う</p>
	 */
	@Override
	public void portReconnect() throws CommControlException {
		checkOpenPort();
	}

	/**
	 * <p>機能 : 通信接続を切断する</p>
	 * <p>詳細 : Open状態からClose状態に遷移する。</p>
	 *
	 * @exception CommControlException 切断に失敗した場合にスローする
	 */
	@Override
	public void portClose() throws CommControlException {
		checkOpenPort();
		// The open flag is cleared before the handle is released, and closeSerialPort declares no
		// exception, so once the open check passes the port ends marked closed.
		m_bOpen = false;
		this.closeSerialPort();
	}

	/**
	 *	通信ポートを指定し、初期化する
	 */
	protected void openSerialPort() throws CommControlException {
		// The native open returns an int handle; INVALID_HANDLE_VALUE (-1) signals failure and is
		// reported as a bad port.
		m_iHandle = serial.nativePortOpen(m_strPortName);
		
		if ( m_iHandle == WinSerialIOConst.INVALID_HANDLE_VALUE )
			throwCommException(CommControlConst.PORT_ERROR_BADPORT);

		try {
			this.initializePortSetting();	// シリアルポートパラメータの設定
		} catch ( CommControlException ccex ) {
			this.closeSerialPort();
			throw ccex;
		}
	}

	/**
	 *	通信ポートを閉じる
	 */
	protected void closeSerialPort() {
		// This guard lets repeated close calls return without a native call, because the first
		// call resets m_iHandle to INVALID_HANDLE_VALUE.
		if ( m_iHandle == WinSerialIOConst.INVALID_HANDLE_VALUE )
			return;

		serial.nativePortClose(m_iHandle);
		m_iHandle = WinSerialIOConst.INVALID_HANDLE_VALUE;
	}

	/**
	 *	シリアルポートパラメータを設定する
	 */
	protected void initializePortSetting() throws CommControlException {
		// コマンドステート構造体の準備
		this.m_abOverseeState[0]	= false;				// fOutxCtsFlow
		this.m_abOverseeState[1]	= false;				// fOutxDsrFlow
		// Slots 4 and 5 hold the DTR and RTS control modes; 1 is DTR_CONTROL_ENABLE /
		// RTS_CONTROL_ENABLE, the no-handshake setting that setFlowTypeImpl then adjusts.
		this.m_aiCommState[0]			= this.m_iBaudRate;			// BaudRate
		this.m_aiCommState[1]			= this.m_iParity;			// Parity
		this.m_aiCommState[2]			= this.m_iStopBits;		// StopBits
		this.m_aiCommState[3]			= this.m_iBitLength;		// ByteSize
		this.m_aiCommState[4]			= 1;										// fDtrControl
		this.m_aiCommState[5]			= 1;										// fRtsControl
		
		// The state is first sent with no flow control; setFlowTypeImpl then sends it again with
		// the configured flow type.
		if ( !serial.nativeSetCommState(m_iHandle, m_abOverseeState, m_aiCommState) )
			throwCommException(CommControlConst.PORT_ERROR_NATIVE);

		// 現状のポートをリセット
		m_iCurrentFlowType = -1;		// 強制的にフロー制御を初期化
		// Since m_iCurrentFlowType was just forced to -1 and m_iFlowType is 0 to 2, the early
		// return in setFlowTypeImpl cannot fire, so the flow setting is rewritten on every call.
		this.setFlowTypeImpl(m_iFlowType);

		// タイムアウト設定
		//  1 文字を通信するのにかかる正常数値
		int iTimeout = m_iBitLength +
							(m_iStopBits/2) +	// float を切捨て
							1;								// Start Bit
		// Bits per character are data bits + start bit + stopBits/2 (ONESTOPBIT 0 and ONE5STOPBITS
		// 1 give 0, TWOSTOPBITS 2 gives 1), plus 1 for parity. Example with 8 data bits, no
		// parity, one stop bit at 1200 baud: 8+0+1=9, 9*1000/1200=7, times 4 is 28, plus 1 gives
		// 29 ms. At 9600 baud 9000/9600 truncates to 0, giving 1 ms.
		if (m_iParity != WinSerialIOConst.NOPARITY)
				iTimeout++;
			// This is integer division by m_iBaudRate, so a baud rate of zero would throw
			// ArithmeticException here.
			iTimeout = iTimeout * 1000 / m_iBaudRate;
			iTimeout *= 4;								// 4 Char Time
			iTimeout++;									// 1 msec 足し算
			// Slot 0 holds the computed per-character interval, slot 1 the read timeout and slot 2
			// the write timeout; portReadImpl and portWriteImpl later overwrite slots 1 and 2.
			this.m_aiCommTimeout[0] = iTimeout;
			this.m_aiCommTimeout[1] = this.m_iInputTimeout;
			this.m_aiCommTimeout[2] = this.m_iOutputTimeout;

		if ( !serial.nativeSetCommTimeout(m_iHandle, m_aiCommTimeout) )
			throwCommException(CommControlConst.PORT_ERROR_NATIVE);
	}

	/**
	 * <p>機能 : データの出力を行う</p>
	 *
	 * @exception CommControlException 指定されたデータが不正な場合や送信に失敗した場合
	 */
	@Override
	public int portWrite(byte[] abyData, int iOffset, int iOutputLength) throws CommControlException {
		checkOpenPort();
		return this.portWriteImpl(abyData, iOffset, iOutputLength, m_iOutputBufferSize, m_iOutputTimeout);
	}

	/**
	 * <p>機能 : データの出力を行う</p>
	 *
	 * @exception CommControlException 指定されたデータが不正な場合や送信に失敗した場合
	 */
	@Override
	public int portWrite(byte[] abyData, int iOffset, int iOutputLength, int iTimeout) throws CommControlException {
		checkOpenPort();
		return this.portWriteImpl(abyData, iOffset, iOutputLength, m_iOutputBufferSize, iTimeout);
	}

	/**
	 * <p>機能 : データの出力を行う</p>
	 *
	 * @exception CommControlException 指定されたデータが不正な場合や送信に失敗した場合
	 */
	@Override
	public int portWrite(byte[] abyData, int iOffset, int iOutputLength, int iMaxOutputSize, int iTimeout) throws CommControlException {
		checkOpenPort();
		// The write thread passes -1: it keeps its own timeout, so the stored output timeout
		// applies here, as in the three-argument write.
		return this.portWriteImpl(abyData, iOffset, iOutputLength, iMaxOutputSize,
				iTimeout < 0 ? m_iOutputTimeout : iTimeout);
	}

	/**
	 * <p>機能 : データの読み取りを行う</p>
	 * <p>詳細 : </p>
	 *
	 * @param abyDataBuffer 読み取ったデータを格納するバッファ
	 * @param iLength 読み取る最大サイズ
	 *
	 * @exception CommControlException 指定されたデータが不正な場合や送信に失敗した場合
	 */
	@Override
	public int portRead(byte[] abyDataBuffer, int iLength) throws CommControlException {
		checkOpenPort();
		return this.portReadImpl(abyDataBuffer, iLength, m_iInputTimeout);
	}

	/**
	 * <p>機能 : データの読み取りを行う</p>
	 * <p>詳細 : </p>
	 *
	 * @param abyDataBuffer 読み取ったデータを格納するバッファ
	 * @param iLength 読み取る最大サイズ
	 * @param iTimeout タイムアウト
	 *
	 * @exception CommControlException 指定されたデータが不正な場合や送信に失敗した場合
	 */
	@Override
	public int portRead(byte[] abyDataBuffer, int iLength, int iTimeout) throws CommControlException {
		checkOpenPort();
		return this.portReadImpl(abyDataBuffer, iLength, iTimeout);
	}

	/**
	 * 固有の送信処理を選択できるように分離
	 */
	protected int portWriteImpl(byte[] abyData, int iOffset, int iOutputLength, int iMaxOutputSize, int iTimeout) throws CommControlException {
		int							iLength;
		int							iWriteLen = 0;

		// 不正な引数チェック
		if ((abyData == null) || (iOffset < 0) || (iOutputLength <= 0) || (iTimeout < 0))
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		// Together with the checks above, this requires the range from iOffset to
		// iOffset+iOutputLength to lie inside abyData.
		if (abyData.length < (iOffset + iOutputLength))
			throwCommException(CommControlConst.PORT_ERROR_PARAM);

		// 最大サイズの制限
		iLength = iOutputLength;
		// The length is clamped to iMaxOutputSize, so the return value can be less than
		// iOutputLength and the remainder is left to the caller. Example: 300 bytes with a limit
		// of 256 sends at most 256.
		if ( iMaxOutputSize < iOutputLength ) {
			iLength = iMaxOutputSize;
		}

		// Timeout の変更
		if ( m_aiCommTimeout[2] != iTimeout ) {
			m_aiCommTimeout[2] = iTimeout;
			
			if ( !serial.nativeSetCommTimeout(this.m_iHandle, m_aiCommTimeout) )
				throwCommException(CommControlConst.PORT_ERROR_NATIVE);
		}

		// データの送信
		iWriteLen = 0;
		try {
			// An exception from the native write is caught and returned as 0 bytes written, the
			// same result as a write that sent nothing.
			iWriteLen = serial.nativeWriteFile(m_iHandle, abyData, iOffset, iLength);
		} catch (Exception ex) {
			iWriteLen = 0;
		}
		return iWriteLen;
	}

	/**
	 * 固有のデータ受信処理
	 */
	protected int portReadImpl(byte[] abyDataBuffer, int iLength, int iTimeout) throws CommControlException {
		/* 不正な引数チェック */
		if ( (abyDataBuffer == null) ||
				 (iLength <= 0) ||
				 (iTimeout < 0) )
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		if ( abyDataBuffer.length < iLength )
			throwCommException(CommControlConst.PORT_ERROR_PARAM);

		// 最大サイズの制限
		int iReadLength = iLength;
		// The read size is capped at m_iInputBufferSize even when the caller's buffer and length
		// are larger.
		if ( iLength > this.m_iInputBufferSize ) {
			iReadLength = this.m_iInputBufferSize;
		}

		// Timeout の変更
		if ( this.m_aiCommTimeout[1] != iTimeout ) {
			this.m_aiCommTimeout[1] = iTimeout;

			if ( !serial.nativeSetCommTimeout(this.m_iHandle, m_aiCommTimeout) )
				throwCommException(CommControlConst.PORT_ERROR_NATIVE);
		}

		// データの読み取り
		int iReturnLength = 0;
		iReturnLength = serial.nativeReadFile(m_iHandle, abyDataBuffer, iReadLength);
		
		// Read した時にデータが無い場合はちょっとだけ Sleep する
		if ( (iReturnLength == 0) && (m_bSleepRead) ) {
			try {
				Thread.sleep(25L);
			} catch ( Exception e ) {
			}
		}

		return iReturnLength;
	}

	/**
	 * <p>機能 : 通信先の電源状態を確認する</p>
	 *
	 * @exception CommControlException 確認に失敗した場合にスローする
	 */
	@Override
	public int checkPowerStatus() throws CommControlException {
		checkOpenPort();

		// ステータスチェック
		int iPower = subCheckPowerStatus();
		
		// 状態チェック
		long lEndTime = System.currentTimeMillis() + 100L;
		// No other code can see this local lock, so each wait runs the full
		// m_iOfflineRetryIntervalTime. The loop polls until both lines are on or about 100 ms have
		// passed, and the last wait can run past that deadline.
		Object objLockObject = new Object();
		while ( (iPower != 0) &&
				(System.currentTimeMillis() < lEndTime) ) {
			
			try {
				synchronized ( objLockObject ) {
					objLockObject.wait(m_iOfflineRetryIntervalTime);
				}
			} catch ( InterruptedException ex ) {
			}
			iPower = subCheckPowerStatus();
		}

		return iPower;
	}

	/**
	 *	実際にパワーチェックを行う実装
	 */
	protected int subCheckPowerStatus() throws CommControlException {
		int[] aiError = new int[1];

		// ステータスチェック
		aiError[0] = 0;

		if ( !serial.nativeGetCommModemStatus(m_iHandle, aiError) )
			throwCommException(CommControlConst.PORT_ERROR_NATIVE);
	
		// The raw modem status is kept in m_iPortError; checkPortStatusImpl falls back on it when
		// the error query reports nothing.
		m_iPortError = aiError[0];
	
		int iStatus = 0;
		// Result bits are 1 when DSR is off and 2 when CTS is off, so 0 means both lines are on.
		// Example: a status of 0x10 (CTS only) gives 1.
		if ( (aiError[0] & WinSerialIOConst.MS_DSR_ON) == 0 )  { // 0x20 : MS_DSR_ON
			iStatus |= 1;
		}
			
		if ( (aiError[0] & WinSerialIOConst.MS_CTS_ON) == 0 ) { // 0x10 : MS_CTS_ON
			iStatus |= 2;
		}
		
		if (iStatus == 0)
			iStatus = 0;
	
		return iStatus;
	}

	/**
	 * <p>機能 : 通信先の電源状態を確認する</p>
	 *
	 * @exception CommControlException 確認に失敗した場合にスローする
	 */
	@Override
	public int checkPowerStatus(int iFlow) throws CommControlException {
		checkOpenPort();
		int[] aiError = new int[1];

		// ステータスチェック
		aiError[0] = 0;

		if ( !serial.nativeGetCommModemStatus(m_iHandle, aiError) )
			throwCommException(CommControlConst.PORT_ERROR_NATIVE);
	
		m_iPortError = aiError[0];
	
		int iStatus = 0;
		// パラメータに応じてチェック内容を変える
		switch ( iFlow ) {
		case 0:
			// Mode 0 ignores the status just read and runs the polling check, which reads the
			// modem status again.
			iStatus = checkPowerStatus();
			break;
		case 1:
			// Mode 1 tests only DSR (bit 1) and mode 2 tests only CTS (bit 2), each once without
			// retry.
			if ( (aiError[0] & WinSerialIOConst.MS_DSR_ON) == 0 )  { // 0x20 : MS_DSR_ON
				iStatus |= 1;
			}
			break;
		case 2:
			if ( (aiError[0] & WinSerialIOConst.MS_CTS_ON) == 0 ) { // 0x10 : MS_CTS_ON
				iStatus |= 2;
			}
			break;
		default:
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}
		
		if (iStatus == 0)
			iStatus = 0;
	
		return iStatus;
	}

	/**
	 * <p>機能 : 通信先のポートの状態を確認する</p>
	 *
	 * @exception CommControlException 確認に失敗した場合にスローする
	 */
	@Override
	public int checkPortStatus() throws CommControlException {
		checkOpenPort();
		return checkPortStatusImpl();
	}

	/**
	 *	ポート状態の取り出しの実装
	 */
	protected int checkPortStatusImpl() throws CommControlException {
		int iRet = 0;
		int[] aiErrors = new int[1];
		
		aiErrors[0] = 0;

		// The native call fills aiErrors[0] with the port's current error flags.
		if ( !serial.nativeClearCommError(m_iHandle, aiErrors) )
			throw new CommControlException(CommControlConst.PORT_ERROR_NATIVE);

		// When no error is reported, the value last saved in m_iPortError is tested instead; it is
		// then reset to 0, so each saved value is used at most once.
		if ( aiErrors[0] == 0 ) {
			aiErrors[0] = m_iPortError;
		}
		
		// ポートエラー後は初期化
		m_iPortError = 0;

		// Result bits are 1 for framing, 2 for overrun and 4 for parity; other flags such as
		// CE_RXOVER or CE_BREAK are not mapped. Example: flags 0x000C give 1|4 = 5.
		if ( (aiErrors[0] & WinSerialIOConst.CE_FRAME) == WinSerialIOConst.CE_FRAME ) {
			iRet |= 1;
		}
		if ( (aiErrors[0] & WinSerialIOConst.CE_OVERRUN) == WinSerialIOConst.CE_OVERRUN ) {
			iRet |= 2;
		}
		if ( (aiErrors[0] & WinSerialIOConst.CE_RXPARITY) == WinSerialIOConst.CE_RXPARITY ) {
			iRet |= 4;
		}
		
		return iRet;
	}

	/**
	 * <p>機能 : 通信が対応しているパワーステータス取得機能をサポートしていることを示す</p>
	 * <p>詳細 : 常に 1 を返す</p>
	 *
	 * @exception CommControlException この通信方式が対応していない場合などにスローされる
	 */
	@Override
	public int getCapPowerStatus() throws CommControlException 
	{
		// This needs only init, not an open port.
		checkInitialize();
		return 1;
	}

	/**
	 * <p>機能 : 通信が対応している入出力制御機能をサポートしていることを示す</p>
	 * <p>詳細 : 常に 2 を返す</p>
	 *
	 * @exception CommControlException この通信方式が対応していない場合などにスローされる
	 */
	@Override
	public int getFlowControl() throws CommControlException 
	{
		checkInitialize();
		return 2;
	}

	/**
	 * <p>機能 : 現在のフローコントロール設定情報を取得する</p>
	 *
	 * @exception CommControlException 指定されたオプションが不正な場合や、通信が確立されていない場合等にスローされる
	 */
	@Override
	public int getFlowType() throws CommControlException
	{
		checkOpenPort();
		return getFlowTypeImpl();
	}

	/**
	 * フローコントロールの取得の実装
	 */
	protected int getFlowTypeImpl() throws CommControlException {
		int iRet = 0;

		// This reverses setFlowTypeImpl from the cached array, not the device: DTR mode 2 gives
		// type 2, else RTS mode 2 gives type 1, else 0.
		if ( m_aiCommState[4] == 2 )
			iRet = 2;
		else if ( m_aiCommState[5] == 2 )
			iRet = 1;
		
		return iRet;
	}

	/**
	 * <p>機能 : フローコントロール設定の変更を行う</p>
	 *
	 * @exception CommControlException 指定されたオプションが不正な場合や、通信が確立されていない場合等にスローされる
	 */
	@Override
	public void setFlowType(int iFlow) throws CommControlException
	{
		checkOpenPort();
		setFlowTypeImpl(iFlow);
	}

	/**
	 * フローコントロール設定の変更の実装
	 */
	protected void setFlowTypeImpl(int iFlow) throws CommControlException {
		// Returns without a native call when the requested type is already applied;
		// initializePortSetting sets -1 first to get past this.
		if ( this.m_iCurrentFlowType == iFlow )
			return;
	
		// Type 1 puts RTS in handshake mode and watches DSR on output; type 2 puts DTR in
		// handshake mode and watches CTS; type 0 enables both lines and watches neither.
		switch ( iFlow ) {
		case 0:
			this.m_abOverseeState[0]	= false;
			this.m_abOverseeState[1]	= false;
			this.m_aiCommState[4]		= 1;
			this.m_aiCommState[5]		= 1;
			break;
		case 1:
			this.m_abOverseeState[0]	= false;
			this.m_abOverseeState[1]	= true;
			this.m_aiCommState[4]			= 1;
			this.m_aiCommState[5]			= 2;
			break;
		case 2:
			this.m_abOverseeState[0]	= true;
			this.m_abOverseeState[1]	= false;
			this.m_aiCommState[4]			= 2;
			this.m_aiCommState[5]			= 1;
			break;
		case 3:
			throwCommException(CommControlConst.PORT_ERROR_NOTSUPPORT);
			break;
		default:
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}

			// The cached arrays are updated before this call, but m_iCurrentFlowType changes only
			// after it succeeds.
			if ( !serial.nativeSetCommState(m_iHandle, m_abOverseeState, m_aiCommState) )
			throwCommException(CommControlConst.PORT_ERROR_NATIVE, "Failed : WinSerialIO.SetCommState");				

		m_iCurrentFlowType = iFlow;
	}
}
