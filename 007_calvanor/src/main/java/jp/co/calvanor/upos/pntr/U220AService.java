/*
 * Declares a printer service that reuses all behaviour of U220Service and only replaces the
 * device-service and physical-device description strings in its constructor.
 */
package jp.co.calvanor.upos.pntr;

//-----------------------------------------------------------------------------
/**
 * U220A Service
 */
//-----------------------------------------------------------------------------
public class U220AService extends U220Service implements UPOSPOSPrinterConst {
	
	//-----------------------------------------------------------------------
	// CONSTRUCTOR
	//-----------------------------------------------------------------------
	
	//-----------------------------------------------------------------------
	/**
	 * Constructor
	 */
	//-----------------------------------------------------------------------
	public U220AService() {
		// The superclass constructor runs first, so the two assignments below take precedence over
		// any value it gives these description fields.
		super();
		m_strDeviceServiceDescription = "TM-U220A Printer JavaPOS Service Driver, Copyright(c) Sample Vendor Co. 2003-2004";
		m_strPhysicalDeviceDescription = "Sample Vendor TM-U220A Printer";
	}
}
