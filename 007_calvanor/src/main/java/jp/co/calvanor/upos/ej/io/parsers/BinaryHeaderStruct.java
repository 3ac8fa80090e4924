package jp.co.calvanor.upos.ej.io.parsers;

/**
 * Structure holding the header of a binary file.
 * 
 */
public class BinaryHeaderStruct extends CommonHeaderStruct
{
	/**
	 * File name of the marker file
	 */
	protected String m_RelationFile = "";

	/**
	 * Current log number stored in the binary file
	 */
	protected int m_logNumber;
	
	/**
	 * Last transaction stored in the binary file
	 */
	protected long m_lastTransaction;
	
	/**
	 * Position of the first transaction stored in the binary file
	 */
	protected int m_firstTransaction;

	/**
	 * Emptry constructor of the class.
	 */
	public BinaryHeaderStruct()
	{
	}

	/**
	 * Set the file name of the marker file to be associated with the
	 * binary file.
	 * @param strRelationFile - the file name of the marker file.
	 */
	public void setRelationFile(String strRelationFile)
	{
		// Written straight after the "RelationFile" tag by HeaderParser.assembleBinaryHeader, with
		// no separator.
		m_RelationFile = strRelationFile;
	}

	/**
	 * Retrieve the file name of the associated marker file.
	 * @return the file name of the marker file.
	 */
	public String getRelationFile()
	{
		return m_RelationFile;
	}

	/**
	 * Set the log number of the binary file
	 * @param logNumber - the log number
	 */
	public void setLogNumber(int logNumber) {
		// Read back with Integer.parseInt, so only decimal int text round-trips through the
		// header.
		m_logNumber = logNumber;		
	}
	
	/**
	 * Retrieve current log number stored in the binary file
	 * @return the current log number
	 */
	public int getLogNumber() {
		return m_logNumber;		
	}

	/**
	 * Set the last transaction
	 * @param lastTransaction - the last transaction stored in the binary file
	 */
	public void setLastTransaction(long lastTransaction) {
		// Stored after the "LastTransaction" tag and parsed back with Long.parseLong.
		m_lastTransaction = lastTransaction;					
	}
	
	/**
	 * Retrieve the last transaction stored in the binary file 
	 * @return last transaction of the binary file
	 */
	public long getLastTransaction() {
		return m_lastTransaction;						
	}
	
	/**
	 * Set the first transaction
	 * @param firstTransaction - the first transaction of the binary file
	 */
	public void setFirstTransaction(int firstTransaction) {
		// HeaderParser neither writes nor parses this field, so it is not kept in the header
		// lines.
		m_firstTransaction = firstTransaction;					
	}
	
	/**
	 * Retrieve the first transaction stored in the binary file 
	 * @return first transaction of the binary file
	 */
	public long getFirstTransaction() {
		// The int field is widened to long on return.
		return m_firstTransaction;						
	}	
}
