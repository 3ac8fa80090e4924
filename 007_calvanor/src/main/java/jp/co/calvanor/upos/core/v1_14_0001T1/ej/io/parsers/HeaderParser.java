/*
 * Converts the text headers of electronic-journal files to and from arrays of lines, for three
 * file kinds: query, marker and stored-data. Each assemble method writes a fixed identifier line,
 * then a "Type=" line naming the kind, then one line per field made by joining a key prefix to its
 * value. Each parse method checks the first two lines, then matches every later line by prefix and
 * strips the prefix to fill a struct. An unrecognised line raises EJException code 3. The methods
 * are static and keep no shared state, so the singleton instance is not needed to call them.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.parsers;

import jp.co.calvanor.upos.core.v1_14_0001T1.ej.EJException;

/**
 * Data parser for the header of the file.
 */

public class HeaderParser
{
    /**
     * Keys are joined to values with no separator: LOG_NUMBER with 7 gives "LogNumber7", and
     * parsing cuts "LogNumber".length() = 9 characters to get "7" back. Parsers try the keys with
     * startsWith in a fixed order, so a key that began with another key would send its lines to
     * the wrong field.
     */
    protected final static String FILE_NAME = "FileName";
    protected final static String RELATION_FILE = "RelationFile";
    protected final static String DEVICE_NAME = "DeviceName";
    protected final static String PORT_NAME = "PortName";
    protected final static String LOG_NUMBER = "LogNumber";
    protected final static String LAST_TRANSACTION = "LastTransaction";

    /**
     * The parsers require rawHeader[0] to equal this text exactly.
     */
    protected final static String EPSON_ADK = "EPSON JavaPOS ADK ElectronicJournal";
    protected final static String TYPE = "Type=";
    protected final static String MARKER_FILE_TYPE = "MarkerControlFile";
    protected final static String BINARY_FILE_TYPE = "StoredDataFile";
    protected final static String QUERY_FILE_TYPE = "ExtractedFile";

    private static HeaderParser m_Object;

    private HeaderParser()
    {
    }

    public static HeaderParser getInstance()
    {
        if (m_Object == null)
            m_Object = new HeaderParser();
        return m_Object;
    }

    public static String[] assembleQueryHeader(QueryHeaderStruct headerStruct)
    {
        String[] retString = new String[5];
        retString[0] = EPSON_ADK;
        retString[1] = TYPE + QUERY_FILE_TYPE;
        retString[2] = FILE_NAME + headerStruct.getFileName();
        retString[3] = DEVICE_NAME + headerStruct.getDeviceName();
        retString[4] = PORT_NAME + headerStruct.getPortName();
        return retString;
    }


    public static QueryHeaderStruct parseQueryHeader(String[] rawHeader)
      throws EJException
    {
        QueryHeaderStruct headerStruct = new QueryHeaderStruct();
        String Line = "";
        // Needs at least two elements; a shorter array throws ArrayIndexOutOfBoundsException
        // rather than EJException.
        if (! rawHeader[0].equals(EPSON_ADK) ||
          rawHeader[1].indexOf(TYPE + QUERY_FILE_TYPE) < 0)
        {
            throw new EJException(3, "Error verifying query file header");
        }
        // Fields may come in any order. A missing field keeps its default of "", and a repeated
        // field keeps the last value.
        for(int i = 2; i < rawHeader.length; i++)
        {
            Line = rawHeader[i];
            if ((Line.startsWith(FILE_NAME)))
                headerStruct.setFileName(Line.substring(FILE_NAME.length()));
            else if ((Line.startsWith(DEVICE_NAME)))
                headerStruct.setDeviceName(Line.substring(DEVICE_NAME.length()));
            else if ((Line.startsWith(PORT_NAME)))
                headerStruct.setPortName(Line.substring(PORT_NAME.length()));
            else
                throw new EJException(3, "Error verifying query file header");
        }
        return headerStruct;
    }

     /**
      * Same layout as the query header; only the type value differs, which is how the two kinds
      * are told apart.
      */
     public static String[] assembleMarkerHeader(MarkerHeaderStruct headerStruct)
    {
        String[] retString = new String[5];
        retString[0] = EPSON_ADK;
        retString[1] = TYPE + MARKER_FILE_TYPE;
        retString[2] = FILE_NAME + headerStruct.getFileName();
        retString[3] = DEVICE_NAME + headerStruct.getDeviceName();
        retString[4] = PORT_NAME + headerStruct.getPortName();
        return retString;
    }


    public static MarkerHeaderStruct parseMarkerHeader(String[] rawHeader)
      throws EJException
    {
        MarkerHeaderStruct headerStruct = new MarkerHeaderStruct();
        String Line = "";
        if (! rawHeader[0].equals(EPSON_ADK) ||
          rawHeader[1].indexOf(TYPE + MARKER_FILE_TYPE) < 0)
        {
            throw new EJException(3, "Error verifying marker file header");
        }
        for(int i = 2; i < rawHeader.length; i++)
        {
            Line = rawHeader[i];
            if ((Line.startsWith(FILE_NAME)))
                headerStruct.setFileName(Line.substring(FILE_NAME.length()));
            else if ((Line.startsWith(DEVICE_NAME)))
                headerStruct.setDeviceName(Line.substring(DEVICE_NAME.length()));
            else if ((Line.startsWith(PORT_NAME)))
                headerStruct.setPortName(Line.substring(PORT_NAME.length()));
            else
                throw new EJException(3, "Error verifying marker file header");
        }
        return headerStruct;
    }


    public static String[] assembleBinaryHeader(BinaryHeaderStruct headerStruct)
    {
        // Eight lines. The struct's first-transaction value is neither written here nor read back
        // below, so a parsed header has it at 0.
        String[] retString = new String[8];
        retString[0] = EPSON_ADK;
        retString[1] = TYPE + BINARY_FILE_TYPE;
        retString[2] = FILE_NAME + headerStruct.getFileName();
        retString[3] = RELATION_FILE + headerStruct.getRelationFile();
        retString[4] = DEVICE_NAME + headerStruct.getDeviceName();
        retString[5] = PORT_NAME + headerStruct.getPortName();
        retString[6] = LOG_NUMBER + headerStruct.getLogNumber();
        retString[7] = LAST_TRANSACTION + headerStruct.getLastTransaction();
        return retString;
    }


    public static BinaryHeaderStruct parseBinaryHeader(String[] rawHeader)
      throws EJException
    {
        BinaryHeaderStruct headerStruct = new BinaryHeaderStruct();
        String Line = "";
        // This check runs before the try, so a too-short array escapes as
        // ArrayIndexOutOfBoundsException here too.
        if (! rawHeader[0].equals(EPSON_ADK) ||
          rawHeader[1].indexOf(TYPE + BINARY_FILE_TYPE) < 0)
        {
            throw new EJException(3, "Error verifying log image file header");
        }
        // The try turns number errors into the same EJException: for example "LogNumberabc" makes
        // parseInt throw NumberFormatException, which becomes code 3. The EJException thrown for
        // an unknown line is also caught and replaced by an identical one.
        try
        {
            for(int i = 2; i < rawHeader.length; i++)
            {
                Line = rawHeader[i];
                if ((Line.startsWith(FILE_NAME)))
                    headerStruct.setFileName(Line.substring(FILE_NAME.length()));
                else if ((Line.startsWith(RELATION_FILE)))
                    headerStruct.setRelationFile(Line.substring(RELATION_FILE.length()));
                else if ((Line.startsWith(DEVICE_NAME)))
                    headerStruct.setDeviceName(Line.substring(DEVICE_NAME.length()));
                else if ((Line.startsWith(PORT_NAME)))
                    headerStruct.setPortName(Line.substring(PORT_NAME.length()));
                else if ((Line.startsWith(LOG_NUMBER)))
                    headerStruct.setLogNumber(
                      Integer.parseInt(Line.substring(LOG_NUMBER.length())));
                else if ((Line.startsWith(LAST_TRANSACTION)))
                    headerStruct.setLastTransaction(
                      Long.parseLong(Line.substring(LAST_TRANSACTION.length())));
                else
                    throw new EJException(3, "Error verifying log image file header");
            }
        }
        catch(Exception ex)
        {
            throw new EJException(3, "Error verifying log image file header");
        }
        return headerStruct;
    }

}
// End of class HeaderParser
