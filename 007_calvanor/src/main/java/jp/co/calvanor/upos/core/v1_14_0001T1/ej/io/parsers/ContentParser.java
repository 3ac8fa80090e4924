package jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.parsers;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import jp.co.calvanor.upos.core.v1_14_0001T1.ej.EJException;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsConst;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.upos.core.v1_14_0001.ej.io.parsers.MarkerContentStruct;

/**
 * Class that carries out parsing of the content of files.
 *
 */
public class ContentParser
{
    /**
     * ContentParser object.
     */
    private static ContentParser m_Object;

    /**
     * List of all statistics currently defined.
     */
    protected final static ArrayList m_listStatisticID = new ArrayList();

    /**
     * The constructor is private for the Singleton implementation.
     */
    private ContentParser()
    {
        // Collects every public int constant of StatisticsConst strictly between 2000 and 2999.
        // Fields that cannot be read as int are skipped silently.
        final Class objType = StatisticsConst.class;
        Field[] fieldarray = objType.getFields();
        for(int i = 0; i < fieldarray.length; i++)
        {
            Field field = fieldarray[i];
            try
            {
                int tempField = field.getInt(null);
                if (tempField > 2000 && tempField < 2999)
                {
                    m_listStatisticID.add(new Integer(tempField));
                }
            }
            catch (Exception ex)
            { }
        }
    }

    /**
     * Get single instance.
     * @return instance.
     */
    public static ContentParser getInstance()
    {
        // Must run before parseStatistics. The static ID list is filled only by the constructor,
        // so without it every statistic is rejected.
        if (m_Object == null)
            m_Object = new ContentParser();

        return m_Object;
    }


    /**
     * Carry out parsing of the content of markerfiles.
     * @throws EJException if parsing failed.
     * @return MarkerContentStruct object.
     */
    public static MarkerContentStruct parseMarkerContent(String rawContent)
      throws EJException
    {
        if (rawContent == null)
            return null;
        MarkerContentStruct contentStruct = new MarkerContentStruct();
        // Expects "name:logNumber:position", e.g. "M1:3:120". A name holding ':' yields too many
        // fields.
        String[] parsedStrings = rawContent.split(":");
        // More than three fields is rejected here. Fewer fields fail on indexing below and become
        // the same EJException.
        if (parsedStrings.length > 3)
            throw new EJException(2,  "Error parsing marker file content");
        try
        {
            contentStruct.setMarkerName(parsedStrings[0]);
            contentStruct.setLogNumber(Integer.parseInt(parsedStrings[1]));
            contentStruct.setMarkerPosition(Integer.parseInt(parsedStrings[2]));
        }
        catch (Exception ex)
        {
            throw new EJException(2,  "Error parsing marker file content");
        }
        return contentStruct;
    }

    /**
     * Assemble the parameters into a line of text.
     * @return String.
     */
    public static String assembleMarkerContent(MarkerContentStruct contentStruct)
    {
        // Inverse of parseMarkerContent, giving e.g. "M1:3:120".
        String retString = "";
        // Insert the marker name.
        retString += contentStruct.getMarkerName() + ":";
        // Insert Log Number
        retString += contentStruct.getLogNumber() + ":";
        // Insert Maker Position.
        retString += contentStruct.getMarkerPosition();
        return retString;
    }


    /**
     * Layout: transaction length (4), command length (4), error image size (4), 5 bytes per
     * statistic, then the command. With a 10-byte command and 2 statistics that is 12 + 10 + 10 =
     * 32 bytes.
     */
    public static byte[] assembleBinaryContent(BinaryContentStruct contentStruct)
      throws EJException
    {
        ByteArray retBytes = new ByteArray();
        retBytes.append(toBytes(contentStruct.getTransactionLength(), 4));
        retBytes.append(toBytes(contentStruct.getCommandDataLength(), 4));
        retBytes.append(toBytes(contentStruct.getErrorImageSize(), 4));
        // Add the statistics parsed into a byte array.
        retBytes.append(assembleStatistics(contentStruct));
        // Append the print command that is already in byte form.
        retBytes.append(contentStruct.getPrintCommand());
        return retBytes.getBytes();
    }

    /**
     * Reverses assembleBinaryContent. The recorded transaction length must equal the whole input
     * length.
     */
    public static BinaryContentStruct parseBinaryContent(byte[] rawContent)
      throws EJException
    {
        BinaryContentStruct contentStruct = new BinaryContentStruct();
        ByteArrayInputStream contentStream = new ByteArrayInputStream(rawContent);
        // Transaction length
        byte[] transacSize = new byte[4];
        contentStream.read(transacSize, 0, 4);
        int transaclength = toInt(transacSize);
        if (transaclength != rawContent.length)
        {
            throw new EJException(2, "Error parsing log image file content");
        }

        // Command length
        byte[] commandSize = new byte[4];
        contentStream.read(commandSize, 0, 4);
        int commandlength = toInt(commandSize);
        // ErrorImageSize
        byte[] errorImageSize = new byte[4];
        contentStream.read(errorImageSize, 0, 4);
        contentStruct.setErrorImageSize(toInt(errorImageSize));
        // Statistics position
        int statisticsLength = transaclength - commandlength - 12;
        byte[] statisticsInfo = new byte[statisticsLength];
        contentStream.read(statisticsInfo, 0, statisticsLength);
        parseStatistics(statisticsInfo, contentStruct);
        // Duplicate IDs collapse in the table, so the size drops and this check rejects them.
        if (commandlength !=
          transaclength - 12 - contentStruct.getStatistics().size() * 5)
        {
            throw new EJException(2, "Error parsing log image file content");
        }
        byte[] command = new byte[commandlength];
        contentStream.read(command, 0, commandlength);
        // Recalculates both lengths from the array just read, so they match the parsed record.
        contentStruct.setPrintCommand(command);
        return contentStruct;
    }

    /**
     * Converts an array of bytes into an int.
     * @param byte[]
     * @return int
     * @exception EJException if a problem occurs in conversion.
     */
    public static int toInt(byte[] inputInBytes)
      throws EJException
    {
        int alength = inputInBytes.length;
        if (alength < 1)
            throw new EJException(19, "Length is less than zero");
        int iret = 0;
        for(int i = 0; i < alength; i++)
        {
            // Little-endian base-128 digits, each 0..127. {44, 2, 0, 0} gives 44 + 2*128 = 300.
            iret += inputInBytes[i] * (int)Math.pow(0x80, i);
        }
        return iret;
    }

    /**
     * Converts an int into an array of bytes.
     * @param int
     * @param length
     * @return byte[]
     * @exception EJException if a problem occurs in conversion.
     */
    protected static byte[] toBytes(final int value, final int length)
      throws EJException
    {
        // For 4 bytes the limit is 128^3 = 2097152. Larger values throw EJException 19.
        if (value > (int)Math.pow(0x80, length - 1))
            throw new EJException(19);
        byte[] retByte = new byte[length];
        int iRemainder = value;
        for(int i = length - 1; i >= 0; i--)
        {
            int quote = (int)Math.pow(0x80, i);
            // 300 becomes {44, 2, 0, 0}: 300 / 128 = 2 remainder 44.
            retByte[i] = (byte)(iRemainder / quote);
            iRemainder = iRemainder % quote;
        }
        return retByte;
    }

    /**
     * Loads statistical data from its byte form.
     * @param byte[]
     * @param contentStruct Statistical information that was contained in a file.
     */
    protected static void parseStatistics(byte[] statisticsinBytes,
      BinaryContentStruct contentStruct)
        throws EJException
    {
        // Each entry is 1 ID byte plus a 4-byte count.
        if (statisticsinBytes.length % 5 != 0)
            throw new EJException(2, "Error parsing log image file content");
        int rep = statisticsinBytes.length / 5;
        ByteArrayInputStream mstream = new ByteArrayInputStream(statisticsinBytes);
        byte[] statID = new byte[1];
        byte[] statCount = new byte[4];
        int intStatID = 0;
        for(int i = 0; i < rep; i++)
        {
            // Statistics ID
            mstream.read(statID, 0, 1);
            // Statistics Value
            mstream.read(statCount, 0, 4);
            // The signed byte is added back to 2000, so only IDs from 1872 to 2127 can round-trip.
            // Any ID missing from the StatisticsConst list fails the whole parse.
            intStatID = statID[0] + 2000;
            if (! m_listStatisticID.contains(new Integer(intStatID)))
                throw new EJException(2, "Error parsing log image file content");
            contentStruct.addStatistics(intStatID, toInt(statCount));

        }

    }

    /**
     * Create a statistics array (byte[]) to be used when writing a file.
     * @param contentStruct Statistical information that was contained in a file.
     */
    protected static byte[] assembleStatistics(BinaryContentStruct contentStruct)
      throws EJException
    {
        Hashtable htStatistics = contentStruct.getStatistics();
        ByteArray byteArray = new ByteArray();
        Iterator iter = null;
        try
        {
            iter = (htStatistics.keySet()).iterator();
        }
        catch(Exception e)
        {
        }
        while (iter.hasNext())
        {
            // ID is the byte value of the statistics defintion
            int ideviceID = ((Integer)iter.next()).intValue();
            // Stored as an offset from 2000 so it fits in one byte.
            byteArray.append((byte)(ideviceID - 2000));
            // Real quantity. Converted from int to byte[].
            Integer temp = (Integer)htStatistics.get(new Integer(ideviceID));
            // Counts go through toBytes, so a count above 128^3 throws instead of being written.
            // Entry order follows the hashtable and parsing does not depend on it.
            byteArray.append(toBytes(temp.intValue(), 4));
        }
        return byteArray.getBytes();
    }
}
// End of class ContentParser
