package jp.co.calvanor.upos.ej.io.parsers;

/**
 * Structure holding the content of a marker.
 * 
 */
public class MarkerContentStruct
{
	/**
	 * Name of the marker.
	 */
	protected String m_MarkerName = "";
	
	/**
	 * Log number of the marker.
	 */
	protected int m_LogNumber;
	
	/**
	 * Position of the marker.
	 */
	protected long m_MarkerPosition;

	/**
	 * Empty constructor of the class.
	 */
	public MarkerContentStruct()
	{
	}

	/**
	 * Set the marker name.
	 * @param markerName - name of the marker.
	 */
	public void setMarkerName(String markerName)
	{
		// The name must not contain ':', because assembleMarkerContent joins fields with ':' and
		// parsing rejects more than three parts.
		m_MarkerName = markerName;
	}
	
	/**
	 * Retrieve the marker name
	 * @return the name of the marker.
	 */
	public String getMarkerName()
	{
		return m_MarkerName;
	}
	
	/**
	 * Set the log number
	 * @param logNumber - the log number of the marker
	 */
	public void setLogNumber(int logNumber)
	{
		// This is the second field of the marker content string.
		m_LogNumber = logNumber;
	}
	
	/**
	 * Retrieve the log number
	 * @return the log number of the marker
	 */
	public int getLogNumber()
	{
		return m_LogNumber;
	} 

	/**
	 * Set the marker position
	 * @param markerPosition - the position of the marker
	 */
	public void setMarkerPosition(long markerPosition)
	{
		// The field is long, but parseMarkerContent reads it with Integer.parseInt, so text beyond
		// int range fails to parse.
		m_MarkerPosition = markerPosition;
	}
	
	/**
	 * Retrieve the marker position
	 * @return the position of the marker
	 */
	public long getMarkerPosition()
	{
		return m_MarkerPosition;
	} 
}
