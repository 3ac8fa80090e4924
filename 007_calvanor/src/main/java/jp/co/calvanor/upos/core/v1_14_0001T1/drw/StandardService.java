/*
 * Cash drawer service with fixed description strings and empty device-specific hooks, so it runs
 * on the common behaviour alone.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.drw;

public class StandardService extends CommonCashDrawerService {
	public StandardService() {
		m_strDeviceServiceDescription   = "Standard CashDrawer Service Driver, Copyright(c) Sample Devices Ltd. 1999-2007";
		m_strPhysicalDeviceDescription = "Standard CashDrawer";
		m_strPhysicalDeviceName = "Standard";
	}
	
	protected void initializeDeviceConfig() {}
	
	protected void initializeDeviceProperties() {
	}
	
}
