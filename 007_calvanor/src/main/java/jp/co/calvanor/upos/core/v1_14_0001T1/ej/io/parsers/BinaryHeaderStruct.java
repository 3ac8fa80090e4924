package jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.parsers;

/**
 * Structure of the header of a binary data file
 */
public class BinaryHeaderStruct extends CommonHeaderStruct
{
	/**
	 * Defaults to an empty string, so an unset value is written as the bare key "RelationFile".
	 */
	protected String m_RelationFile = "";		// Related marker control file name
	protected int m_logNumber;					// Log number
	protected long m_lastTransaction;			// Position at the end of all data in this file
	protected int m_firstTransaction;			// Position at the start of all data in this file

	public BinaryHeaderStruct()
	{
	}

	public void setRelationFile(String filename)
	{
		m_RelationFile = filename;
	}

	public String getRelationFile()
	{
		return m_RelationFile;
	}

	public void setLogNumber(int number)
	{
		m_logNumber = number;
	}

	public int getLogNumber()
	{
		return m_logNumber;
	}

	public void setLastTransaction(long lastTransaction)
	{
		m_lastTransaction = lastTransaction;
	}

	public long getLastTransaction()
	{
		return m_lastTransaction;
	}

	/**
	 * Takes an int but the getter widens it to long. HeaderParser neither writes nor reads this
	 * value.
	 */
	public void setFirstTransaction(int firstTransaction)
	{
		m_firstTransaction = firstTransaction;
	}

	public long getFirstTransaction()
	{
		return m_firstTransaction;
	}

}
// End of class BinaryHeaderStruct
