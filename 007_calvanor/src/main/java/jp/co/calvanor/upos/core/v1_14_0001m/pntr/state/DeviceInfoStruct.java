/*
 * Holds a printer's physical device name, port name and port type. The setters turn null strings
 * into empty strings, so the getters never return null. The port type stays -1 until setPortType
 * is called.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.state;

import jp.co.calvanor.uposcommon.core.v1_14_0001m.util.CommonStruct;

public class DeviceInfoStruct extends CommonStruct {

	private String m_strPhysicalDeviceName = "";
	private String m_strPortName = "";
	private int m_iPortType = -1;
	
	public void setPhysicalDeviceName(String strPhysicalDeviceName) {
		if (strPhysicalDeviceName == null) {
			this.m_strPhysicalDeviceName = "";
		} else {
			this.m_strPhysicalDeviceName = strPhysicalDeviceName;
		}
	}
	public String getPhysicalDeviceName() {
		return m_strPhysicalDeviceName;
	}
	public void setPortName(String strPortName) {
		if( strPortName ==null ){
			m_strPortName = "";
		}
		else {
			m_strPortName = strPortName;
		}
	}
    public String getPortName()
	{
		return m_strPortName;
	}
	
	public void setPortType(int iPortType) {
		m_iPortType = iPortType;
	}
    public int getPortType()
	{
		return m_iPortType;
	}
}
