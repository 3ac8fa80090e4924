/*
 * Subclasses the receipt printer service, changing only the service and physical device
 * description strings it reports.
 */
package jp.co.calvanor.upos.pntr;

public class U210BService extends U210Service {

	public U210BService() {
		// Set after the superclass constructors run, so these values replace any descriptions they
		// assigned.
		m_strDeviceServiceDescription = "TM-U210B Printer JavaPOS Service Driver, Copyright(c) Acme Devices Ltd. 1999-2004";
		
		m_strPhysicalDeviceDescription = "ACME TM-U210B Printer";
		
	}

}
