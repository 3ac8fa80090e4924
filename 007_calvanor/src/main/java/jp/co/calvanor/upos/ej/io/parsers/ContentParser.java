package jp.co.calvanor.upos.ej.io.parsers;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import jp.co.calvanor.upos.ej.EJException;
import jp.co.calvanor.upos.stat.StatisticsConst;
import jp.co.calvanor.uposcommon.util.ByteArray;

/**
 * Parser for parsing/assembling of marker content, binary content and statistics.
 * 
 */
public class ContentParser
{

	/**
	 * List that contains all valid statistic ID's.
	 * Needed for parsing content.
	 */
	protected static final ArrayList m_listStatisticID = new ArrayList();

	/**
	 * Singleton to access the class.
	 */
	private static ContentParser m_Object;

	/**
	 * Constructor of the class.
	 */
	private ContentParser()
	{
		// Collects the public int constants of StatisticsConst that lie strictly between 2000 and
		// 2999. Fields that are not ints make getInt throw and are skipped.
		Class objType = StatisticsConst.class;

		Field[] fieldarray = objType.getFields();

		for (int i = 0; i < fieldarray.length; i++)
		{
			Field field = fieldarray[i];

			try
			{
				int tempField = field.getInt(null);

				if ((tempField > 2000) && (tempField < 2999))
				{
					// The list is static but is filled only here, so parseStatistics rejects every
					// item until getInstance has run once.
					m_listStatisticID.add(new Integer(tempField));
				}
			}
			catch (Exception e)
			{
			}
		}
	}

	/**
	 * Singleton method to retrieve instance of the class.
	 * @return instance of the class.
	 */
	public static ContentParser getInstance()
	{
		if (m_Object == null)
		{
			m_Object = new ContentParser();
		}

		return m_Object;
	}


	/**
	 * Parse a marker file.
	 * @param rawContent - the marker file itself.
	 * @return a MarkerContentStruct class containing parsed header information.
	 * @exception EJException - error reading the marker file.
	 */
	public static MarkerContentStruct parseMarkerContent(String rawContent)
		throws EJException
	{
		if (rawContent == null)
		{
			// Null input yields null rather than an exception.
			return null;
		}

		MarkerContentStruct contentStruct = new MarkerContentStruct();
		// The format is "name:log:position", for example "M1:3:120", so the marker name must not
		// contain ':'.
		String[] parsedStrings = rawContent.split(":");

		if (parsedStrings.length > 3)
		{
			throw new EJException(2, "Error parsing marker file content");
		}

		// Fewer than three parts, or non-numeric numbers, land in the catch and become the same
		// EJException.
		try
		{
			contentStruct.setMarkerName(parsedStrings[0]);
			contentStruct.setLogNumber(Integer.parseInt(parsedStrings[1]));
			contentStruct.setMarkerPosition(Integer.parseInt(parsedStrings[2]));
		}
		catch (Exception ex)
		{
			throw new EJException(2, "Error parsing marker file content");
		}

		return contentStruct;
	}

	/**
	 * Assemble the marker content string.
	 * @param contentStruct - the MarkerContentStruct structure.
	 * @return the marker content as String.
	 */
	public static String assembleMarkerContent(MarkerContentStruct contentStruct)
	{

		String retString = "";

		retString = retString + contentStruct.getMarkerName() + ":";
		retString = retString + contentStruct.getLogNumber() + ":";
		retString = retString + contentStruct.getMarkerPosition();

		return retString;
	}

	/**
	 * Assemble the bytes which have to be stored in the binary file.
	 * @param contentStruct - the structure containing the transaction data.
	 * @return the byte array.
	 * @exception EJException 
	 */
	public static byte[] assembleBinaryContent(BinaryContentStruct contentStruct)
		throws EJException
	{
		// The layout is 4-byte transaction length, 4-byte command length, 4-byte error image size,
		// 5 bytes per statistic, then the command. parseBinaryContent reads in this order.
		ByteArray retBytes = new ByteArray();

		//Transaction Length
		retBytes.append(toBytes(contentStruct.getTransactionLength(), 4));
		//Length of the command data.
		retBytes.append(toBytes(contentStruct.getCommandDataLength(), 4));
		//Error image data size
		retBytes.append(toBytes(contentStruct.getErrorImageSize(), 4));

		byte tempbyte[] = assembleStatistics(contentStruct);

		retBytes.append(tempbyte);
		// The statistics must come before the command, since the parser derives their length from
		// the two length fields.
		retBytes.append(contentStruct.getPrintCommand());

		return retBytes.getBytes();
	}

	/**
	 * Parse a binary part of a log image file.
	 * @param abyContent - the bytes to be parsed.
	 * @return BinaryContentStruct containing information of the bytes.
	 * @exception EJException - error parsing the byte array.
	 */
	public static BinaryContentStruct parseBinaryContent(byte[] abyContent)
		throws EJException
	{
		BinaryContentStruct contentStruct = new BinaryContentStruct();

		ByteArrayInputStream contentStream = new ByteArrayInputStream(abyContent);

		//Get whole Transaction Length
		byte[] transacSize = new byte[4];

		contentStream.read(transacSize, 0, 4);

		int transaclength = toInt(transacSize);

		// The stored total must equal the whole array length, which rejects truncated or padded
		// input.
		if (transaclength != abyContent.length)
		{
			throw new EJException(2, "Error parsing log image file content");
		}

		//Get length of the command data.
		byte[] commandSize = new byte[4];

		contentStream.read(commandSize, 0, 4);

		int commandlength = toInt(commandSize);

		//Get error image size
		byte[] errorImageSize = new byte[4];

		contentStream.read(errorImageSize, 0, 4);

		contentStruct.setErrorImageSize(toInt(errorImageSize));

		//Get statistics information

		int statisticsLength = transaclength - commandlength - 12;

		// Derived as total minus command minus 12. For example, 32 - 10 - 12 = 10 bytes, which is
		// two items.
		byte[] statisticsInfo = new byte[statisticsLength];

		contentStream.read(statisticsInfo, 0, statisticsLength);

		parseStatistics(statisticsInfo, contentStruct);

		// Duplicate IDs collapse in the Hashtable, so the item count drops and this check fails.
		if (commandlength != transaclength - 12 -
			(contentStruct.getStatistics().size() * 5))
		{
			throw new EJException(2, "Error parsing log image file content");
		}

		byte[] command = new byte[commandlength];

		contentStream.read(command, 0, commandlength);

		contentStruct.setPrintCommand(command);

		return contentStruct;
	}

	/**
	 * Convert a byte sequence to integer, with byte[0] containing the lowest
	 * base 2^7 exponent.
	 * @param inputInBytes - the byte array containing the bytes.
	 * @return the integer value.
	 * @exception EJException.
	 */
	public static int toInt(byte[] inputInBytes)
		throws EJException
	{
		int alength = inputInBytes.length;

		// An empty array has no digits and is rejected.
		if (alength < 1)
		{
			throw new EJException(19,
				"Length is less than zero");
		}

		int iret = 0;

		for (int i = 0; i < alength; i++)
		{
			// Each byte is one base-128 digit, least significant first. For example, {5,1,0,0}
			// gives 5 + 1 * 128 = 133.
			iret += inputInBytes[i] * (int) Math.pow(2.0D * 64.0D, i);
		}

		return iret;
	}


	/**
	 * Convert the parameter value into a byte sequence with byte[0]
	 * containing the lowest base 2^7 exponent.
	 * @param value - value to be converted.
	 * @param length - number of bytes, the value should contain. This is equal
	 * to the length of the byte array.
	 * @return a this point non-normalized byte array.
	 * @exception EJException.
	 */
	protected static byte[] toBytes(int value, int length)
		throws EJException
	{
		// For length 4 the limit is 128^3 = 2097152. Values up to and including it pass.
		if (value > (int) Math.pow(2 * 64, length - 1))
		{
			throw new EJException(19);
		}

		byte retByte[] = new byte[length];

		int iRemainder = value;

		for (int i = length - 1; i >= 0; i--)
		{
			int quote = (int) Math.pow(2 * 64, i);

			// For values that pass the check, each digit stays within 0..127, so toInt reads it
			// back unchanged. For example, 133 gives {5,1,0,0}.
			retByte[i] = (byte) (iRemainder / quote);

			iRemainder = iRemainder % quote;
		}

		return retByte;
	}

	/**
	 * local function to parse the statistic values.
	 * @param statisticsinBytes - Array of bytes containing the statistics to be parsed.
	 * @param contentStruct - containing the parsed statistics information.
	 * @exception EJException.
	 */
	protected static void parseStatistics(byte[] statisticsinBytes,
		BinaryContentStruct contentStruct)
		throws EJException
	{
		int i = 0;

		// Each item is a 1-byte ID offset plus a 4-byte count, so the length must be a multiple of
		// 5.
		if (statisticsinBytes.length % (1 + 4) != 0)
		{
			throw new EJException(2, "Error parsing log image file content");
		}

		int rep = statisticsinBytes.length / (1 + 4);

		ByteArrayInputStream mstream = new ByteArrayInputStream(statisticsinBytes);

		byte[] statID = new byte[1];

		byte[] statCount = new byte[4];

		int intStatID = 0;

		for (; i < rep; i++)
		{
			mstream.read(statID, 0, 1);

			mstream.read(statCount, 0, 4);

			// The ID is stored as an offset from 2000, so byte 5 stands for 2005.
			intStatID = statID[0] + 2000;

			if (!m_listStatisticID.contains(new Integer(intStatID)))
			{
				throw new EJException(2, "Error parsing log image file content");
			}

			contentStruct.addStatistics(intStatID, toInt(statCount));
		}
	}

	/**
	 * Local helper functon to format statistics data into byte values.
	 * @param contentStruct - containing the statistics data in a BinaryContentStruct.
	 * @return byte arra containing the parsed information.
	 * @exception EJException.
	 */
	protected static byte[] assembleStatistics(BinaryContentStruct contentStruct)
		throws EJException
	{
		Hashtable htStatistics = contentStruct.getStatistics();

		ByteArray byteArray = new ByteArray();

		Iterator iter = null;

		try
		{
			// Hashtable key order is unspecified, so statistics may be written in any order. The
			// parser does not depend on it.
			iter = htStatistics.keySet().iterator();
		}
		catch (Exception e)
		{
		}

		while (iter.hasNext())
		{
			int ideviceID = ((Integer) (iter.next())).intValue();

			// This must fit in one byte for parseStatistics to restore the ID by adding 2000.
			byteArray.append((byte) (ideviceID - 2000));

			Integer temp = (Integer) htStatistics.get(new Integer(ideviceID));

			byteArray.append(toBytes(temp.intValue(), 4));
		}

		return byteArray.getBytes();
	}


}
