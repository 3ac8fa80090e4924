package jp.co.calvanor.upos.core.v1_14_0001.ej.io.parsers;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import jp.co.calvanor.upos.core.v1_14_0001.ej.EJException;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsConst;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

/**
 * Builds and parses transaction blocks: three 4-byte base-128 lengths, then 5-byte statistic
 * entries, then command bytes. It also handles marker text of the form name:logNumber:position.
 */
public class ContentParser
{
	private static ContentParser m_Object;
	
	/**
	 * Filled only by the constructor. Until getInstance has been called once, parseStatistics
	 * rejects every statistic ID.
	 */
	protected static final ArrayList m_listStatisticID = new ArrayList();
	
	private ContentParser()
	{
		// Valid statistic IDs are the public int constants of StatisticsConst strictly between
		// 2000 and 2999. Fields that are not ints fail getInt and are skipped.
		Class objType = StatisticsConst.class;
		Field[] fieldarray = objType.getFields();
		
		for (int i = 0; i < fieldarray.length; i++)
		{
			Field field = fieldarray[i];
			try
			{
				int tempField = field.getInt(null);
				if (tempField > 2000 && tempField < 2999)
					m_listStatisticID.add(new Integer(tempField));
			}
			catch (Exception ex)
			{
			}
		}
	}
	
	/**
	 * Lazy singleton without synchronization.
	 */
	public static ContentParser getInstance()
	{
		if (m_Object == null)
		{
			m_Object = new ContentParser();
		}
		return m_Object;
	}
	
	public static MarkerContentStruct parseMarkerContent(String rawContent) throws EJException
	{
		if (rawContent == null)
		{
			return null;
		}
		MarkerContentStruct contentStruct = new MarkerContentStruct();
		// More than three fields is rejected here. Fewer than three fails on indexing and is
		// mapped to the same error below, so a marker name containing ":" cannot be parsed back.
		String[] parsedStrings = rawContent.split(":");
		
		if(parsedStrings.length>3)
			throw new EJException(2, "Error parsing marker file content");
			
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
	
	public static String assembleMarkerContent(MarkerContentStruct contentStruct)
	{
		String retString = "";
		
		retString += contentStruct.getMarkerName() + ":";
		retString += contentStruct.getLogNumber() + ":";
		retString += contentStruct.getMarkerPosition();
		return retString;
	}
	public static byte[] assembleBinaryContent(BinaryContentStruct contentStruct) throws EJException
	{
		ByteArray retBytes = new ByteArray();
		
		retBytes.append(toBytes(contentStruct.getTransactionLength(), 4));
		retBytes.append(toBytes(contentStruct.getCommandDataLength(), 4));
		retBytes.append(toBytes(contentStruct.getErrorImageSize(), 4));
		// Assemble the statistics block for binary content.
		byte[] tempbyte = assembleStatistics(contentStruct);
		// Append statistic info and command data to the complete transaction data.
		retBytes.append(tempbyte);
		retBytes.append(contentStruct.getPrintCommand());

		return retBytes.getBytes();
	}
	
	public static BinaryContentStruct parseBinaryContent(byte[] rawContent) throws EJException
	{
		// Prepare to parse the byte array that contains all information for this transaction.
		BinaryContentStruct contentStruct = new BinaryContentStruct();
		ByteArrayInputStream contentStream = new ByteArrayInputStream(rawContent);
		// Read transaction length into buffer (byte array).
		byte[] transacSize =  new byte[4];
		contentStream.read(transacSize, 0, 4);
		// Transform length buffer into integer.
		int transaclength = toInt(transacSize);
		// The stated total length must equal the size of the array passed in.
		if(transaclength != rawContent.length)
		{
			throw new EJException(2, 
				"Error parsing log image file content");
		}
		// Read command length into buffer (byte array).
		byte[] commandSize =  new byte[4];
		contentStream.read(commandSize, 0, 4);
		// Transform command length buffer into integer.
		int commandlength = toInt(commandSize);
		// The command data must fit after the three 4-byte length fields.
		if(commandlength < 0 || commandlength > transaclength - (4 + 4 + 4))
		{
			throw new EJException(2, 
				"Error parsing log image file content");
		}
		// Read image size into buffer (byte array).
		byte[] errorImageSize =  new byte[4];
		contentStream.read(errorImageSize, 0, 4);
		// Transform image size buffer into integer.
		contentStruct.setErrorImageSize(toInt(errorImageSize));
		
		// Statistics length is the total length minus the command length
		// and the three 4-byte length fields.
		int statisticsLength = transaclength - commandlength -
			(4 + 
			4 + 
			4);
			
		// Read statistics information into buffer (byte array).
		byte[] statisticsInfo =  new byte[statisticsLength];
		contentStream.read(statisticsInfo, 0, statisticsLength);
		// Parse statistics info.
		parseStatistics(statisticsInfo, contentStruct);
		
		// The command length must equal the total length minus the three
		// 4-byte fields and 5 bytes for each parsed statistic.
		if(commandlength != (transaclength - 4 - 
				4 - 
				4) - 
				contentStruct.getStatistics().size() * 5)
		{
			throw new EJException(2,
				"Error parsing log image file content");
		}
		// Read command information into buffer (byte array).
		byte[] command = new byte[commandlength];
		contentStream.read(command, 0, commandlength);
		// Save command data into output class.
		contentStruct.setPrintCommand(command);
		
		return contentStruct;
	}
	
	/*
	 * Converts a base-128 byte array, least significant byte first, into an
	 * integer. The array may be one to four bytes long.
	 */
	public static int toInt(byte[] inputInBytes) throws EJException
	{
		int alength = inputInBytes.length;
		if(alength < 1)
		{
			throw new EJException(19,
				"Length is less than zero");
		}
		int iret = 0;
		int iByte;
		for (int i = 0; i < alength; i ++)
		{
			iByte = inputInBytes[i];
			// Each byte is one base-128 digit, least significant first. For example, {5, 1, 0, 0}
			// gives 5 + 1*128 = 133. Java bytes are signed, so a byte above 127 adds a negative
			// term.
			iret += (iByte * (int) Math.pow(128, i));
		}
		return iret;
	}
	
	protected static byte[] toBytes(int value, int length) throws EJException
	{
		// Values above 128^(length-1) are rejected; for length 4 that limit is 2,097,152.
		if (value > (int) Math.pow(128, length - 1))
		{
			throw new EJException(19);
		}
		byte[] retByte = new byte[length];
		
		int iRemainder = value;
		// Handles any 'length' from one byte to four bytes.
		int i = length - 1;
		while(i >= 0)
		{
			int quote = (int) Math.pow(128, i); //128 = 2^7
			// Writes the most significant digit at the highest index, matching toInt. For example,
			// 133 becomes {5, 1, 0, 0}.
			retByte[i] = (byte) (iRemainder / quote);
			iRemainder %= quote;
			i--;
		}
		return retByte;
	}
	
	protected static void parseStatistics(byte[] statisticsinBytes, BinaryContentStruct contentStruct)
		throws EJException
	{
	
		// Each element must be in the format:
		// 1-byte ID (offset from 2000)
		// 4-byte value
		if (statisticsinBytes.length % 5 != 0)
		{
			// The statistics block is not correctly formatted.
			throw new EJException(2,
				"Error parsing log image file content");
		}
		int rep = statisticsinBytes.length / 5;
		// Retrieve each statistic counter.
		ByteArrayInputStream mstream = new ByteArrayInputStream(statisticsinBytes);
		byte[] statID = new byte[1];
		byte[] statCount = new byte[4];
		int intStatID = 0;
		for (int i = 0; i < rep; i ++)
		{
			mstream.read(statID, 0, 1);
			mstream.read(statCount, 0, 4);
			
			// The ID byte is stored as an offset from 2000, and the result must be a known
			// statistic ID.
			intStatID = statID[0] + 2000;
			if (!m_listStatisticID.contains(new Integer(intStatID)))
			{
				throw new EJException(2,
					"Error parsing log image file content");
			}
			contentStruct.addStatistics(intStatID, toInt(statCount));
		}
	}
	
	protected static byte[] assembleStatistics(BinaryContentStruct contentStruct)
		throws EJException
	{
		Hashtable htStatistics = contentStruct.getStatistics();
		// Output is a byte array; each entry is a 1-byte ID followed by a 4-byte count.
		ByteArray byteArray = new ByteArray();
		
		Iterator iter = null;
		try
		{
			iter = htStatistics.keySet().iterator();
		}
		catch(Exception ex)
		{
			iter = null;
		}
		
		int ideviceID;
		while (iter.hasNext())
		{
			ideviceID = ((Integer) iter.next()).intValue();
			// Append each statistic ID.
			byteArray.append((byte) (ideviceID - 2000));
			// Append each statistic count.
			Integer temp = ((Integer) htStatistics.get(new Integer(ideviceID)));
			byteArray.append(toBytes(temp.intValue(), 4));
		}
		return byteArray.getBytes();
	}
	
}
