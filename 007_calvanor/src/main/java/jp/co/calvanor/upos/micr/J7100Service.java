package jp.co.calvanor.upos.micr;

/**
 *   This class provides the methods that control the MICR reader.
 */
public class J7100Service extends J7000Service
{
	/**
	 *   Constructor
	 */
	public J7100Service()
	{
		// Only the descriptions differ, and all behaviour comes from J7000Service.
		super();
		m_strDeviceServiceDescription = "TM-J7100 MICR Service Driver,Copyright(c) EXAMPLE VENDOR 1999-2005";
		m_strPhysicalDeviceDescription = "EXAMPLE VENDOR TM-J7100 MICR";
		m_strPhysicalDeviceName = "TM-J7100";
	}
}
