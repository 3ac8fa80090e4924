package jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.parsers;

import java.util.Hashtable;

/**
 * Data structure of an binary data file
 */
public class BinaryContentStruct
{
	/**
	 * Byte length of the data that would follow this variable
	 */
	protected int m_TransactionLength = 0;
	/**
	 * Byte length of the print command
	 */
	protected int m_CommandDataLength = 0;
	/**
	 * Byte length of the error image file
	 */
	protected int m_ErrorImageDataSize = 0;
	/**
	 * Array of statistical data. Key = Statistic Type (Integer) Value = Statistic Value (Integer)
	 */
	protected Hashtable m_objStatistics = new Hashtable();
	/**
	 * Print command
	 */
	protected byte[] m_abyCommand;

	public BinaryContentStruct()
	{
	}

	public int getTransactionLength()
	{
		return m_TransactionLength;
	}

	public int getCommandDataLength()
	{
		return m_CommandDataLength;
	}

	public void setErrorImageSize(int length)
	{
		m_ErrorImageDataSize = length;
	}

	public int getErrorImageSize()
	{
		return m_ErrorImageDataSize;
	}

	/**
	 * Sets the command length before the transaction length, because the transaction length reads
	 * m_CommandDataLength. A null command counts as length 0.
	 */
	public void setPrintCommand(byte[] command)
	{
		this.m_abyCommand = command;
		calculateCommandLength();
		calculateTransactionLength();
	}

	public byte[] getPrintCommand()
	{
		return m_abyCommand;
	}

	/**
	 * Adds data that pertains to the Statistics definition.
	 */
	public void addStatistics(int statID, int count)
	{
		// Adding an ID that is already present replaces its count, so the size and the transaction
		// length stay the same.
		m_objStatistics.put(new Integer(statID), new Integer(count));
		calculateTransactionLength();
	}

	/**
	 * Returns the live table. Putting entries into it directly does not recalculate the
	 * transaction length.
	 */
	public Hashtable getStatistics()
	{
		return m_objStatistics;
	}

    /**
     * Calculate the transaction length.
     */
	protected void calculateTransactionLength()
	{
		// 12 is the fixed length that exists when a command is attached.
		// Each statistics is 5 bytes
		m_TransactionLength = 12 + this.m_CommandDataLength + m_objStatistics.size() * 5;
	}

    /**
     * Calculate the command length.
     */
	protected void calculateCommandLength()
	{
		if (m_abyCommand != null)
			m_CommandDataLength = m_abyCommand.length;
		else
			m_CommandDataLength = 0;
	}

}
// End of class BinaryContentStruct
