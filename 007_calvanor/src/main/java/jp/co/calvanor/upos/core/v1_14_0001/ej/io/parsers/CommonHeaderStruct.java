/*
 * Base for journal header structures, holding the log file, device and port names shared by every
 * header. The setters store the given string as is, null included, and the getters return it
 * unchanged.
 */
package jp.co.calvanor.upos.core.v1_14_0001.ej.io.parsers;

/**
 * The data structure for a header.
 */
public abstract class CommonHeaderStruct
{
	/**
	 * Defaults are empty strings, so an unset name is written as the bare key, e.g. "PortName",
	 * never "null".
	 */
	protected String m_FileName = "";			// Log file name
	protected String m_DeviceName = "";			// Name of the device
	protected String m_PortName = "";			// Name of the port

	public CommonHeaderStruct()
	{	}

	public void setFileName(String filename)
	{
		m_FileName = filename;
	}

	public String getFileName()
	{
		return m_FileName;
	}

	public void setDeviceName(String name)
	{
		m_DeviceName = name;
	}

	public String getDeviceName()
	{
		return m_DeviceName;
	}

	public void setPortName(String name)
	{
		m_PortName = name;
	}

	public String getPortName()
	{
		return m_PortName;
	}
}
