/*
 * Runs the receive loop for one port, reading bytes on a background thread and passing them to the
 * registered callbacks. initializeThread, called by start before the thread runs, copies the read
 * interval, input buffer size and input timeout from the port init struct, so setPortInitStruct
 * must come before start. Each pass reads into the buffer, checks the port status, fires event
 * type 3 for a nonzero status and then event type 1 when bytes arrived.
 */
package jp.co.calvanor.pos.comm.v4_0001;

import jp.co.calvanor.pos.comm.CommControlException;

/**
 * 受信スレッド管理クラス
 */
public class ReadProcessThread extends PortProcessThread {
	
	/**
	 * 受信バッファ
	 */
	protected byte[] m_abyDataBuffer;

	/** 受信データ読み込み時のサイズ */
	protected int	m_iLength;

	/** 受信時のスレッド処理のタイムアウト時間 */
	protected int	m_iTimeout;

	/**
	 * コンストラクタ
	 * 受信バッファの初期化後、必要な情報を設定する
	 */
	public ReadProcessThread() {

		// バッファの初期化
		m_abyDataBuffer	= new byte[0];
		m_iLength		= 4096;
		m_iTimeout		= 1000;

	}

	/**
	 * 受信制御定数を設定する<br>
	 * 受信バッファの設定
	 * @param iLength 受信バッファに設定する値
	 */
	protected void setLength(int iLength) {
		m_iLength = iLength;
		// The buffer is replaced rather than resized, so its length always matches m_iLength;
		// until initializeThread runs it is empty.
		m_abyDataBuffer = new byte[m_iLength];
	}

	/**
	 * 通信入力時のタイムアウト値を設定する
	 * コントロールクラスから受信時のスレッド処理のタイムアウトを設定する。
	 * 最大1000ms設定する。
	 * @param iTimeout 受信時のタイムアウト時間
	 */
	protected void setTimeout(int iTimeout) {
		// Caps the timeout at 1000 ms, so 5000 becomes 1000 and 100 stays 100; zero or negative
		// values pass unchanged.
		if (iTimeout > 1000) {
			m_iTimeout = 1000;
		} else {
			m_iTimeout = iTimeout;
		}
	}

	/** 以下、オーバーライド・メソッド群 */
	/** スレッド初期化メソッド */
	@Override
	protected void initializeThread() {
		m_iThreadInterval = m_objPortInitStruct.getReadThreadInterval();
		setLength(m_objPortInitStruct.getInputBufferSize() );
		setTimeout(m_objPortInitStruct.getInputTimeout() );
	}
	
	/** スレッド実行メソッド */
	@Override
	protected void threadProcess() {
		CommDataEvent	objCommDataEvent;
		CommPortEvent	objCommPortEvent;

		int				iReadDataCount = 0;
		int				iCurrentPortStatus = 0;

		try {
			/* ポートからデータを読み込む。 */
			iReadDataCount = m_objBasePortIO.portRead(
												m_abyDataBuffer,
												m_abyDataBuffer.length,
												m_iTimeout );
			
			/* 読み取りデータ数が0の場合でも、ポートステータスの確認を行う。*/
			try {
				/* ポートの状態をチェックする。*/
				iCurrentPortStatus = m_objBasePortIO.checkPortStatus();
	
				// The status check also runs when no bytes were read, and it runs before the data
				// event.
				if(iCurrentPortStatus != 0){
					/* ポートにエラーが起きた場合、ポートイベントを発生させる。*/
					objCommPortEvent = new CommPortEvent( iCurrentPortStatus, m_objBasePortControl );
					/* ポートイベントの処理を行う。*/
					fireEventsForCallback( 3, objCommPortEvent );
				}
			}
			catch(CommControlException e){
				/* 何もしない。*/
			}

			if(iReadDataCount > 0) {
				/* データイベントのデータを作成する。*/
				objCommDataEvent = new CommDataEvent( m_abyDataBuffer, iReadDataCount, m_objBasePortControl );
				/* データイベントを発生させる。*/
				fireEventsForCallback( 1, objCommDataEvent );
			}
		} catch(CommControlException cce){
			// A failed read still triggers a status check, so port errors are reported even when
			// no data is read.
			try {
				/* ポートの状態をチェックする。*/
				iCurrentPortStatus = m_objBasePortIO.checkPortStatus();
	
				if(iCurrentPortStatus != 0){
					/* ポートにエラーが起きた場合、ポートイベントを発生させる。*/
					objCommPortEvent = new CommPortEvent( iCurrentPortStatus, m_objBasePortControl );
					/* ポートイベントの処理を行う。*/
					fireEventsForCallback( 3, objCommPortEvent );
				}
			}catch (CommControlException e1){
				/* 何もしない。*/
			}
		}
	}
}
