package jp.co.calvanor.upos.core.v1_14_0001.drw;

/**
 * Standard CashDrawer service.
 */
public class StandardService extends CommonCashDrawerService{
	//--------------------------------------------------------
	// Constructor

	/**
	 * An instance is initialized.
	 */
	public StandardService(){
		
		//The standard version of strings is set.
		m_strDeviceServiceDescription =  "Standard CashDrawer Service Driver, Copyright(c) Sample Devices Ltd. 1999-2007";
		// Fixed description strings for this device; the service description is set above.
		m_strPhysicalDeviceDescription = "Standard CashDrawer";
		m_strPhysicalDeviceName = "Standard";
	}

	//--------------------------------------------------------
	// Implement member member.
	/**
	 * The instance variable of CashDrawerDeviceSettings is initialized. 
	 * It is used at the CashDrawer in common.
	 */
	protected void initializeDeviceConfig(){
	}

	/**
	 * Property initializing of CashDrawer device specific. The property which 
	 * is specific to the device that CashDrawerService of the standard version 
	 * has according to this method is set up.
	 */
	protected void initializeDeviceProperties(){
	}
}
