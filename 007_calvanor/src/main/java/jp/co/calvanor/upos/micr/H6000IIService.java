/*
 * Adds all-sensor-out handling to the H6000 service: a JPOS_E_ILLEGAL error with extended code
 * 1005, seen while waiting for MICR data, sets a flag, and the next endMICRProcess then cancels
 * the read instead of ending it.
 */
package jp.co.calvanor.upos.micr;

import jpos.JposConst;
import jpos.JposException;

/**
	<p>TM-H6000II MICRデバイス制御クラス</p>
	@see H6000Service
	*/
public class H6000IIService extends H6000Service {

	protected boolean m_bAllSensorOut;

	// Constructors
	public H6000IIService() {
		super();
		m_bAllSensorOut = false;

		// Description（Service）
		m_strDeviceServiceDescription = "TM-H6000II MICR Service Driver,"
									  + "Copyright(c) Example Devices Corporation 1999-2007";

		// PhysicalDeviceDescription（起動時）
		m_strPhysicalDeviceDescription = "EPSON TM-H6000II MICR";

		// PhysicalDeviceName（起動時）
		m_strPhysicalDeviceName = "TM-H6000II";

	}

	/**
	  <p>デバイス固有のMICR読み取り処理を終了する。
	 */
	protected void endMICRProcess() {
		if ( m_bAllSensorOut ) {
			cancelMICRProcess();
		} else {
			super.endMICRProcess();
		}
		// The flag is reset after either branch, so it affects a single read.
		m_bAllSensorOut = false;
	}
	
	/**
	 <p>MICRデータ受信待ち中のエラー処理を行う。
	 <p>Error系イベントとErrorMICR系イベントをキューイングする。
	 <p>エラー状況が解消されていない場合は、ErrorMICR系イベントのみをキューイングする。
	 */
	protected void checkWaitingError() throws JposException {
		// エラーが発生したかチェック
		try {
			checkPrinterCondition( 6 );
		} catch( JposException jex ) {
			int iErrorCode = jex.getErrorCode();
			int iErrorCodeExtended = jex.getErrorCodeExtended();

			// Every error still marks the data as received and queues an event; only this pair
			// sets the flag.
			if ( ( iErrorCode == JposConst.JPOS_E_ILLEGAL ) &&
				 ( iErrorCodeExtended == 1005 ) ) {
				// Printer NoPaperReadyエラー
				m_bAllSensorOut = true;
			}

			m_bMICRDataReceived = true;
			queueErrorEvent( iErrorCode, iErrorCodeExtended );
		}
	}
}
