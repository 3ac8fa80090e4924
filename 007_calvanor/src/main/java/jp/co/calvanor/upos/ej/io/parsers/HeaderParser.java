package jp.co.calvanor.upos.ej.io.parsers;

import jp.co.calvanor.upos.ej.EJException;

/**
 * Parser for parsing/assembling headers.
 *
 */
public class HeaderParser
{
	/**
	 * Static string to indicate file name in the header.
	 */
	protected static final String FILE_NAME = "FileName";

	/**
	 * Static string to indicate associated file name in the header.
	 */
	protected static final String RELATION_FILE = "RelationFile";

	/**
	 * Static string to indicate device name in the header.
	 */
	protected static final String DEVICE_NAME = "DeviceName";

	/**
	 * Static string to indicate port name in the header.
	 */
	protected static final String PORT_NAME = "PortName";

	/**
	 * Static string to indicate log number in the header.
	 */	
	protected static final String LOG_NUMBER = "LogNumber";

	/**
	 * Static string to indicate last transaction in the header.
	 */
	protected static final String LAST_TRANSACTION = "LastTransaction";	
	
	/**
	 * Static string to indicate Epson ADK in the header.
	 */
	protected static final String EPSON_ADK =
		"EPSON JavaPOS ADK ElectronicJournal";

	/**
	 * Static string to indicate the header type in the header.
	 */
	protected static final String TYPE = "Type=";

	/**
	 * Static string to indicate the marker file type in the header.
	 */
	protected static final String MARKER_FILE_TYPE = "MarkerControlFile";

	/**
	 * Static string to indicate the binary file type in the header.
	 */
	protected static final String BINARY_FILE_TYPE = "StoredDataFile";

	/**
	 * Static string to indicate the query file type in the header.
	 */
	protected static final String QUERY_FILE_TYPE = "ExtractedFile";

	/**
	 * Singleton that returns the instance of the class.
	 */
	private static HeaderParser m_Object;

	/**
	 * Private constructor of the class.
	 */
	private HeaderParser()
	{
	}

	/**
	 * Singleton that returns the instance of the class.
	 * @return the instance of the class.
	 */
	public static HeaderParser getInstance()
	{
		// Every method is static, so this instance carries no state.
		if (m_Object == null)
		{
			m_Object = new HeaderParser();
		}

		return m_Object;
	}

	/**
	 * Assemble a header in the QueryHeader format.
	 * @param header - the QueryHeader structure.
	 * @return the String array.
	 */
	public static String[] assembleQueryHeader(QueryHeaderStruct header)
	{
		// Tags have no separator, so a file name "a.txt" becomes "FileNamea.txt".
		String[] retString = new String[5];

		retString[0] = EPSON_ADK;
		retString[1] = TYPE + QUERY_FILE_TYPE;
		retString[2] = FILE_NAME + header.getFileName();
		retString[3] = DEVICE_NAME + header.getDeviceName();
		retString[4] = PORT_NAME + header.getPortName();

		return retString;
	}

	/**
	 * Parse header from a query file.
	 * @param rawHeader - array of Strings read from a query file.
	 * @return a QueryHeaderStruct class containing parsed header information.
	 * @exception EJException - error reading the query file.
	 */
	public static QueryHeaderStruct parseQueryHeader(String[] rawHeader)
		throws EJException
	{
		QueryHeaderStruct headerStruct = new QueryHeaderStruct();

		// rawHeader must hold at least two lines. Line 0 must match exactly, while line 1 only has
		// to contain "Type=ExtractedFile".
		if (!rawHeader[0].equals(EPSON_ADK) || rawHeader[1].indexOf(TYPE +
			QUERY_FILE_TYPE) < 0)
		{
			//can only happen, when the file is corrupt, or the function
			//is called for a wrong file.
			throw new EJException(3, "Error verifying query file header");
		}

		// Tag lines may come in any order. A missing tag leaves its field "", and any other line,
		// including an empty one, rejects the header.
		for (int i = 2; i < rawHeader.length; i++)
		{
			String Line = rawHeader[i];

			if (Line.startsWith(FILE_NAME))
			{
				headerStruct.setFileName(Line.substring(FILE_NAME.length()));
			}
			else if (Line.startsWith(DEVICE_NAME))
			{
				headerStruct.setDeviceName(Line.substring(DEVICE_NAME.length()));
			}
			else if (Line.startsWith(PORT_NAME))
			{
				headerStruct.setPortName(Line.substring(PORT_NAME.length()));
			}
			else
			{
				//this is only possible, if the file is corrupt.
				throw new EJException(3, "Error verifying query file header");
			}
		}

		return headerStruct;
	}

	/**
	 * Assemble a header in the MarkerHeader format.
	 * @param header - the MarkerHeader structure.
	 * @return the String array.
	 */
	public static String[] assembleMarkerHeader(MarkerHeaderStruct header)
	{
		String[] retString = new String[5];

		retString[0] = EPSON_ADK;
		retString[1] = TYPE + MARKER_FILE_TYPE;
		retString[2] = FILE_NAME + header.getFileName();
		retString[3] = DEVICE_NAME + header.getDeviceName();
		retString[4] = PORT_NAME + header.getPortName();

		return retString;
	}

	/**
	 * Parse header from a marker file.
	 * @param rawHeader - array of Strings read from a marker file.
	 * @return a MarkerHeader class containing parsed header information.
	 * @exception EJException - error reading the marker file.
	 */
	public static MarkerHeaderStruct parseMarkerHeader(String[] rawHeader)
		throws EJException
	{
		MarkerHeaderStruct headerStruct = new MarkerHeaderStruct();

		// The same rules as the query header apply, with "Type=MarkerControlFile" required on line
		// 1.
		if (!rawHeader[0].equals(EPSON_ADK) || rawHeader[1].indexOf(TYPE +
			MARKER_FILE_TYPE) < 0)
		{
			//This is only possible, if the file is corrupt, or
			//the function is called, using a wrong file.
			throw new EJException(3, "Error verifying marker file header");
		}

		for (int i = 2; i < rawHeader.length; i++)
		{
			String Line = rawHeader[i];

			if (Line.startsWith(FILE_NAME))
			{
				headerStruct.setFileName(Line.substring(FILE_NAME.length()));
			}
			else if (Line.startsWith(DEVICE_NAME))
			{
				headerStruct.setDeviceName(Line.substring(DEVICE_NAME.length()));
			}
			else if (Line.startsWith(PORT_NAME))
			{
				headerStruct.setPortName(Line.substring(PORT_NAME.length()));
			}
			else
			{
				//This is only possible, if the file is corrupt.
				throw new EJException(3, "Error verifying marker file header");
			}
		}

		return headerStruct;
	}

	/**
	 * Assemble a header in the BinaryHeader format.
	 * @param header - the BinaryHeaderStruct structure.
	 * @return the String array.
	 */
	public static String[] assembleBinaryHeader(BinaryHeaderStruct header)
	{
		// Eight lines in a fixed order, although the parser accepts the tag lines in any order.
		// The first transaction is not written.
		String[] retString = new String[8];

		retString[0] = EPSON_ADK;
		retString[1] = TYPE + BINARY_FILE_TYPE;
		retString[2] = FILE_NAME + header.getFileName();
		retString[3] = RELATION_FILE + header.getRelationFile();
		retString[4] = DEVICE_NAME + header.getDeviceName();
		retString[5] = PORT_NAME + header.getPortName();
		// Produces lines such as "LogNumber3" and "LastTransaction120".
		retString[6] = LOG_NUMBER + header.getLogNumber();
		retString[7] = LAST_TRANSACTION + header.getLastTransaction();
		return retString;
	}

	/**
	 * Parse header from a binary file.
	 * @param rawHeader - array of Strings read from a binary file.
	 * @return a BinaryHeaderStruct class containing parsed header information.
	 * @exception EJException - error reading the binary file.
	 */
	public static BinaryHeaderStruct parseBinaryHeader(String[] rawHeader)
		throws EJException
	{
		BinaryHeaderStruct headerStruct = new BinaryHeaderStruct();

		if (!rawHeader[0].equals(EPSON_ADK) || rawHeader[1].indexOf(TYPE +
			BINARY_FILE_TYPE) < 0)
		{
			//This is only possible, if the file is corrupt, or
			//the function is called, using a wrong file.
			throw new EJException(3, "Error verifying log image file header");
		}

		// The try also catches NumberFormatException from the numeric tags and the EJException
		// below, and reports all of them as the same error.
		try
		{
			for (int i = 2; i < rawHeader.length; i++)
			{
				String Line = rawHeader[i];

				if (Line.startsWith(FILE_NAME))
				{
					headerStruct.setFileName(Line.substring(FILE_NAME.length()));
				}
				else if (Line.startsWith(RELATION_FILE))
				{
					// Matched before DeviceName and the other tags, though none of these tags is a
					// prefix of another, so order does not change the result.
					headerStruct.setRelationFile(Line.substring(RELATION_FILE.length()));
				}
				else if (Line.startsWith(DEVICE_NAME))
				{
					headerStruct.setDeviceName(Line.substring(DEVICE_NAME.length()));
				}
				else if (Line.startsWith(PORT_NAME))
				{
					headerStruct.setPortName(Line.substring(PORT_NAME.length()));
				}
				else if (Line.startsWith(LOG_NUMBER)) 
				{
					headerStruct.setLogNumber(Integer.parseInt(Line.substring(LOG_NUMBER.length())));
				}
				else if (Line.startsWith(LAST_TRANSACTION)) 
				{
					headerStruct.setLastTransaction(Long.parseLong(Line.substring(LAST_TRANSACTION.length())));
				}
				else
				{
					//this is only possible, if the file is corrupt.
					throw new EJException(3, "Error verifying log image file header");
				}
			}
		}
		catch (Exception ex)
		{
			throw new EJException(3, "Error verifying log image file header");
		}

		return headerStruct;
	}
}
