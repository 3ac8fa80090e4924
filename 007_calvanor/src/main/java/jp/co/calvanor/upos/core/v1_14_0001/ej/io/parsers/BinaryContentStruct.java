/*
 * Holds a print command byte array and a table of statistic counts keyed by ID, and derives two
 * lengths from them. Setting the command or adding a statistic recomputes the lengths, so they are
 * read through getters and never set directly; the error image size is stored separately and
 * affects neither.
 */
package jp.co.calvanor.upos.core.v1_14_0001.ej.io.parsers;

import java.util.Hashtable;

public class BinaryContentStruct {
	protected int m_TransactionLength;
	protected int m_CommandDataLength;
	protected int m_ErrorImageDataSize;

	protected byte[] m_abyCommand;

	protected Hashtable m_objStatistics = new Hashtable();

	public int getTransactionLength() {
		return m_TransactionLength;
	}

	public int getCommandDataLength() {
		return m_CommandDataLength;
	}

	public void setErrorImageSize(int length) {
		m_ErrorImageDataSize = length;
	}

	public int getErrorImageSize() {
		return m_ErrorImageDataSize;
	}

	public void setPrintCommand(byte[] command) {
		m_abyCommand = command;

		// Command length must be refreshed first, since the transaction length is built from it.
		calculateCommandLength();
		calculateTransactionLength();
	}

	public byte[] getPrintCommand() {
		return m_abyCommand;
	}

	public void addStatistics(int statID, int count) {
		// A repeated ID replaces its count, so the table size and the transaction length stay
		// unchanged.
		this.m_objStatistics.put(new Integer(statID), new Integer(count));
		calculateTransactionLength();
	}

	public Hashtable getStatistics() {
		return this.m_objStatistics;
	}

	protected void calculateTransactionLength() {
		// For a 20-byte command and two statistics this gives 12 + 20 + 2*5 = 42; with no command
		// set, only the statistics add to 12.
		m_TransactionLength = 12 + m_CommandDataLength
				+ (m_objStatistics.size() * 5);
	}

	protected void calculateCommandLength() {
		if (m_abyCommand != null) {
			m_CommandDataLength = m_abyCommand.length;
		} else {
			m_CommandDataLength = 0;
		}
	}
}
