package jp.co.calvanor.upos.core.v1_14_0001.ej.io;

import java.io.File;
import java.util.Hashtable;

import jp.co.calvanor.upos.core.v1_14_0001.ej.AccessToEJService;
import jp.co.calvanor.upos.core.v1_14_0001.ej.EJException;
import jp.co.calvanor.upos.core.v1_14_0001.ej.io.files.BinaryFile;
import jp.co.calvanor.upos.core.v1_14_0001.ej.io.parsers.BinaryContentStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;

/**
 * @brief 	This class has capabilities of data reading/writing to 
 *  the structure representing the output data to the printer or the data as is, and log file handling.
**/
public class BinaryIO implements DataSourceProvider
{
    //  -----------------------------------------------------------------------
    // / MEMBER_VARIABLES
    //  -----------------------------------------------------------------------
    /**
     * @brief Variable for storing a EJ file operation object.
    **/
    protected BinaryFile m_objBinaryFile;

    /**
     * @brief Variable for storing "jp.co.calvanor.upos.core.v1_14_0001.ej.AccessToEJService".
    **/
    protected AccessToEJService m_EJService;


    /**
     * @brief variable for output file directory
    **/
    protected String m_strDirectory;

    /**
     * @brief variable for output file base name, used for generating binary log name
    **/
    protected String m_strLogicalName;

    /**
     * @brief variable for device class instance name 
    **/
    protected String m_strDeviceName;
    protected String m_strPortName;

    /**
     * @brief maximum file size
    **/
    protected long m_MaxFileSize;

    /**
     * Transmit type, buffer size and timeout are copied from the service at construction and
     * stamped onto every struct built by readToStructImp.
     */
    protected int m_iXMLTransmitType = 0;

    protected int m_iXMLOutputBufferSize = 0;

    protected long m_iXMLTransmitTimeOut = 0;
    protected int m_iDummyDataLength = 0;

    /**
     * @brief if current object is loaded to a binary log
    **/
    protected boolean IsLoaded = false;

    protected String m_strBinaryFilePath = "";

    //for binary io mode
    protected int m_iStartLog = -1;
    /**
     * Range bounds are set only by loadFiles. A value of -1 means unset, and readDataSimple and
     * readDataAsIsSimple reject it with error 19.
     */
    protected int m_iEndLog = -1;
    protected long m_lStartPos = -1;
    protected long m_lEndPos = -1;
    protected int m_iCurrentLog = -1;
    /**
     * The newest log and its last transaction are tracked apart from m_iCurrentLog, because reads
     * over a range move m_iCurrentLog to older logs.
     */
    protected int m_iAbsoluteLastLog = -1;
    protected long m_lAbsoluteLastTransaction = -1;
    
    /**
     * @brief disk information object 
    **/
    protected DiskInformationNativeAccess m_objDiskAccess = null;


    // -----------------------------------------------------------------------
    // / MEMBER_FUNCTIONS
    // -----------------------------------------------------------------------
    /**
     * @details 	Constructor.
    **/
    public BinaryIO(AccessToEJService EJservice)
    {        
        // Single-element arrays act as out parameters for getHeaderVeriSpecifics; only element 0
        // of each is read back.
        String[] logicalName = new String[1];
        String[] deviceName = new String[1];
        String[] portName = new String[1];
        String[] directory = new String[1];
        
        // Service settings are copied once here, so later changes on the service do not reach this
        // object until it is rebuilt.
        m_EJService = EJservice;
        m_iXMLOutputBufferSize = EJservice.getOutputBufferSize();
       
        m_iXMLTransmitTimeOut = EJservice.getTransmitTimeout();
        m_iXMLTransmitType = EJservice.getTransmitType();
        
        m_MaxFileSize = EJservice.getMaxFileSize();
                
        EJservice.getHeaderVeriSpecifics(logicalName, deviceName, portName, directory);
            
        m_strLogicalName = logicalName[0];
        m_strDeviceName = deviceName[0];
        m_strPortName = portName[0];
        m_strDirectory = directory[0];
        
        // create disk information
        m_objDiskAccess = EJservice.getDiskInfo();        
    }
    
   
    // -----------------------------------------------------------------------
    // / Name	: loadFile
    // / Brief	: Creates the Binary File instance.
    // / return	: None.
    // -----------------------------------------------------------------------
    public void loadFile() throws EJException
    {
        boolean fileExists = false;
        
        // reset() closes any previous file and drops its reference, so only one BinaryFile is held
        // at a time.
        reset();

        m_objBinaryFile = new BinaryFile(m_strLogicalName, m_strDeviceName, m_strPortName, m_strDirectory, m_MaxFileSize, m_objDiskAccess, m_EJService);

        fileExists = m_objBinaryFile.initializeInstance();
        
        m_strBinaryFilePath = m_objBinaryFile.getFullPath();
        if (fileExists)
        {
            m_objBinaryFile.open(m_strBinaryFilePath);
        }
        else
        {
            try
            {
                m_objBinaryFile.create(m_strBinaryFilePath);
            }
            catch (EJException ex)
            {
                // If creation fails, any file left at this path is removed before the original
                // exception is rethrown.
                File temp = new File(m_strBinaryFilePath);
                if (temp.exists())
                    temp.delete();
                throw ex;
            }
        }
        IsLoaded = true;
        
        // The no-argument load opens the newest log, so it also sets the absolute last log and
        // transaction. Reading then starts at offset 0 past the header.
        m_iCurrentLog = m_objBinaryFile.getCurrentLogNumber();
        m_lAbsoluteLastTransaction = m_objBinaryFile.getLastTransaction();
        m_iAbsoluteLastLog = m_iCurrentLog;
        setCurrentTransaction(0);       
    }

    
    public boolean getIsLoaded() {
        return IsLoaded;
    }
    
    // -----------------------------------------------------------------------
    // / Name	: loadFile
    // / Brief	: Loads or creates the binary log with the given log number.
    // / return	: None.
    // -----------------------------------------------------------------------
    public void loadFile(int logNumber) throws EJException
    {
        boolean fileExists = false;
        
        reset();
        m_objBinaryFile = new BinaryFile(m_strLogicalName, m_strDeviceName, m_strPortName, m_strDirectory,
                m_MaxFileSize, m_objDiskAccess, m_EJService);
        fileExists = m_objBinaryFile.initializeInstance(logNumber);
        
        m_strBinaryFilePath = m_objBinaryFile.getFullPath();
        if (fileExists)
        {
            m_objBinaryFile.open(m_strBinaryFilePath);
        }
        else
        {
            // A missing log may only be created directly after an existing one. Log 1 is always
            // allowed; otherwise log N-1 must exist, else error 19. For example, with logs 1..3
            // present, loadFile(4) creates log 4, but loadFile(5) fails.
            if (logNumber != 1)
            {
                BinaryFile binFile = new BinaryFile(m_strLogicalName, m_strDeviceName, m_strPortName, m_strDirectory,
                        m_MaxFileSize, m_objDiskAccess, m_EJService);
                // This second instance only probes whether log N-1 exists; it is never opened.
                boolean previousFileExists = binFile.initializeInstance(logNumber - 1);
                if (!previousFileExists)
                    throw new EJException(19, "The Log Number is not valid");
            }
            try
            {
                m_objBinaryFile.create(m_strBinaryFilePath);
            }
            catch (EJException ex)
            {
                File binaryFile = new File(m_strBinaryFilePath);
                if (binaryFile.exists())
                    binaryFile.delete();
                
                throw ex;
            }
        }
        IsLoaded = true;
    
        // Unlike loadFile(), this form leaves the absolute last log and transaction unchanged, so
        // loading an older log does not move them.
        setCurrentTransaction(0);   
        m_iCurrentLog = logNumber;        
    }

    //for binary io mode
    // -----------------------------------------------------------------------
    // / Name	: loadFiles
    // / Brief	: Loads a range of binary logs for reading.
    // / return	: None.
    // -----------------------------------------------------------------------
    public void loadFiles(int iStartLog, int iEndLog, long lStartPos, long lEndPos) throws EJException
    {
        // The range must not run backwards: the end log may not precede the start log, and within
        // a single log the start position may not pass the end position. Positions are offsets
        // past the header.
        if ((iEndLog < iStartLog))
            throw new EJException(19, "Error in Log Numbers");
        
        if (iStartLog == iEndLog)
            if (lStartPos > lEndPos)
                throw new EJException(19, "Error in Position");
        
        // loadFile(int) rewinds to offset 0, so the range fields are stored afterwards and the
        // position is then moved to lStartPos.
        loadFile(iStartLog);            
        m_iStartLog  = iStartLog;
        m_iEndLog  = iEndLog; 
        m_lStartPos  = lStartPos;
        m_lEndPos  = lEndPos;
        m_iCurrentLog = m_iStartLog ;   
            
        setCurrentTransaction(m_lStartPos);
        IsLoaded = true;
    }


    // -----------------------------------------------------------------------
    // / Name	: readToStruct
    // / Brief	: Reads the output data from the BinaryFile instance 
    // to the structure page.
    // / return	: The output data, or null at the end of the file.
    // -----------------------------------------------------------------------
    public OutputDataStruct readToStruct() throws EJException
    {
        checkIsLoaded();
        return readToStructImp();
    }

    // -----------------------------------------------------------------------
    // / Name	: readAsIs
    // / Brief	: Reads the output data from the BinaryFile instance as is
    // / return	: The data, or null at the end of the file.
    // -----------------------------------------------------------------------
    public byte[] readAsIs() throws EJException
    {

        checkIsLoaded();
        return readAsIsImp();
    }
    // -----------------------------------------------------------------------
    // / Name	: readAsIsImp
    // / Brief	: Reads the data
    // / return	: The data, or null at the end of the file.
    // -----------------------------------------------------------------------
   protected byte[] readAsIsImp() throws EJException
    {

        // A position equal to the file size means every transaction has been read, and null
        // reports end of file rather than an error.
        if (m_objBinaryFile.getCurrentPosition() == m_objBinaryFile.getFileSize())
            return null;

        return m_objBinaryFile.readContentBytes();
    }

    @Override
    public int getDummyDataLength()
    {
        return m_iDummyDataLength;
    }
    
    // -----------------------------------------------------------------------
    // / Name	: readToStructImp
    // / Brief	: Reads the out data.
    // / return	: The output data, or null at the end of the file.
    // -----------------------------------------------------------------------
    protected OutputDataStruct readToStructImp() throws EJException
    {

    	OutputDataStruct outputPrinterStruct = new OutputDataStruct();
        if (m_objBinaryFile.getCurrentPosition() == m_objBinaryFile.getFileSize())
           return null;

        BinaryContentStruct binaryStruct = m_objBinaryFile.readContent();

        outputPrinterStruct.setTransmitInformation(0, 1, m_iXMLTransmitType, m_iXMLTransmitTimeOut,
                        m_iXMLOutputBufferSize);
        outputPrinterStruct.setDataInformation(binaryStruct.getPrintCommand(), null, null, false, true);
        // This is kept so getDummyDataLength reports the error-image size of the transaction read
        // most recently.
        m_iDummyDataLength = binaryStruct.getErrorImageSize();
        StatisticsPrintStruct statStruct = new StatisticsPrintStruct(0);
        Hashtable htStat = binaryStruct.getStatistics();
        Object statvalue;
        // Statistics use the same numeric keys that writeBinary stores. A missing key reads as 0,
        // and a present value is parsed from its string form, so it must be integer text.
        statvalue = htStat.get(new Integer(2001));
        statStruct.setBarCodePrintedCount(statvalue == null?0:Integer.parseInt(statvalue.toString()));
        statvalue = htStat.get(new Integer(2013));
        statStruct.setCharPrintedCount(statvalue == null?0:Integer.parseInt(statvalue.toString()));
        statvalue = htStat.get(new Integer(2015));
        statStruct.setLineFeedCount(statvalue == null?0:Integer.parseInt(statvalue.toString()));
        statvalue = htStat.get(new Integer(2014));
        statStruct.setLinePrintedCount(statvalue == null?0:Integer.parseInt(statvalue.toString()));
        statvalue = htStat.get(new Integer(2021));
        statStruct.setStampFireCount(statvalue == null?0:Integer.parseInt(statvalue.toString()));
        
        outputPrinterStruct.setStatisticsPrintStruct(statStruct);
        return outputPrinterStruct;
    }
    // -----------------------------------------------------------------------
    // / Name	: writeBinary
    // / Brief	: Writes the binary data.
    // / return	: None.
    // -----------------------------------------------------------------------
    public void writeBinary(byte[] printCommand, StatisticsPrintStruct statStruct, int DummyDataSize) 
        throws EJException
    {
        checkIsLoaded();

        int tlength;
        long filesize;      
        // Only a null printCommand is rejected, with error 19. statStruct is read without a check,
        // so callers must pass one.
        if (printCommand == null)
        {
            throw new EJException(19, "Illegal Parameters");
        }
        BinaryContentStruct contentStruct = new BinaryContentStruct();
        contentStruct.setPrintCommand(printCommand);
        contentStruct.setErrorImageSize(DummyDataSize);
        contentStruct.addStatistics(2001, statStruct.getBarCodePrintedCount());
        contentStruct.addStatistics(2013, statStruct.getCharPrintedCount());
        contentStruct.addStatistics(2015, statStruct.getLineFeedCount());
        contentStruct.addStatistics(2014, statStruct.getLinePrintedCount());
        contentStruct.addStatistics(2021, statStruct.getStampFireCount());

        filesize = m_objBinaryFile.getFileSize();
        tlength = contentStruct.getTransactionLength();
        // A transaction that cannot fit even in an empty file is rejected with error 9, since
        // rolling over would not help. For example, with header 100 and limit 1000, a 900-byte
        // record gives 1000 >= 1000 and fails.
        if ((m_objBinaryFile.getHeaderSize() + tlength) >= m_MaxFileSize)
            throw new EJException(9, 
                "The size of this transaction exceeds the file size limit. Increase file size " +
                "limit and try again.");
        
        // If the record would push the file past the limit, the next log is created and becomes
        // the absolute last log before writing. For example, size 950 plus record 60 gives 1010 >
        // 1000, so the record goes to the next log. Reaching exactly the limit stays in the
        // current file.
        if ((filesize + tlength) > m_MaxFileSize ) {            
                m_iCurrentLog ++ ;            
                m_iAbsoluteLastLog = m_iCurrentLog;
                loadFile(m_iCurrentLog);            
            }        
        m_objBinaryFile.writeContent(contentStruct);
        // This is refreshed after every write so getAbsoluteLastTransaction follows the newest
        // record.
        m_lAbsoluteLastTransaction = m_objBinaryFile.getLastTransaction();
    }

    @Override
    public int getCurrentLogNumber() throws EJException
    {
        return m_objBinaryFile.getCurrentLogNumber();
    }

    public long getLastTransaction() throws EJException
    {
        return m_objBinaryFile.getLastTransaction();
    }
    
    /**
     * @brief Returns the last transaction of the latest log file which
     * was persisted to EJ. 
     * @return long - Indicates the last transaction of
     * the latest log file.
     **/
    public long getAbsoluteLastTransaction()
    {
        return m_lAbsoluteLastTransaction;
    }

    /**
     * @brief Returns logNumber of the latest log file which
     * was persisted to EJ. 
     * @return int - Indicates current logNumber of
     * the latest log file.
     **/
    public int getAbsoluteLastLog()
    {
        return m_iAbsoluteLastLog;
    }
 
    // -----------------------------------------------------------------------
    // / Name	: closeCurrentFile
    // / Brief	: This method closes the current file.
    // / return	: None.
    // -----------------------------------------------------------------------
    @Override
    public void closeCurrentFile() throws EJException
    {
        // Closing goes through reset(), so IsLoaded turns false and reads and writes fail with
        // error 19 until another load.
        reset();
    }

    /**
     * @details Throws an exception if the log file is not in the loading 
     * status, e.g. when a read or write method is called before a log file 
     * is loaded.
     */
    protected void checkIsLoaded() throws EJException
    {
        if (!IsLoaded)
        {
            throw new EJException(19, "File not loaded yet");
        }
    }

    // -----------------------------------------------------------------------
    // / Name	: getCurrentTransaction
    // / Brief	: Return current transaction position.
    // / return	: The current position relative to the end of the header.
    // -----------------------------------------------------------------------
    @Override
    public long getCurrentTransaction() throws EJException
    {
        // Transactions are addressed as offsets past the header; setCurrentTransaction applies the
        // inverse. For example, header 64 and file position 164 give 100.
        long currentTransaction = m_objBinaryFile.getCurrentPosition() - m_objBinaryFile.getHeaderSize();
        return (currentTransaction);
    }

    // -----------------------------------------------------------------------
    // / Name	: setCurrentTransaction
    // / Brief	: Set current transaction position.
    // / return	: None.
    // -----------------------------------------------------------------------
    @Override
    public void setCurrentTransaction(long currentTransaction) throws EJException
    {
        // When no file is loaded, the call does nothing; loadFile relies on this ordering only
        // after the file is built.
        if (m_objBinaryFile != null)
        {
            m_objBinaryFile.setAbsolutePosition(currentTransaction + m_objBinaryFile.getHeaderSize());
        }
    }

    // -----------------------------------------------------------------------
    // / Name	: isEndofFile
    // / Brief	: Verify the current position is at the end of the file.
    // / return	: The current position is at the end of the file.
    // -----------------------------------------------------------------------
    @Override
    public boolean isEndofFile() throws EJException
    {
        return (m_objBinaryFile.getCurrentPosition() == m_objBinaryFile.getFileSize());
    }

    // -----------------------------------------------------------------------
    // / Name	: readDataSimple
    // / Brief	: Reads the data from binary log.
    // / return	: The output data, or null at the end of the range.
    // -----------------------------------------------------------------------
    @Override
    public OutputDataStruct readDataSimple() throws EJException{

        checkIsLoaded();
        // This is valid only after loadFiles has set all range fields.
        if ((m_iStartLog == -1)||(m_iEndLog == -1)||(m_iCurrentLog == -1)||(m_lEndPos == -1)||(m_lStartPos == -1))
            throw new EJException(19, "Cannot call this method");
        
        // The range ends exactly at m_lEndPos in the end log; reaching that offset returns null.
        if ((m_iCurrentLog == m_iEndLog))
            if (m_lEndPos == getCurrentTransaction())
                return null;                
        
        // At the end of a log that precedes the end log, reading moves to the next log and
        // restarts at its first transaction.
        if (isEndofFile()) {            
            if (m_iCurrentLog < m_iEndLog)
                m_iCurrentLog ++;
            else
                return null;
            loadFile(m_iCurrentLog);            
            setCurrentTransaction(0);
        }                                        
        return readToStruct();
    }        
     
        
    // -----------------------------------------------------------------------
    // / Name	: readDataAsIsSimple
    // / Brief	: Reads the data as the original.
    // / return	: Returns the transaction.
    // -----------------------------------------------------------------------
    @Override
    public byte[] readDataAsIsSimple() throws EJException{

        checkIsLoaded();
        if ((m_iStartLog == -1)||(m_iEndLog == -1)||(m_iCurrentLog == -1)||(m_lEndPos == -1)||(m_lStartPos == -1))
            throw new EJException(19, "Cannot call this method");        
        
        // This uses the same range rules as readDataSimple but returns raw bytes.
        if ((m_iCurrentLog == m_iEndLog))
            if (m_lEndPos == getCurrentTransaction())
                return null;                
            
        if (isEndofFile()) {            
            if (m_iCurrentLog < m_iEndLog)
                m_iCurrentLog ++;
            else
                return null;
            loadFile(m_iCurrentLog);
            setCurrentTransaction(0);
        }
        return readAsIs();
    }



    // -----------------------------------------------------------------------
    // / Name		: reset
    // / Brief		: This method reset all members.
    // / return	: None.
    // -----------------------------------------------------------------------
    protected void reset() throws EJException
    {
        IsLoaded = false;
        if (m_objBinaryFile != null)
        {
            m_objBinaryFile.close();
            m_objBinaryFile.delete();
            m_objBinaryFile = null;
        }
        m_strBinaryFilePath = "";
    }

    @Override
    public void setCurrentLogNumber(int iLogNumber) throws  EJException {  
        // A reload happens only when the number differs, so asking for the loaded log keeps the
        // current position. getCurrentLogNumber reads m_objBinaryFile, so a file must already be
        // loaded.
        if (iLogNumber != getCurrentLogNumber() ) loadFile(iLogNumber);       
    }

}
