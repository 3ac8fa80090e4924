package jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.parsers;

/**
 * The data structure for a markerfile header.
 */
public class MarkerHeaderStruct extends CommonHeaderStruct
{
	/**
	 * Adds no fields; a marker header holds only the common names.
	 */
	public MarkerHeaderStruct()
	{
	}
}
// End of class MarkerHeaderStruct
