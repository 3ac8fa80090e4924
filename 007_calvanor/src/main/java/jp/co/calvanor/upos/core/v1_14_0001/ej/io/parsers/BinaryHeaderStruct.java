/*
 * Adds a relation file name, a log number and first and last transaction values to the inherited
 * header fields, each kept by a plain setter and getter with no checks.
 */
package jp.co.calvanor.upos.core.v1_14_0001.ej.io.parsers;

public class BinaryHeaderStruct extends CommonHeaderStruct {
	/**
	 * Starts as an empty string, not null, until a name is set.
	 */
	protected String m_RelationFile = "";
	protected int m_logNumber;
	protected long m_lastTransaction;
	protected int m_firstTransaction;

	public void setRelationFile(String filename) {
		this.m_RelationFile = filename;
	}

	public String getRelationFile() {
		return this.m_RelationFile;
	}

	public void setLogNumber(int number) {
		m_logNumber = number;
	}

	public int getLogNumber() {
		return m_logNumber;
	}

	public void setLastTransaction(long lastTransaction) {
		this.m_lastTransaction = lastTransaction;
	}

	public long getLastTransaction() {
		return this.m_lastTransaction;
	}

	public void setFirstTransaction(int firstTransaction) {
		m_firstTransaction = firstTransaction;
	}

	/**
	 * Returns the stored int widened to long, to match the last transaction's type.
	 */
	public long getFirstTransaction() {
		return m_firstTransaction;
	}
}
