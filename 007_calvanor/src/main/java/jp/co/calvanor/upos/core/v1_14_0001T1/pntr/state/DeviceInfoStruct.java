/*
 * Holds a printer's physical device name, port name and port type. The string setters store an
 * empty string for null, so the getters never return null, and the port type stays -1 until it is
 * set.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommonStruct;

public class DeviceInfoStruct extends CommonStruct
{
	private String m_strPhysicalDeviceName = "";
	private String m_strPortName = "";
	/**
	 * -1 means no port type has been set.
	 */
	private int    m_iPortType = -1;

	public DeviceInfoStruct()
	{
		super();
	}

	public void setPhysicalDeviceName( String strPhysicalDeviceName )
	{
		if( strPhysicalDeviceName == null )
		{
			m_strPhysicalDeviceName = "";
		}
		else
		{
			m_strPhysicalDeviceName = strPhysicalDeviceName;
		}
	}

	public String getPhysicalDeviceName()
	{
		return m_strPhysicalDeviceName;
	}

	public void setPortName( String strPortName )
	{
		if( strPortName == null )
		{
			m_strPortName = "";
		}
		else
		{
			m_strPortName = strPortName;
		}
	}

	public String getPortName()
	{
		return m_strPortName;
	}


	public void setPortType( int iPortType )
	{
		m_iPortType = iPortType;
	}

	public int getPortType()
	{
		return m_iPortType;
	}
}
