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
 * シリアルポートの入出力処理を行います。<br>
 * <p>
 * SerialIOクラスは、オープンされたポートを経由した入出力処理を行います。<br>
 * <br>
 * ～使用上の注意～
 * <ul>
 * <li>SerialIOクラスのportWriteメソッドをBusyタイムアウトする設定にすると
 * DSRフローまたはCTSフローとして動作します。<br>
 * それ以外の場合は、フローを受け付けません。</li>
 * </ul>
 * </p>
 */
public class SerialIO
	extends		CommonPortIO
	implements	SerialPortEventListener{

	/** 通信速度。 */
	protected int				m_iBaudRate				= 9600;

	/** データビット長。 */
	protected int				m_iBitLength			= 8;

	/** パリティ。 */
	protected int				m_iParity				= SerialPort.PARITY_NONE;

	/** ストップビット。 */
	protected int				m_iStopBits				= SerialPort.STOPBITS_1;

	/** フロータイプ。 */
	protected int				m_iFlowType				= 1;

	/** シリアルポート。 */
	protected SerialPort		m_objPort				= null;

	/** 入力ストリーム。 */
	protected InputStream		m_objInStream			= null;

	/** 出力ストリーム。 */
	protected OutputStream		m_objOutStream			= null;

	/** DTR/DSRフローを使用するかを格納する変数。 */
	protected boolean			m_bDtrDsrFlow			= true;

	/** RTS/CTSフローを使用するかを格納する変数。 */
	protected boolean			m_bRtsCtsFlow			= true;

	/** ポートのイベント発生を格納する変数。 */
	protected int				m_iPortEventValue		= 0;

	/** ポートイベント値を格納しているリソースの排他処理用オブジェクト。 */
	protected Object			m_objEventValueLock		= new Object();

	/**
	 * コンストラクタ
	 */
	public SerialIO() {
		super();
	}

	/**
	 * {@link PortInitStruct}クラスに設定された情報でポートを初期化します。<br>
	 * <br>
	 * <p>
	 * ポートの初期化を行います。<br>
	 *
	 * @param pis		ポート初期化に必要な情報を保持した{@link PortInitStruct}クラス。
	 * @exception CommControlException		初期化できなかった場合(初期化済みの場合)。
	 */
	public void init(PortInitStruct pis)
		throws CommControlException {

		// A second init is rejected with error 1. The flag is set only at the end, so a failed
		// validation leaves the object uninitialized and init can be called again.
		if (m_bInitialize) {
			throwCommException(CommControlConst.PORT_ERROR_INITIALIZED);
		}

		// Only SerialInitStruct is accepted. Any other PortInitStruct is rejected with error 8
		// before any setting is taken from it.
		if (!(pis instanceof SerialInitStruct)) {
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}

		// 共通設定参照。
		initializeCommonSettings(pis);

		// 個別設定取得
		SerialInitStruct sis = (SerialInitStruct)pis;

		// 個別設定の妥当性検証。

		validateSetting(sis);
		// Set only after every switch in validateSetting has passed.
		m_bInitialize = true;
	}

	/**
	 * パラメーター妥当性検証処理。<br>
	 *
	 * @param sis		設定パラメータを格納した構造体。
	 * @exception CommControlException
	 * 		軽微なエラーまたは、{@link CommControlException}がスローされた場合、
	 * 		パラメーター設定エラーとしてスローします。
	 */
	protected void validateSetting(SerialInitStruct sis)
		throws CommControlException {

		// 通信速度妥当性検証。
		validateBaudrateSetting(sis);

		// データビット長
		switch (sis.getBitLength()) {
		// Only 7 or 8 data bits are accepted, and any other value gives error 7. Fields assigned
		// by earlier switches keep their new values even if a later switch fails.
		case 7:
			m_iBitLength = SerialPort.DATABITS_7;
			break;
		case 8:
			m_iBitLength = SerialPort.DATABITS_8;
			break;
		default :
			throwCommException(CommControlConst.PORT_ERROR_INIT_INFO);
			break;
		}

		// ストップビット
		switch (sis.getStopBits()) {
		// Stop bits arrive as an index: 0 is one stop bit, 1 is one and a half, 2 is two.
		case 0 :
			m_iStopBits = SerialPort.STOPBITS_1;
			break;
		case 1 :
			m_iStopBits = SerialPort.STOPBITS_1_5;
			break;
		case 2 :
			m_iStopBits = SerialPort.STOPBITS_2;
			break;
		default :
			throwCommException(CommControlConst.PORT_ERROR_INIT_INFO);
			break;
		}

		// パリティ
		switch (sis.getParity()) {
		// Parity arrives as an index from 0 to 4: none, odd, even, mark, space.
		case 0 :
			m_iParity = SerialPort.PARITY_NONE;
			break;
		case 1 :
			m_iParity = SerialPort.PARITY_ODD;
			break;
		case 2 :
			m_iParity = SerialPort.PARITY_EVEN;
			break;
		case 3 :
			m_iParity = SerialPort.PARITY_MARK;
			break;
		case 4 :
			m_iParity = SerialPort.PARITY_SPACE;
			break;
		default :
			throwCommException(CommControlConst.PORT_ERROR_INIT_INFO);
			break;
		}

		// フロータイプ
		switch (sis.getFlowType()) {
		// Only flow types 0, 1 and 2 pass. Type 3 fails here with error 7, so setFlowTypeImpl
		// never sees it during open.
		case 0 :
		case 1 :
		case 2 :
			break;
		default :
			throwCommException(CommControlConst.PORT_ERROR_INIT_INFO);
			break;
		}
		// Stored as the raw index and applied to the flow flags only when the port opens.
		m_iFlowType = sis.getFlowType();
	}

	/**
	 * 通信速度に関するパラメーター設定処理。<br>
	 *
	 * <p>
	 * 通信速度は検証せずにそのまま設定します。<br>
	 * </p>
	 *
	 * @param sis		設定パラメータを格納した構造体。
	 */
	protected void validateBaudrateSetting(SerialInitStruct sis) {
		// No range check is done here. An unsupported rate shows up only in portOpen, as error 7
		// from setSerialPortParams.
		m_iBaudRate = sis.getBaudRate();
	}

	/**
	 * 設定された情報でポートをオープンします。<br>
	 *
	 * {@link #init(PortInitStruct)}で設定した情報に従ってポートをオープンします。<br>
	 * <br>
	 * すでにオープンされている時は、例外をスローします。<br>
	 *
	 * @exception CommControlException		オープンできなかった場合。
	 */
	public void portOpen()
		throws CommControlException {

		checkInitialize();

		// Opening twice is rejected with error 11 before any port is touched.
		if (m_bOpen) {
			throwCommException(CommControlConst.PORT_ERROR_ALREADYOPEN);
		}

		// シリアルポートをオープン。
		openSerialPort();

		// 設定を行う
		try {
			// If applying the settings fails, the port that was just opened is closed again, so
			// the fields are null and m_bOpen stays false. A later portOpen can then retry.
			initializePortSetting();
		} catch(CommControlException cce) {
			closeSerialPort();
			throw cce;
		}

		// フラグON
		m_bOpen = true;
	}

	/**
	 * シリアルポートをオープンします。<br>
	 *
	 * @exception CommControlException		オープンできなかった場合。
	 */
	protected void openSerialPort()
		throws CommControlException {

		CommPort objPort = null;

		try {
			// ポートIDの取得。
			CommPortIdentifier cpi = null;
			cpi = CommPortIdentifier.getPortIdentifier(m_strPortName);

			// オープン
			objPort = cpi.open("EPSON SerialIO Control", 25);

			m_objPort = (SerialPort)objPort;
		} catch (NoSuchPortException nspe) {
			m_objPort = null;
			throwCommException(CommControlConst.PORT_ERROR_BADPORT);
		} catch (PortInUseException piue) {
			m_objPort = null;
			throwCommException(CommControlConst.PORT_ERROR_PORTUSED);
		} catch (ClassCastException e) {
			// シリアルポート（SerialPort）にキャストできない
			if (objPort != null) {
				// The identifier named a port that is not a serial port. That port is released
				// here and reported as error 3, the same as an unknown name.
				objPort.close();
				objPort = null;
			}
			throwCommException(CommControlConst.PORT_ERROR_BADPORT);
		}

		// ストリームよみこみ
		try {
			// If either stream cannot be obtained, the port is closed and all three fields are
			// reset, so no half-open state remains.
			m_objInStream = m_objPort.getInputStream();
			m_objOutStream = m_objPort.getOutputStream();
		} catch (IOException ie) {
			m_objInStream = null;
			m_objOutStream = null;
			m_objPort.close();		// エラーの場合もポートをクローズする
			m_objPort = null;
			throwCommException(CommControlConst.PORT_ERROR_STREAM);
		}
	}

	/**
	 * シリアルポート独自設定を行います。<br>
	 *
	 * <p>
	 * オープン処理で必要なポートの設定を行います。<br>
	 * </p>
	 * @exception CommControlException
	 * 		パラメータを設定できなかった場合、パラメータ設定エラーとしてスローします。
	 */
	protected void initializePortSetting()
		throws CommControlException {

		// -------------------------------------------
		// 	基本パラメータの設定
		// -------------------------------------------
		try {
			// The argument order follows javax.comm: rate, data bits, stop bits, parity. The
			// receive timeout set here is the default, which portReadImpl changes only for the
			// length of one call.
			m_objPort.setSerialPortParams(
						m_iBaudRate, m_iBitLength, m_iStopBits, m_iParity
			);
			m_objPort.enableReceiveTimeout(m_iInputTimeout);
		} catch (UnsupportedCommOperationException ucoe) {
			throwCommException(CommControlConst.PORT_ERROR_INIT_INFO);
		}

		// フロー制御 DTRとRTS信号をONにして初期化する。
		m_objPort.setDTR(true);
		m_objPort.setRTS(true);
		setFlowTypeImpl(m_iFlowType);

		// イベントリスナー設定。
		try {
			// javax.comm allows one listener per port. If registration fails, serialEvent never
			// runs and checkPortStatus always returns 0.
			m_objPort.addEventListener(this);
		} catch (Exception e) {
			// 登録できない場合は無視する。
		}

		// イベントを取得。
		m_objPort.notifyOnFramingError(true);
		m_objPort.notifyOnOverrunError(true);
		m_objPort.notifyOnParityError(true);

	}

	/**
	 * ポートのクローズをします。<br>
	 *
	 * {@link CommPortIO#portOpen()}でオープンしたポートをクローズします。<br>
	 * <br>
	 * すでにクローズされている場合は、例外をスローします。<br>
	 *
	 * @exception CommControlException		クローズできなかった場合。
	 */
	public void portClose()
		throws CommControlException {

		// クローズ処理可能かのチェック
		checkOpenPort();

		// インスタンス変数のリセット
		m_bOpen = false;

		// シリアルポートをクローズ。
		closeSerialPort();
	}

	/**
	 * シリアルポートをクローズします。
	 */
	protected void closeSerialPort() {
		// This assumes m_objPort is non-null, which holds only after a successful openSerialPort.
		// The listener is removed before close.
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
	 * 再接続をします。<br>
	 *
	 * 指定したポートを再接続します。
	 * @exception CommControlException 再接続できなかった場合。
	 */
	public void portReconnect()
		throws CommControlException {

		// This only checks that the port is open. While the port is open, the reconnect loop in
		// StatusProcessThread ends on its first call.
		checkOpenPort();
	}

	/**
	 * リセットをします。<br>
	 *
	 * 指定したポートをリセットします。<br>
	 * @exception CommControlException リセットできなかった場合。
	 */
	public void portReset()
		throws CommControlException {

		// This only checks that the port is open. The port itself is not reset.
		checkOpenPort();
	}

	/**
	 * データを出力します。<br>
	 *
	 * <p>
	 * ポートにデータを出力します。<br>
	 * <p>
	 *
	 * @param abyData		出力するデータ。(出力するサイズ以上のバイト数。)
	 * @param iOffset		出力開始位置のアドレス。
	 * @param iOutputLength	出力サイズ。
	 *
	 * @exception CommControlException		書き込みに失敗した場合。
	 * @return 書き込んだ長さ。
	 */
	public int portWrite(byte[] abyData ,int iOffset, int iOutputLength)
		throws CommControlException {

		// ポートがオープンされているかチェック
		checkOpenPort();

		// The configured output timeout is used as the busy wait limit.
		return portWriteImpl(abyData, iOffset, iOutputLength, m_iOutputTimeout);
	}

	/**
	 * データをバッファ経由で出力します。<br>
	 *
	 * <p>
	 * ポートにデータを出力します。<br>
	 * <p>
	 *
	 * @param abyData		出力するデータ。(出力するサイズ以上のバイト数。)
	 * @param iOffset		出力開始位置のアドレス。
	 * @param iOutputLength	出力サイズ。
	 * @param iTimeout タイムアウト時間(ms)。
	 * @return 書き込んだ長さ。
	 * @exception CommControlException		書き込みに失敗した場合。
	 */
	public int portWrite(byte[] abyData ,int iOffset, int iOutputLength, int iTimeout)
		throws CommControlException {

		// ポートがオープンされているかチェック
		checkOpenPort();

		// ライトメソッドコール
		return portWriteImpl(abyData, iOffset, iOutputLength, iTimeout);
	}

	/**
	 * データをバッファ経由で出力します。<br>
	 *
	 * <p>
	 * ポートにデータを出力します。
	 * </p>
	 *
	 * @param abyData		出力するデータ。(出力するサイズ以上のバイト数。)
	 * @param iOffset		出力開始位置のアドレス。
	 * @param iOutputLength	出力サイズ。
	 * @param iTimeout タイムアウト時間(ms)。
	 * @return 書き込んだ長さ。
	 * @exception CommControlException		書き込みに失敗した場合。
	 */
	protected int portWriteImpl(byte[] abyData ,int iOffset, int iOutputLength, int iTimeout)
		throws CommControlException {

		// 送信バッファのデータ長
		int iWriteLen = 0;

		// パラメータチェック
		if(( abyData == null ) ||
			( iOffset < 0 ) || ( iOutputLength <= 0 ) || ( iTimeout < 0 )) {
			// Rules: data must be non-null, offset at least 0, length above 0 and timeout at least
			// 0. Anything else gives error 8.
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}

		// The range must fit in the array. With a 10-byte array, offset 4 and length 6 pass, but
		// length 7 fails.
		if (abyData.length < (iOffset + iOutputLength)) {
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}

		// 出力サイズを制限する。
		int iNewOutputLength = iOutputLength;

		// At most one buffer's worth is written per call, so callers must loop on the returned
		// count. With a buffer size of 10, a 25-byte request writes 10 bytes and returns 10.
		if (m_iOutputBufferSize < iOutputLength) {
			iNewOutputLength = m_iOutputBufferSize;
		}

		// フローチェック。
		long lEndTime = System.currentTimeMillis() + iTimeout;
		// Polls every 50 ms while a selected handshake line is low. On timeout it returns 0 and
		// writes nothing. With flow type 0 both flags are false and no wait happens.
		while ( (m_bDtrDsrFlow &&  !m_objPort.isDSR()) || (m_bRtsCtsFlow &&  !m_objPort.isCTS()) ) {
			// タイムアウトしていたら出力を中止します。
			if (lEndTime <= System.currentTimeMillis()) return 0;

			// Sleep処理
			try {
				Thread.sleep(50);
			} catch (Exception e) {
				//	タイムアウト時間になるまでループを続行する。
			}
		}

		// データを出力。
		try {
			// If write throws, the method returns 0, but the flush below still runs.
			m_objOutStream.write(abyData, iOffset, iNewOutputLength);
			iWriteLen = iNewOutputLength;
		} catch (IOException ie) {
			// 出力できなかった場合。
		}

		// バッファのメッセージを書き込み終了させるまでループ

		boolean bWriteEnd = false;
		// Flush is retried until it succeeds or the timeout has passed.
		while (bWriteEnd == false) {
			try	{
				m_objOutStream.flush();
				bWriteEnd = true;
			} catch (IOException ie2) {
				// 失敗しても何もしない。
				if (lEndTime <= System.currentTimeMillis()) break;
			}
		}
		return iWriteLen;
	}

	/**
	 * データを読み込みます。<br>
	 *
	 * <p>
	 * ポートからデータを読み込みます。
	 * </p>
	 *
	 * @param abyDataBuffer		データを読み込むためのバッファ。
	 * @param iLength			一度に読み込むサイズ。
	 *
	 * @exception CommControlException		読み込みに失敗した場合。
	 * @return abyDataBuffer
	 * 				abyDataBufferに書き込まれたバイトのインデックス
	 * 				（abyDataBufferの0番目からの位置）+1が戻ります。
	 * 				ゼロ以下の値が返された場合は読み込みに失敗しています。
	 */
	public int portRead(byte[] abyDataBuffer, int iLength)
					throws CommControlException {

		// ポートがオープンされているかチェック
		checkOpenPort();

		return portReadImpl(abyDataBuffer, iLength, m_iInputTimeout);
	}

	/**
	 * データを読み込みます。
	 * タイムアウト時のみ本体設定の値より一時的に変更して受信します。
	 *
	 * <p>
	 * ポートからデータを読み込みます。<br>
	 * </p>
	 *
	 * @param abyDataBuffer		データを読み込むためのバッファ。
	 * @param iLength			一度に読み込むサイズ。
	 * @param	iTimeout			受信タイムアウト(ms)。
	 * @exception CommControlException		読み込みに失敗した場合。
	 * @return abyDataBuffer
	 * 				abyDataBufferに書き込まれたバイトのインデックス
	 * 				（abyDataBufferの0番目からの位置）+1が戻ります。
	 * 				ゼロ以下の値が返された場合は読み込みに失敗しています。
	 */
	public int portRead(byte[] abyDataBuffer, int iLength, int iTimeout)
					throws CommControlException {

		// ポートがオープンされているかチェック
		checkOpenPort();

		// メイン受信処理呼び出し。
		return portReadImpl(abyDataBuffer, iLength, iTimeout);
	}

	/**
	 * データを読み込みます。
	 * タイムアウト時のみ本体設定の値より一時的に変更して受信します。
	 *
	 * <p>
	 * ポートからデータを読み込みます。<br>
	 * </p>
	 *
	 * @param abyDataBuffer		データを読み込むためのバッファ。
	 * @param iLength			一度に読み込むサイズ。
	 * @param	iTimeout			受信タイムアウト(ms)。
	 * @exception CommControlException		読み込みに失敗した場合。
	 * @return abyDataBuffer
	 * 				abyDataBufferに書き込まれたバイトのインデックス
	 * 				（abyDataBufferの0番目からの位置）+1が戻ります。
	 * 				ゼロ以下の値が返された場合は読み込みに失敗しています。
	 */
	protected int portReadImpl(byte[] abyDataBuffer, int iLength, int iTimeout)
					throws CommControlException {

		// パラメータチェック
		if ((abyDataBuffer == null) || (iLength <= 0) || (iTimeout < 0)) {
			// Rules: the buffer must be non-null, length above 0 and timeout at least 0. Anything
			// else gives error 8.
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}

		//データサイズ不正
		if (abyDataBuffer.length < iLength) {
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}

		// 読み込みサイズ決定。
		int iReadLength = iLength;

		// A read never asks for more than the input buffer size, even if the caller's buffer is
		// larger.
		if (iLength > m_iInputBufferSize) {
			// バッファサイズ以上の読み込みは出来ないように制限する。
			iReadLength = m_iInputBufferSize;
		}

		// タイムアウト設定する場合
		boolean bSetTimeout = false;
		// The port timeout is changed only when it differs from the default, and it is restored
		// after the loop. If setting it fails, the read uses the default timeout.
		if (m_iInputTimeout != iTimeout) {
			try {
				// タイムアウトを設定する。
 				m_objPort.enableReceiveTimeout(iTimeout);
 				bSetTimeout = true;
			} catch (Exception e) {
			}
		}

		// データ受信。
		int iReadDataLength = 0;
        int iReadData = 0;

		while (iReadDataLength < iReadLength) {
			try {
				iReadData = 0;
				// The first byte comes from a blocking read, bounded by the receive timeout. After
				// that, reading continues only while bytes are already available. The call returns
				// one burst rather than waiting to fill iLength.
				if (
					(m_objInStream.available() > 0)
					|| (iReadDataLength <= 0)) {

					// データ受信。
					iReadData = m_objInStream.read();

					// A negative read, such as a receive timeout, ends the loop and keeps the
					// bytes already stored.
					if (iReadData >= 0) {
						// 正常データを受信できた場合。
  						abyDataBuffer[iReadDataLength] = (byte)(0xff & iReadData);
  						iReadDataLength++;
					} else {
						// 読み込みエラー。
						break;
					}

				} else {
					// 受信完了。
					break;
				}

			} catch (IOException ie) {
				break;
			}
		}

		// タイムアウトリセット。
		if (bSetTimeout) {
			try {
 				m_objPort.enableReceiveTimeout(m_iInputTimeout);
			} catch (Exception e) {
			}
		}

		// After an empty read with m_bSleepRead set, the call pauses 25 ms so a caller polling in
		// a loop does not spin.
		if((iReadDataLength == 0) && m_bSleepRead) {
			try {
				Thread.sleep(25);
			} catch (InterruptedException ie) {
				// 何もしない。
			}
		}

		// 受信データを戻す。
		return iReadDataLength;
	}

	/**
	 * 指定したポートを初期化(クリア)します。<br>
	 *
	 * 指定したポートを初期化(クリア)します。<br>
	 * <br>
	 * <br>
	 * @param iClear 初期化タイプ。
	 *	<ul>
	 *		<li>コンスタントテーブルCommonPortConst.CLEAR_INPUT<br>
	 *			読み込みデータを全てクリアします。<br>
	 *			現在までに読み込んだデータは破棄されます。</li>
	 *		<li>コンスタントテーブルCommonPortConst.CLEAR_OUTPUT<br>
	 *			送信データを全てクリアします。</li>
	 * </ul>
	 * @exception CommControlException	初期化できなかった場合。
	 */
	public void portClear(int iClear)
		throws CommControlException {

		// This only checks that the port is open. No buffered data is discarded.
		checkOpenPort();
	}

	/**
	 * ポートのIOコントロールを行います。<br>
	 *
	 * ポートのIOコントロールを行います。<br>
	 *
	 * @param cis  外来アプリケーションにより設定された値。
	 * @exception CommControlException 外来アプリケーションエラー。
	 */
	public void portIoControl(CommonIOStruct cis)	throws CommControlException {

		checkOpenPort();

		// A null struct is rejected with error 8. Any other struct is accepted without further
		// action.
		if (cis == null) {
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
		}
	}

	/**
	 * 電源状態を調べるメソッドです。<br>
	 *
	 * @return	電源オン	：	{@link CommPowerConst#COMM_POWER_ONLINE}<br>
	 *			電源オフ	：	{@link CommPowerConst#COMM_POWER_OFFLINE}<br>
	 */
	public int checkPowerStatus()
		throws CommControlException {

		checkOpenPort();

		// A nonzero result is re-polled for up to 100 ms, waiting m_iOfflineRetryIntervalTime
		// between polls, and the last result is returned. With a 30 ms interval that is about four
		// extra polls.
		int iPower = subCheckPowerStatus();

		if (iPower != 0) {

			long	lEndTime;
			Object	objLockObject;
			// リトライ
			lEndTime = System.currentTimeMillis() + 100L;

			// This is a local lock that nothing notifies, so each wait lasts the full interval
			// unless the thread is interrupted.
			objLockObject = new Object();

			while(
				(iPower != 0) &&
				(System.currentTimeMillis() < lEndTime)) {
				// 再試行間隔だけ待つ
				try {
					synchronized (objLockObject) {
						objLockObject.wait(m_iOfflineRetryIntervalTime);
					}
				} catch (InterruptedException ie) {
				}
				iPower = subCheckPowerStatus();
			}
		}

		return iPower;
	}

	/**
	 * 電源状態を調べるメソッドです。<br>
	 *
	 * @return	電源の状態
	 *			正常 : 0
	 *			異常 : DSRオフ、CTSオフを示すビットの組み合わせ
	 */
	protected int subCheckPowerStatus()
		throws CommControlException {

		// フローに従い電源をチェックする
		int iStatus = 0;
		// Both lines are checked whatever the configured flow. Bit 1 means DSR is low and bit 2
		// means CTS is low, so both low gives 3.
		if(m_objPort.isDSR() == false) {
			iStatus |= 1;
		}
		if(m_objPort.isCTS() == false) {
			iStatus |= 2;
		}
		if (iStatus == 0) {
			iStatus = 0;
		}
		return iStatus;
	}

	/**
	 * フローに従い、電源状態を調べるメソッドです。<br>
	 *
	 * @return	電源の状態
	 *			正常 : CommPowerConst.COMM_POWER_ONLINE
	 *			異常 : CommPowerConst.COMM_POWER_OFFLINE
	 */
	public int checkPowerStatus(int iFlow)
		throws CommControlException {

		checkOpenPort();

		int iStatus = 0;
		// Flow 0 returns the bitmask from checkPowerStatus(). Flow 1 or 2 checks a single line and
		// returns 3 when it is low, 0 otherwise.
		switch (iFlow) {
		case 0:
			iStatus = checkPowerStatus();
			break;
		case 1:
			// ＤＳＲによるフロー設定の場合
			if (m_objPort.isDSR() == false) {
				iStatus = 3;
			}
			break;
		case 2:
			// ＣＴＳによるフロー設定の場合
			if (m_objPort.isCTS() == false) {
				iStatus = 3;
			}
			break;
		default:
			// エラーの場合
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
			break;
		}

		return iStatus;
	}

	/**
	 * ポートの状態を調べるメソッドです。<br>
	 *
	 * @return		エラー状態によって下記の値を返す。
	 *		<br>　　　オーバランエラー ： CommPortConst.COMM_PORT_ERROR_OVERRUN
	 *		<br>　　　読み込みエラー	 ： CommPortConst.COMM_PORT_ERROR_READ
	 *		<br>　　　ノーエラー		 ： CommPortConst.COMM_PORT_ERROR_NONE
	 */
	public int checkPortStatus()
			throws CommControlException {
		// ポートのオープン判定
		checkOpenPort();

		// 状態のチェック
		return checkPortStatusImpl();
	}

	/**
	 * ポートの状態を調べるメソッドです。<br>
	 *
	 * @return		エラー状態によって下記の値を返す。<br>
	 *				<br>　　　オーバランエラー ： CommPortConst.COMM_PORT_ERROR_OVERRUN
	 *				<br>　　　読み込みエラー	 ： CommPortConst.COMM_PORT_ERROR_READ
	 *				<br>　　　ノーエラー		 ： CommPortConst.COMM_PORT_ERROR_NONE
	 */
	protected int checkPortStatusImpl()
		throws CommControlException {
			int iRet = 0;

		// Reading and clearing happen under the same lock as serialEvent, so no event falls
		// between them and each error is reported once.
		synchronized(m_objEventValueLock) {
			iRet = m_iPortEventValue;
			m_iPortEventValue = 0;
		}

		return iRet;
	}

	/**
	 * フロー変更。  <br>
	 *
	 * <p>
	 * 指定されたフローに変更する。<br>
	 * </p>
	 * @param iFlow		フロー。
	 * @exception CommControlException	指定されたフローに設定できない場合。
	 */
	public void setFlowType(int iFlow) throws CommControlException {
		checkOpenPort();

		setFlowTypeImpl(iFlow);
	}

	/**
	 * ポートのフロー状態を取得するメソッドです。<br>
	 *
	 * @return		フロー状態
	 * @exception CommControlException	フロー状態が取得できなかった場合。
	 */
	public int getFlowType() throws CommControlException {
		checkOpenPort();

		return getFlowTypeImpl();
	}

	/**
	 * ポートのフロー状態を取得するメソッドです。<br>
	 *
	 * @return		フロー状態
	 * @exception CommControlException	フロー状態が取得できなかった場合。
	 */
	protected int getFlowTypeImpl() throws CommControlException {
		int iRet = 0;

		// RTS/CTS is checked first. setFlowTypeImpl never sets both flags, so the result equals
		// the last accepted flow index: 0, 1 or 2.
		if (m_bRtsCtsFlow) {
			iRet = 2;
		} else if (m_bDtrDsrFlow){
			iRet = 1;
		}
		return iRet;
	}

	/**
	 * ポートのフロー状態を設定するメソッドです。<br>
	 * @param	iFlow		フローの種類。
	 *				<ul>
	 *				<li>フロータイプなし ：{@link CommPortConst#COMM_USE_AUTOMATIC}<br>
	 *				<li>DTR/DSRフロー	   ：{@link CommPortConst#COMM_USE_DSR_SIGNAL}<br>
	 *				<li>RTS/CTSフロー	   ：{@link CommPortConst#COMM_USE_CTS_SIGNAL}<br>
	 *				</ul>
	 * @exception CommControlException	フロー状態が設定できなかった場合。
	 */
	protected void setFlowTypeImpl(int iFlow) throws CommControlException {
		// 0 uses no flow, 1 waits on DSR, 2 waits on CTS. 3 is reported with error 9.
		switch(iFlow) {
		case 0:
			// フロー使用しない
			m_bRtsCtsFlow = false;
			m_bDtrDsrFlow = false;
			break;
		case 1:
			// ＤＳＲによるフロー設定の場合
			m_bRtsCtsFlow = false;
			m_bDtrDsrFlow = true;
			break;
		case 2:
			// ＣＴＳによるフロー設定の場合
			m_bRtsCtsFlow = true;
			m_bDtrDsrFlow = false;
			break;
		case 3:	// 自動設定
			// 自動設定はできない。
            throwCommException(CommControlConst.PORT_ERROR_NOTSUPPORT);
		default:
			// エラーの場合
			throwCommException(CommControlConst.PORT_ERROR_PARAM);
			break;
		}
	}

	/**
	 * ポートの電源取得ができるかどうかを返します。
	 *
	 * @return		電源取得可能		：	{@link CommPowerConst#COMM_POWER_CAP_GET}<br>
	 *			電源取得不可		：	{@link CommPowerConst#COMM_POWER_CAP_NONE}<br>
	 */
	public int getCapPowerStatus()
			throws CommControlException {
		checkInitialize();

		// Returns 1 regardless of the line states. Only initialization is required.
		return 1;
	}

	/**
	 * 設定されたフローの種類を返します。
	 *
	 * @return		フローの種類。
	 */
	public int getFlowControl() throws CommControlException {
		checkInitialize();

		// Returns 2 whatever flow type was configured or set later.
		return 2;
	}

	/**
	 * ポートイベントを通知します。<br>
	 *
	 * <p>
	 * ポートマネージャからのイベント通知を受け取ります。
	 * </p>
	 */
	public void serialEvent(SerialPortEvent serialPortEvent) {
		// Runs on the port's event thread. Bits are OR'd until checkPortStatus clears them:
		// framing 1, overrun 2, parity 4. For example, overrun plus parity reads as 6. Other event
		// types are ignored.
		synchronized(m_objEventValueLock) {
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
