package jp.co.calvanor.upos.ej.io.parsers;

/**
 * Common structure for file headers.
 * 
 */
public abstract class CommonHeaderStruct
{

	/**
	 * File name of the file for this header.
	 */
	protected String m_FileName = "";

	/**
	 * Device name where the file should be linked to.
	 */
	protected String m_DeviceName = "";

	/**
	 * Port name.
	 */
	protected String m_PortName = "";

	/**
	 * Construct the class.
	 */
	protected CommonHeaderStruct()
	{
	}


	/**
	 * Set the file name of the file for this header.
	 * @param filename - the name of the file for this header.
	 */
	public void setFileName(String filename)
	{
		// HeaderParser appends the value directly after the tag and reads back the rest of the
		// line, so the value must stay on one line.
		m_FileName = filename;
	}

	/**
	 * Retrieve the file name of the file for this header.
	 * @return the name of the file for this header.
	 */
	public String getFileName()
	{
		return m_FileName;
	}

	/**
	 * Set the device name for this header.
	 * @param name - The device name for this header, which should be linked with.
	 */
	public void setDeviceName(String name)
	{
		// Fields start as "", so an unset name is written as the bare tag.
		m_DeviceName = name;
	}

	/**
	 * Retrieve the device name for this header, which should be linked with.
	 * @return the device name for this header, which should be linked with.
	 */
	public String getDeviceName()
	{
		return m_DeviceName;
	}

	/**
	 * Set the port name
	 * @param name - the name of the printer port
	 */
	public void setPortName(String name)
	{
		// A null name would be written as the text "null" by string concatenation.
		m_PortName = name;
	}

	/**
	 * Retrieve the port name
	 * @return the name of the printer port.
	 */
	public String getPortName()
	{
		return m_PortName;
	}

}
