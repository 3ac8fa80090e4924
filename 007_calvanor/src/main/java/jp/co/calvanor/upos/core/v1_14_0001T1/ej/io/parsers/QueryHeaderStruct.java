package jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.parsers;

/**
 * The data structure for a query file header.
 */
public class QueryHeaderStruct extends CommonHeaderStruct
{
	/**
	 * Adds no fields; a query header holds only the common names.
	 */
	public QueryHeaderStruct()
	{
	}
}
// End of class QueryHeaderStruct
