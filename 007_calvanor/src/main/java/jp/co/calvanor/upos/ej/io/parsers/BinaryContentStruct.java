package jp.co.calvanor.upos.ej.io.parsers;

import java.util.Hashtable;

/**
 * Structure holding the binary content of a transaction.
 * 
 */
public class BinaryContentStruct
{
	/**
	 * Length of the whole transaction.
	 */
	protected int m_TransactionLength;

	/**
	 * Length of the print command.
	 */
	protected int m_CommandDataLength;

	/**
	 * Error image data size
	 */
	protected int m_ErrorImageDataSize;

	/**
	 * Print Command data.
	 */
	protected byte[] m_abyCommand;

	/**
	 * Statistics of the transaction.
	 */
	protected Hashtable	m_objStatistics = new Hashtable();

	/**
	 * Empty constructor of the class.
	 */
	public BinaryContentStruct()
	{
	}

	/**
	 * Retrieve the transaction length
	 * @return the transaction length.
	 */
	public int getTransactionLength()
	{
		return m_TransactionLength;
	}

	/**
	 * Retrieve the command data length in bytes.
	 * @return the length of the command data.
	 */
	public int getCommandDataLength()
	{
		return m_CommandDataLength;
	}

	/**
	 * Set the size of the error image.
	 * @param lSize - the size of the image in bytes.
	 */
	public void setErrorImageSize(int lSize)
	{
		// The error image size is written as its own header field but never enters the transaction
		// length.
		m_ErrorImageDataSize = lSize;
	}

	/**
	 * Retrieve the size of the error image
	 * @return the size of the error image in bytes.
	 */
	public int getErrorImageSize()
	{
		return m_ErrorImageDataSize;
	}

	/**
	 * Set the print command for the transaction.
	 * @param abyCommand - the print command as byte array.
	 */
	public void setPrintCommand(byte[] abyCommand)
	{
		// Order matters here, because calculateTransactionLength reads m_CommandDataLength, so the
		// command length must be refreshed first.
		m_abyCommand = abyCommand;
		calculateCommandLength();
		calculateTransactionLength();
	}

	/**
	 * Retrieve the print command for the transaction
	 * @return the print command of the transaction as byte array.
	 */
	public byte[] getPrintCommand()
	{
		return m_abyCommand;
	}

	/**
	 * Add a statistics item to the header.
	 * @param lStatID - the ID of the statistic item.
	 * @param lStatValue - the value of the statistic item.
	 */
	public void addStatistics(int lStatID, int lStatValue)
	{
		m_objStatistics.put(new Integer(lStatID), new Integer(lStatValue));
		// The total is recomputed because the item count may change. Re-adding an existing ID only
		// replaces its value and leaves the count as it was.
		calculateTransactionLength();
	}

	/**
	 * Retrieve the statistics as Hashtable.
	 * @return the statistics as Hashtable.
	 */
	public Hashtable getStatistics()
	{
		return m_objStatistics;
	}

	/**
	 * Helper function to calculate the transaction length from the
	 * length of the statistics item and the Command data.
	 */
	protected void calculateTransactionLength()
	{
		// three 4-byte length fields, the command data and 5 bytes per statistic item
		m_TransactionLength = 12 +
								(m_CommandDataLength) +
								(m_objStatistics.size() * 5);
	}

	/**
	 * Helper function to calculate the command data length in bytes.
	 */
	protected void calculateCommandLength()
	{
		if (m_abyCommand != null)
		{
			m_CommandDataLength = m_abyCommand.length;
		}
		else
		{
			// A null command counts as zero bytes. For example, a 10-byte command with 2
			// statistics gives 12 + 10 + 2 * 5 = 32.
			m_CommandDataLength = 0;
		}
	}

}
