/*
 * Subclass of U220Service whose constructor only replaces the service and physical device
 * description strings, adding no other behaviour.
 */
package jp.co.calvanor.upos.core.v1_13_0002.pntr;

import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;

public class U220AService extends U220Service implements UPOSPOSPrinterConst {
	/**
	 * コンストラクタです
	 */
	public U220AService() {
		m_strDeviceServiceDescription = "TM-U220A Printer JavaPOS Service Driver, Copyright(c) " +
				"ACME DEVICES LTD. " + "2003-2004";
		m_strPhysicalDeviceDescription = "ACME TM-U220A Printer";
	}
}
