package jp.co.calvanor.upos.ej.io.parsers;

/**
 * Structure holding the header of a marker file.
 * 
 */
public class MarkerHeaderStruct extends CommonHeaderStruct
{
	/**
	 * Empty constructor for the class.
	 */
	public MarkerHeaderStruct()
	{
	}
}
