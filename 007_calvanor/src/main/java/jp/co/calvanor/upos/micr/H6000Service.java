/*
 * Adapts the simple-device MICR flow to one model through bit 0x04 of the slip function value.
 * That bit decides both whether CapValidationDevice is reported and which end-read command is
 * sent, so the two stay consistent.
 */
package jp.co.calvanor.upos.micr;

import jpos.JposException;

/**
	<p>TM-H6000 MICRデバイス制御クラス
	@see CommonMICRService
	*/
public class H6000Service extends AbstractSimpleDevice {

	// Constructors
	public H6000Service() {
		super();

		// Description（Service）
		m_strDeviceServiceDescription
			= "TM-H6000 MICR Service Driver,Copyright(c) "
				+ "Example Devices Corporation 1999-2007";

		// PhysicalDeviceDescription（起動時）
		m_strPhysicalDeviceDescription
			= "EPSON TM-H6000 MICR";

		// PhysicalDeviceName（起動時）
		m_strPhysicalDeviceName
			= "TM-H6000";
	}

	/**
	  <p>デバイス固有のDevice Enable処理
	  <p>CapValidationDeviceプロパティ値設定の際、紙情報プロパティを
	  参照して設定する。
	  <p>ここではMICR読み取り時PrinterStateからのEnd of Validation
	  が送られてくるタイミングが最適（必要）な場合、
	  CapValidationDeviceプロパティ値をtrueとする。</p>
	*/
	protected void extendDeviceSetting() throws JposException {
		// A clear bit gives false and a set bit gives true, the same test initializeCommand uses.
		if ( ( m_objPrinterInit.getSlipFunction() & 0x04 ) == 0 ) {
			// PrinterStateMICRからの通知がないパターンの処理
			( (MICRProperties)m_objProperties ).setCapValidationDevice( false );
		} else {
			( (MICRProperties)m_objProperties ).setCapValidationDevice( true );
		}

	}

	/**
	  <p>デバイス用コマンド群を初期化する。
	  <p>ここでMICR読み取り終了コマンド設定により、PrinterStateMICRからの
	  End of Validationの通知処理が変化する
	  */
	protected void initializeCommand() {
		// Runs after the superclass so that it replaces the end command built there; the two
		// variants differ only in their final byte, 0x04 or 0x44.
		super.initializeCommand();

		// 初期化時の紙情報プロパティ値を見てコマンドの実行動作を判定
		if ( ( m_objPrinterInit.getSlipFunction() & 0x04 ) == 0 ) {
			// PrinterStateMICRからの通知がないパターンの処理
			m_abyEndMICRRead		= new byte[] { 0x1D, 0x28, 0x47, 0x02, 0x00,
											   0x30, 0x04 };
		} else {
			// PrinterStateMICRからの通知がくるパターンの処理
			m_abyEndMICRRead		= new byte[] { 0x1D, 0x28, 0x47, 0x02, 0x00,
											   0x30, 0x44 };
		}

	}

}
