/*
 * Drives MICR check reading for devices that need no insertion-mode commands: waiting for
 * insertion only records state 1120, and the read is a single command that is prefixed with the
 * clamp-time command and sent in one write. Ending sends a fixed end command and waits for state
 * 1124, falling back to a cancel command and an unknown-mode reset on any failure.
 * initializeCommand must run before a read, since the read bytes embed m_iCheckType.
 */
package jp.co.calvanor.upos.micr;

import jp.co.calvanor.upos.pntr.state.PrinterStateException;
import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposException;

/**
	<p>単機能排紙機対応用基底クラス
	*/
public abstract class AbstractSimpleDevice extends CommonMICRService {
	// WaitInsert or MICR Unknownコマンド
	protected byte[] m_abyCancelWaitInsert			= null;
	protected byte[] m_abyEject						= null;
	protected byte[] m_abyMICRRead					= null;
	protected byte[] m_abyEndMICRRead				= null;
	protected byte[] m_abyCancelMICR				= null;

	/**
	  <p>デバイス用コマンド群を初期化する。
	  */
	protected void initializeCommand() {
		super.initializeCommand();
		m_abyCancelWaitInsert	= new byte[] { 0x10, 0x05, 0x03 };
		m_abyEject				= new byte[] { 0x0C };
		// 20 bytes in all; the last byte is m_iCheckType as it was when this runs.
		m_abyMICRRead			= new byte[] { 0x1B, 0x4A, 0x00,
											   0x1C, 0x28, 0x66, 0x08, 0x00,
											   0x00, ( byte ) 0xFF, 0x01, 0x01, 0x02, 0x01,
											   0x03, 0x01, 0x1C, 0x61, 0x30,
											   ( byte ) ( m_iCheckType & 0xFF ) };
		m_abyEndMICRRead		= new byte[] { 0x1C, 0x61, 0x31 };
		m_abyCancelMICR			= new byte[] { 0x10, 0x14, 0x08, 0x01,
											   0x03, 0x14, 0x01, 0x06, 0x02, 0x08 };
	}

	/**
	  <p>PrinterをWaitInsertionモードにする。
	  <p>Printerの状態としてはUnknown状態のまま、変更はしない。
	  */
	protected void changeWaitInsertionMode() throws JposException {
		// Only the recorded state changes; nothing is sent, and state-update failures are ignored.
		try {
			m_objMICRState.setMICRSelect( 1120 );
		} catch( IllegalParameterException ex ) {
		} catch( PrinterStateException ex ) {
		}
	}

	/**
	  <p>PrinterのWaitInsertionモードを解除する。
	  */
	protected void cancelWaitInsertionMode() throws JposException {
		changeUnknownMode();
	}

	/**
	  <p>PrinterがNoPaperReady状態の場合、ClampEject処理として排紙処理を行う
	  */
	protected void changeEjectMode() throws JposException {
		checkPrinterCondition();
		outputData( m_abyEject );
		try {
			m_objMICRState.setMICRSelect( 1125 );
		} catch( IllegalParameterException ex ) {
		} catch( PrinterStateException ex ) {
		}
	}

	/**
	  <p>デバイスのMICR読み取り処理を開始する。
	 */
	protected void startMICRProcess() throws JposException {
		checkPrinterCondition();

		try {
			m_objMICRState.setMICRSelect( 1123 );
		} catch( IllegalParameterException ex ) {
		} catch( PrinterStateException ex ) {
		}

		// クランプ・時間安定待ちコマンドを加える
		int iClampLength = m_abyClampTimeCommand.length;
		int iReadLength = m_abyMICRRead.length;
		// The clamp-time command comes first; for example, a 5-byte clamp command gives a 25-byte
		// buffer with the 20 read bytes starting at index 5.
		byte[] abyMICRRead = new byte[ iClampLength + iReadLength ];
		System.arraycopy( m_abyClampTimeCommand, 0,
						  abyMICRRead, 0, iClampLength );
		System.arraycopy( m_abyMICRRead, 0,
						  abyMICRRead, iClampLength, iReadLength );

		// Set before sending so the incoming data is accepted; it is undone, and the state reset,
		// if the send fails.
		setMICRDataWaitMode( true );
		try {
			outputData( abyMICRRead, true , true );
			abyMICRRead = null;
		} catch( JposException ex ) {
			setMICRDataWaitMode( false );
			changeUnknownMode();
			throw ex;
		}
	}

	/**
	  <p>MICR読み取り処理を終了する
	 */
	protected void endMICRProcess() {
		try {
			outputData( m_abyEndMICRRead );

			// StateMICRが「読み取り完了」になるのを待つ
			int iSlipState = 1124;
			// Any failure here falls back to cancelMICRProcess, so this method never throws.
			waitMICRStateChange( iSlipState, 10000 );
		} catch( JposException jex ) {
			cancelMICRProcess();
		}
	}

	/**
	 <p>MICR読み取り処理をキャンセルする。</p>
	 */
	protected void cancelMICRProcess() {
		try {
			// Send errors are ignored so the unknown-mode reset always happens.
			outputData( m_abyCancelMICR, false );
		} catch( JposException jex ) {
		}
		changeUnknownMode();
	}
}
