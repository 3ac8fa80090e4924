/*
 * A concrete drawer service with fixed description strings. Its device-specific config and
 * property hooks do nothing, so it runs entirely on the common behavior.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.drw;

public class StandardService extends CommonCashDrawerService
{
	public StandardService()
	{
		super();

		// Driver依存項目の設定 //
		m_strDeviceServiceDescription	= "Standard CashDrawer Service Driver, Copyright(c) Sample Devices Ltd. 1999-2007";
		m_strPhysicalDeviceDescription	= "Standard CashDrawer";
		m_strPhysicalDeviceName			= "Standard";
	}
	
	protected void initializeDeviceConfig()
	{
	}
	
	protected void initializeDeviceProperties()
	{
	}
}
