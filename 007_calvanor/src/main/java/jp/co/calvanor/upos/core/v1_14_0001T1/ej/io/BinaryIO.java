/*
 * Stores print records in a chain of numbered binary log files and reads them back. The
 * constructor caches the service's transmit settings, size limit, header values and disk access.
 * loadFile opens or creates the log those header values select, and writeBinary appends records,
 * moving to the next log number when a record would push the file past the size limit. loadFiles
 * followed by readDataSimple or readDataAsIsSimple walks a range of logs from a start position to
 * an end position. Positions called transactions are byte offsets measured from the end of a
 * file's header.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.ej.io;

import java.io.File;
import java.util.Hashtable;

import jp.co.calvanor.upos.core.v1_14_0001T1.ej.AccessToEJService;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.EJException;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.files.BinaryFile;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.parsers.BinaryContentStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;

public class BinaryIO implements DataSourceProvider {

/** File interface to Binary file */
protected BinaryFile m_objBinaryFile;
/** E-Journal service which owns this ( to get properties, change properties etc.) */
protected AccessToEJService m_EJService;
/** Binary file directory */
protected String m_strDirectory;
/** Header information */
protected String m_strLogicalName;
/** Header information */
protected String m_strDeviceName;
/** Header information */
protected String m_strPortName;
/**
 * Size limit per log file, checked in writeBinary against header plus record length and against
 * current file size plus record length.
 */
protected long m_MaxFileSize;
protected int m_iXMLTransmitType;               //Transmit Type of Event
protected int m_iXMLOutputBufferSize;           //Buffer size
protected long m_iXMLTransmitTimeOut;           //Timeout
/**
 * Error image size of the last record read by readToStructImp, returned by getDummyDataLength.
 */
protected int m_iDummyDataLength;

/**
 * Cleared by reset and set by the loads; checkIsLoaded throws error 19 while it is false.
 */
protected boolean IsLoaded;
protected String m_strBinaryFilePath;          //Full Binary file path
/**
 * The range fields stay -1 until loadFiles sets them, and the range readers refuse to run while
 * any of them is -1.
 */
protected int m_iStartLog;                     //Starting log (if multilog)
protected int m_iEndLog;                       //Ending log (if multilog)
protected long m_lStartPos;                     //Starting transaction position (if multilog)
protected long m_lEndPos;                       //Ending transaction position (if multilog)
protected int m_iCurrentLog;                   //Current log, only if multilog
/**
 * Highest log number and last transaction seen, updated by loadFile() and by writeBinary, but not
 * by loadFile(int) on its own.
 */
protected int m_iAbsoluteLastLog;              //Absolute Last Log
protected long m_lAbsoluteLastTransaction;        //Absolute Last Transaction
protected DiskInformationNativeAccess m_objDiskAccess = null; //Native Access



    public BinaryIO(AccessToEJService EJservice) {
        IsLoaded = false;
        m_strBinaryFilePath = "";
        m_iStartLog = -1;
        m_iEndLog = -1;
        m_lStartPos = -1;
        m_lEndPos = -1;
        m_iCurrentLog = -1; 
        m_iAbsoluteLastLog = -1;
        m_lAbsoluteLastTransaction = -1;
        m_objDiskAccess = null;

        m_EJService = EJservice;
        m_iXMLOutputBufferSize = EJservice.getOutputBufferSize();
        m_iXMLTransmitTimeOut = EJservice.getTransmitTimeout();
        m_iXMLTransmitType = EJservice.getTransmitType();
        m_MaxFileSize = EJservice.getMaxFileSize();

        // One-element arrays act as output parameters filled by getHeaderVeriSpecifics.
        String[] logicalName = new String[1];
        String[] deviceName = new String[1];
        String[] portName = new String[1];
        String[] directory = new String[1];

        EJservice.getHeaderVeriSpecifics(logicalName, deviceName, portName, directory);

        m_strLogicalName = logicalName[0];
        m_strDeviceName = deviceName[0];
        m_strPortName = portName[0];
        m_strDirectory = directory[0];
        
        m_objDiskAccess = EJservice.getDiskInfo();
    }
    public void loadFile() throws EJException {
        // reset releases any log already open, so a BinaryIO keeps only one current log.
        reset();

        m_objBinaryFile = new BinaryFile(m_strLogicalName, m_strDeviceName, m_strPortName, m_strDirectory, m_MaxFileSize, m_objDiskAccess, m_EJService);
        // initializeInstance reports whether a log with these header values already exists;
        // getFullPath then gives the path to open or to create.
        boolean fileExists = m_objBinaryFile.initializeInstance();

        m_strBinaryFilePath = m_objBinaryFile.getFullPath();
        if (fileExists == true) {
            m_objBinaryFile.open(m_strBinaryFilePath);
        } else {
            try {
                //No binary files exisiting with same HeaderVeri parameters, create a new one
                m_objBinaryFile.create(m_strBinaryFilePath);
            } catch (EJException ex) {
                // A failed create removes whatever file was left at the path before the exception
                // is rethrown.
                File temp = new File(m_strBinaryFilePath);
                if (temp.exists()) {
                    temp.delete();
                }
                throw ex;
            }
        }

        IsLoaded = true;
        m_iCurrentLog = m_objBinaryFile.getCurrentLogNumber();
        m_lAbsoluteLastTransaction = m_objBinaryFile.getLastTransaction();
        // Opening the newest log also records it as the absolute last log along with its last
        // transaction, then positions at transaction 0, just past the header.
        m_iAbsoluteLastLog = m_iCurrentLog;
        setCurrentTransaction(0);


    }
    public boolean getIsLoaded() {
        return IsLoaded;
    }
    public void loadFile(int logNumber) throws EJException {
        reset();

        m_objBinaryFile = new BinaryFile(m_strLogicalName, m_strDeviceName, m_strPortName, m_strDirectory, m_MaxFileSize, m_objDiskAccess, m_EJService);
        // Same as loadFile() but for a given log number; it leaves the absolute last log and
        // transaction untouched.
        boolean fileExists = m_objBinaryFile.initializeInstance(logNumber);

        m_strBinaryFilePath = m_objBinaryFile.getFullPath();
        if (fileExists == true) {
            m_objBinaryFile.open(m_strBinaryFilePath);
        } else {
            BinaryFile binFile;

            // A missing log other than 1 may only be created when the log before it exists, so
            // logs are made in sequence: asking for log 3 with no log 2 gives error 19.
            if (logNumber != 1) {
                binFile = new BinaryFile(m_strLogicalName, m_strDeviceName, m_strPortName, m_strDirectory, m_MaxFileSize, m_objDiskAccess, m_EJService);
                boolean previousFileExists = binFile.initializeInstance(logNumber - 1);
                if (!previousFileExists) {
                    throw new EJException(19, "The Log Number is not valid");
                }
            }
            try {
                //No binary files exisiting with same HeaderVeri parameters, create a new one
                m_objBinaryFile.create(m_strBinaryFilePath);
            } catch (EJException ex) {
                File binaryFile = new File(m_strBinaryFilePath);
                if (binaryFile.exists()) {
                    binaryFile.delete();
                }
                throw ex;
            }
        }

        IsLoaded = true;
        setCurrentTransaction(0);
        m_iCurrentLog = logNumber;
    }
    public void loadFiles(int iStartLog, int iEndLog, long lStartPos, long lEndPos) throws EJException {
        // The end log may not precede the start log, and within one log the start position may not
        // pass the end. Logs 2 to 2 with positions 100 to 50 are rejected, while logs 2 to 3 with
        // the same positions are accepted, since 50 then lies in log 3.
        if (iEndLog < iStartLog) {
            throw new EJException(19, "Error in Log Numbers");
        }
        if ((iStartLog == iEndLog) && (lStartPos > lEndPos)) {
            throw new EJException(19, "Error in Position");
        }
        // The start log is opened, or created under the loadFile(int) rules, before the range is
        // stored; reading then begins at lStartPos within it.
        loadFile(iStartLog);
        m_iStartLog = iStartLog;
        m_iEndLog = iEndLog;
        m_lStartPos = lStartPos;
        m_lEndPos = lEndPos;
        m_iCurrentLog = m_iStartLog;
        setCurrentTransaction(m_lStartPos);
        IsLoaded = true;
        
    }

    public OutputDataStruct readToStruct() throws EJException {

        checkIsLoaded();

        return readToStructImp();
    }
    public byte[] readAsIs() throws EJException {

        checkIsLoaded();
        return readAsIsImp();
    }

    protected byte[] readAsIsImp() throws EJException {
        // Reaching the file size means no record remains in this log, which is signalled by null.
        if (m_objBinaryFile.getCurrentPosition() == m_objBinaryFile.getFileSize()) {
            return null;
        }
        return m_objBinaryFile.readContentBytes();
    }
    public int getDummyDataLength() {
        return m_iDummyDataLength;
    }
    
    protected OutputDataStruct readToStructImp() throws EJException {
        OutputDataStruct outputPrinterStruct = new OutputDataStruct();

        if (m_objBinaryFile.getCurrentPosition() == m_objBinaryFile.getFileSize()) {
            return null;
        }
        
        BinaryContentStruct binaryStruct = m_objBinaryFile.readContent();
        Object statvalue;

        outputPrinterStruct.setTransmitInformation(0, 1, m_iXMLTransmitType, m_iXMLTransmitTimeOut, m_iXMLOutputBufferSize);
        outputPrinterStruct.setDataInformation(binaryStruct.getPrintCommand(), null, null, false, true);
        m_iDummyDataLength = binaryStruct.getErrorImageSize();

        StatisticsPrintStruct statStruct = new StatisticsPrintStruct(0);
        Hashtable htStat = binaryStruct.getStatistics();
        // Statistics are read back by the same keys writeBinary stores them under; a missing key
        // gives 0, and present values are parsed from their string form.
        statvalue = htStat.get(new Integer(2001));
        statStruct.setBarCodePrintedCount((statvalue == null) ? 0 : Integer.parseInt(statvalue.toString()));
        statvalue = htStat.get(new Integer(2013));
        statStruct.setCharPrintedCount((statvalue == null) ? 0 : Integer.parseInt(statvalue.toString()));
        statvalue = htStat.get(new Integer(2015));
        statStruct.setLineFeedCount((statvalue == null) ? 0 : Integer.parseInt(statvalue.toString()));
        statvalue = htStat.get(new Integer(2014));
        statStruct.setLinePrintedCount((statvalue == null) ? 0 : Integer.parseInt(statvalue.toString()));
        statvalue = htStat.get(new Integer(2021));
        statStruct.setStampFireCount((statvalue == null) ? 0 : Integer.parseInt(statvalue.toString()));
        outputPrinterStruct.setStatisticsPrintStruct(statStruct);

        return outputPrinterStruct;
    }
    public void writeBinary(byte[] printCommand, StatisticsPrintStruct statStruct, int DummyDataSize) throws EJException {
        checkIsLoaded();
        if (printCommand == null) {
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

        long filesize = m_objBinaryFile.getFileSize();
        int tlength = contentStruct.getTransactionLength();

        // A record that cannot fit even in an empty log fails with error 9. Otherwise, if it does
        // not fit in what remains of this log, the next log number is opened and the record is
        // written there. With a limit of 1000 and a header of 100, a 150-byte record on a 900-byte
        // file goes to a new log (900+150 > 1000), while a 900-byte record fails outright (100+900
        // >= 1000).
        if (m_objBinaryFile.getHeaderSize() + tlength >= m_MaxFileSize) {
            throw new EJException(9, "The size of this transaction exceeds the file size limit. Increase file size limit and try again.");
        }
        if (filesize + tlength > m_MaxFileSize) {
            // The new number is one past the current log, so loadFile(int) finds its predecessor
            // and can create it; it also becomes the absolute last log.
            m_iCurrentLog++;
            m_iAbsoluteLastLog = m_iCurrentLog;
            //The new transaction is larger than we have space in this file. Create a new file and insert this in that
            loadFile(m_iCurrentLog);
        }
        m_objBinaryFile.writeContent(contentStruct);
        m_lAbsoluteLastTransaction = m_objBinaryFile.getLastTransaction();
    }
    public int getCurrentLogNumber() throws EJException {
        return m_objBinaryFile.getCurrentLogNumber();
    }

    public long getLastTransaction() throws EJException {
        return m_objBinaryFile.getLastTransaction();
    }

    public long getAbsoluteLastTransaction() {
        return m_lAbsoluteLastTransaction;
    }

    public int getAbsoluteLastLog() {
        return m_iAbsoluteLastLog;
    }
    public void closeCurrentFile() throws EJException {
        reset();
    }


    protected void checkIsLoaded() throws EJException {
        if (!IsLoaded) {
            throw new EJException(19, "File not loaded yet");
        }
    }

    public long getCurrentTransaction() throws EJException {
        // Transactions are offsets after the header: with a 64-byte header, file position 164 is
        // transaction 100. setCurrentTransaction applies the inverse and does nothing when no file
        // is loaded.
        return m_objBinaryFile.getCurrentPosition() - m_objBinaryFile.getHeaderSize();
    }
    public void setCurrentTransaction(long currentTransaction) throws EJException {
        if (m_objBinaryFile != null) {
            m_objBinaryFile.setAbsolutePosition(currentTransaction + m_objBinaryFile.getHeaderSize());
        }
    }

    public boolean isEndofFile() throws EJException {
        return (m_objBinaryFile.getCurrentPosition() == m_objBinaryFile.getFileSize());
    }

    public OutputDataStruct readDataSimple() throws EJException {
        checkIsLoaded();
        // Only valid after loadFiles, since the range fields start at -1.
        if ((m_iStartLog == -1) || (m_iEndLog == -1) || (m_iCurrentLog == -1) || (m_lEndPos == -1) || m_lStartPos == -1) {
            throw new EJException(19, "Cannot call this method");
        }

        // The range ends when the end log is current and the position equals lEndPos exactly.
        if ((m_iCurrentLog == m_iEndLog) && (m_lEndPos == getCurrentTransaction())) {
            return null;
        }
        // At the end of a log the next log in the range is opened at transaction 0: for logs 1 to
        // 3, finishing log 1 moves to log 2, and finishing log 3 returns null.
        if (isEndofFile()) {
            if (m_iCurrentLog < m_iEndLog) {
                m_iCurrentLog++;
            } else {
                return null;
            }
            loadFile(m_iCurrentLog);
            setCurrentTransaction(0);
        }
        return readToStruct();
    }
    public byte[] readDataAsIsSimple() throws EJException {
        checkIsLoaded();
        // Same walk as readDataSimple, but returns each record's raw bytes in place of an
        // OutputDataStruct.
        if ((m_iStartLog == -1) || (m_iEndLog == -1) || (m_iCurrentLog == -1) || (m_lEndPos == -1) || m_lStartPos == -1) {
            throw new EJException(19, "Cannot call this method");
        }
        if ((m_iCurrentLog == m_iEndLog) && (m_lEndPos == getCurrentTransaction())) {
            return null;
        }
        if (isEndofFile()) {
            if (m_iCurrentLog < m_iEndLog) {
                m_iCurrentLog++;
            } else {
                return null;
            }
            loadFile(m_iCurrentLog);
            setCurrentTransaction(0);

        }
        return readAsIs();
    }

    protected void reset() throws EJException {
        // Cleared first so reads fail with error 19 after a close; the current BinaryFile is then
        // closed, has delete called on it and is dropped.
        IsLoaded = false;

        if (m_objBinaryFile != null) {
            m_objBinaryFile.close();
            m_objBinaryFile.delete();
            m_objBinaryFile = null;
        }
        m_strBinaryFilePath = "";
    }
    public void setCurrentLogNumber(int iLogNumber) throws EJException {
        // Reloads only when the number differs; a reload goes back to transaction 0 of that log.
        if (iLogNumber != getCurrentLogNumber()) {
            loadFile(iLogNumber);
        }
    }
}
