package jp.co.calvanor.upos.core.v1_14_0001T1.ej.io;

import java.io.File;
import java.util.Hashtable;

import jp.co.calvanor.upos.core.v1_14_0001T1.ej.AccessToEJService;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.EJException;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.files.QueryFile;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.parsers.BinaryContentStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;

/**
 * An element of data access. Manages interaction with queries.
 */
public class QueryIO implements DataSourceProvider {

    /**
     * Flag whether a load has been done or not.
     */
    protected boolean IsLoaded = false;

    /**
     * Creates query file object
     */
    protected QueryFile m_objQueryFile;

    /**
     * Service Property
     */
    protected AccessToEJService m_EJService;

    /**
     * filePath to the file to open ...
     */
    protected String m_strQueryFilePath;

    /**
     * Sets the Transmit type ...
     */
    protected int m_iXMLTransmitType;

    /**
     * Set the output buffer size, used to chunk the packets to be sent.
     */
    protected int m_iXMLOutputBufferSize;

    /**
     * Set the transmit time out in ms
     */
    protected long m_iXMLTransmitTimeOut;

    /**
     * Used to define the maxquery filesize.
     */
    protected long m_lMaxFileSize;

    /**
     * Info on file access mode, is it create a read mode
     */
    protected int READ_ONLY = 0;

    /**
     * Info on file access mode, is it create a read mode
     */
    protected int READ_WRITE = 1;

    /**
     * Info on file access mode, is it create a read mode
     * this is set when the file is loaded.
     */
    protected int m_iFileAccess;

    /**
     * Directory location of files
     */
    protected String m_strDirectory;

    /**
     * Logical Name of the device...
     * Only required for file creation.
     */
    protected String m_strLogicalName;

    /**
     * Device name of physical printer.
     * Only required for file creation.
     */
    protected String m_strDeviceName;

    /**
     * Port name of physical printer.
     * Only required for file creation.
     */
    protected String m_strPortName;

    /**
    * Get the length of the dummydata
    */
    protected int m_iDummyDataLength;

    /**
     * Interface for getting disk information.
     */
    protected DiskInformationNativeAccess m_objDiskAccess = null;

    /**
     * CompatibleDevice
     */
    protected String m_strCompatibleDeviceName;

    /**
     * Creates the querystruct and sets up the correct defaults ...
     */
    public QueryIO(AccessToEJService EJservice) {
        // These settings are copied once here, so later service changes do not reach an existing
        // QueryIO.
        m_iXMLOutputBufferSize = EJservice.getOutputBufferSize();
        m_iXMLTransmitTimeOut = EJservice.getTransmitTimeout();
        m_iXMLTransmitType = EJservice.getTransmitType();
        m_lMaxFileSize = EJservice.getMaxQueryFileSize();

        String strLogicalName[] = new String[1];
        String strDeviceName[] = new String[1];
        String strPortName[] = new String[1];
        String strDirectory[] = new String[1];

        EJservice.getHeaderVeriSpecifics(strLogicalName, strDeviceName,
                                         strPortName, strDirectory);

        m_strLogicalName = strLogicalName[0];
        m_strDeviceName = strDeviceName[0];
        m_strPortName = strPortName[0];
        m_strDirectory = strDirectory[0];

        m_objDiskAccess = EJservice.getDiskInfo();

        m_strCompatibleDeviceName = EJservice.getCompatibleDevice();
    }

    //================================== LOAD & NEXT ================================================

    /**
     * Load the query file for reading or writing depending on the boolean flag ...
     */
    public void loadFile(String queryFile,
                         boolean isForReading) throws EJException {
        // Resetting first closes any earlier file and clears IsLoaded. If this load throws, the
        // object stays unloaded and reads and writes fail with error 19.
        reset();
        m_objQueryFile =
                new QueryFile(m_strLogicalName, m_strDeviceName, m_strPortName,
                              m_strDirectory, m_lMaxFileSize, m_objDiskAccess,
                              m_strCompatibleDeviceName);
        // createorload
        boolean bExists = m_objQueryFile.initializeInstance(queryFile);

        m_strQueryFilePath = m_objQueryFile.getFullPath();
        // Reading needs an existing file and writing needs a new one. The chosen mode holds until
        // the next load or reset.
        if (isForReading) {
            if (!bExists) {
                throw new EJException(19, "File does not exist");
            }

            m_objQueryFile.open(m_strQueryFilePath);
            m_iFileAccess = READ_ONLY;
        } else {
            if (bExists) {
                throw new EJException(19, "File already exists");
            }

            //create the File
            try {
                m_objQueryFile.create(m_strQueryFilePath);
                m_iFileAccess = READ_WRITE;
            } catch (EJException ex) {
                // A partly created file is removed. When the disk reports no free space, error 24
                // replaces the original error; otherwise the original is rethrown.
                File tempFile = new File(m_strQueryFilePath);
                if(tempFile.exists()){
                    tempFile.delete();
                }

                // Disk Capacity Check
                if (m_objDiskAccess.getDiskFreeSpace(m_strQueryFilePath) == 0){
                    throw new EJException(24, "There is not enough space in the medium to continue this operation");
                }

                throw ex;
            }
        }

        IsLoaded = true;
    }

    /**
     * Read the next Query ...
     */
    public OutputDataStruct readQuery() throws EJException {
        checkIsLoaded(); // ERR_ILLEGAL
        // Reading is allowed only for a file loaded with isForReading set to true.
        if (m_iFileAccess != READ_ONLY ) {
            throw new EJException(19, "Cannot call this method");
        }
        return readQueryImp();
    }

    /**
     * Implement the READQUERY ...
     */
    protected OutputDataStruct readQueryImp() throws EJException {
        OutputDataStruct printCmd = new OutputDataStruct();

        // Read next query ... or NULL
        if(m_objQueryFile.getCurrentPosition() == m_objQueryFile.getFileSize()){
            return null;
        }

        BinaryContentStruct content = m_objQueryFile.readContent();
        //set the Transmit information ...
        printCmd.setTransmitInformation(
                0,
                1, m_iXMLTransmitType, m_iXMLTransmitTimeOut,
                m_iXMLOutputBufferSize);

        printCmd.setDataInformation(content.getPrintCommand(), null, null,
                                    false, false);

        // Kept for getDummyDataLength, which reports the value from the last record read.
        m_iDummyDataLength = content.getErrorImageSize();

        // get the statisitic information
        StatisticsPrintStruct statstruct = new StatisticsPrintStruct(0);
        // Statistics are keyed by Integer, and a missing key counts as 0. A value whose text is
        // not a decimal integer throws NumberFormatException.
        Hashtable hStat = content.getStatistics();
        Object strvalue = hStat.get(new Integer(2001));
        int intvalue = (strvalue == null)? 0:Integer.parseInt(strvalue.toString());
        statstruct.setBarCodePrintedCount(intvalue);

        strvalue = hStat.get(new Integer(2013));
        intvalue = (strvalue == null)? 0:Integer.parseInt(strvalue.toString());
        statstruct.setCharPrintedCount(intvalue);

        strvalue = hStat.get(new Integer(2015));
        intvalue = (strvalue == null)? 0:Integer.parseInt(strvalue.toString());
        statstruct.setLineFeedCount(intvalue);

        strvalue = hStat.get(new Integer(2014));
        intvalue = (strvalue == null)? 0:Integer.parseInt(strvalue.toString());
        statstruct.setLinePrintedCount(intvalue);

        strvalue = hStat.get(new Integer(2021));
        intvalue = (strvalue == null)? 0:Integer.parseInt(strvalue.toString());
        statstruct.setStampFireCount(intvalue);

        printCmd.setStatisticsPrintStruct(statstruct);

        return printCmd;
    }

    /**
     * Write the data ...
     */
    public void writeQuery(byte[] transaction) throws EJException {
        checkIsLoaded(); // ERR_ILLEGAL
        // Writing requires a file created through loadFile with isForReading set to false.
        if (m_iFileAccess != READ_WRITE) {
            throw new EJException(19, "Cannot call this method");
        }
        m_objQueryFile.writeContent(transaction);
    }

    //=================================================================================================
    // Internal Methods ...
    //=================================================================================================
    /**
     * Throws an exception if the file is not loaded.
     */
    protected void checkIsLoaded() throws EJException {

        if (!IsLoaded) {
            throw new EJException(19, "File not Loaded");
        }
    }

    /**
     * Closes current query file.
     */
    @Override
    public void closeCurrentFile() throws EJException {
        reset();
    }

    //=================================================================================================
    // Interface Methods ...
    //=================================================================================================

    /**
     * @return true if it is the end of a file
     */
    @Override
    public boolean isEndofFile() throws EJException {
        // This is the same end test readQueryImp uses before reading.
        if(m_objQueryFile.getCurrentPosition() == m_objQueryFile.getFileSize()){
            return true;
        }
        return false;
    }

    /**
     * Reads the next transaction as an OutputDataStruct
     * which contains all of the transmit information and data information
     */
    @Override
    public OutputDataStruct readDataSimple() throws EJException {
        return readQuery();
    }

    /**
     * Not implemented for query files.
     */
    @Override
    public byte[] readDataAsIsSimple()  throws EJException{
        // Query files support only structured reads through readDataSimple.
        throw new EJException(19, "This method is not implemented");
    }

    // __________________________________________________________________________________
    // Internal Methods ...
    // __________________________________________________________________________________

    /**
     * Closes the current query file and resets the load state.
     */
    protected void reset() throws EJException {
        IsLoaded = false;
        // -1 matches neither READ_ONLY nor READ_WRITE, so both readQuery and writeQuery are
        // rejected until the next load.
        m_iFileAccess = -1;
        if (m_objQueryFile != null) {
            m_objQueryFile.close();
            m_objQueryFile = null;
        }
        m_strQueryFilePath = "";
    }

    //===================================================================================================
    // Interface Methods
    //===================================================================================================
    /**
     * This retrieves the Position inside the file, relative to the end of the header.
     * @return the current position within the file.
     */
    @Override
    public long getCurrentTransaction() throws EJException {

        // Positions are relative to the end of the header. With a header size of 64, absolute
        // position 164 is reported as 100, and setCurrentTransaction(100) seeks to 164.
        return m_objQueryFile.getCurrentPosition() - m_objQueryFile.getHeaderSize();
    }

    /**
     * @param curpos position relative to the end of the header.
     */
    @Override
    public void setCurrentTransaction(long curpos) throws EJException {
        m_objQueryFile.setAbsolutePosition(curpos + m_objQueryFile.getHeaderSize());
    }

    /**
     * @return the current EJ log number(-1 if it isn't a EJ log file)
     */
    @Override
    public int getCurrentLogNumber() throws EJException {
        // Query files belong to no EJ log, so -1 is always returned.
        return -1;
    }

    /**
     * Does nothing for query files.
     * @param curlog log param.
     */
    @Override
    public void setCurrentLogNumber(int curlog) throws EJException {
    }

    @Override
    public int getDummyDataLength() {
        return m_iDummyDataLength;
   }
}
