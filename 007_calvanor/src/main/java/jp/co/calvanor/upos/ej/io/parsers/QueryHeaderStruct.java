package jp.co.calvanor.upos.ej.io.parsers;

/**
 * Structure holding the header of a query file.
 * 
 */
public class QueryHeaderStruct extends CommonHeaderStruct
{
	/**
	 * Empty constructor of the class
	 */
	public QueryHeaderStruct()
	{
	}

}
