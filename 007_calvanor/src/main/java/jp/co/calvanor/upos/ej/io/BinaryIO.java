/*
 * Reads and writes print transactions in numbered binary log files through a BinaryFile, serving
 * as a DataSourceProvider. The constructor copies transmit settings, the size limit and header
 * details from the EJ service. loadFile opens or creates one log and points the read position at
 * its first transaction. loadFiles sets a range of logs and positions that readDataSimple and
 * readDataAsIsSimple walk through, moving on to the next log when one runs out. writeBinary
 * appends a transaction and moves to the next log number when the file would pass the size limit.
 * Transaction positions are offsets counted from the end of the file header.
 */
package jp.co.calvanor.upos.ej.io;

import java.io.File;
import java.util.Hashtable;

import jp.co.calvanor.upos.ej.AccessToEJService;
import jp.co.calvanor.upos.ej.EJException;
import jp.co.calvanor.upos.ej.io.files.BinaryFile;
import jp.co.calvanor.upos.ej.io.parsers.BinaryContentStruct;
import jp.co.calvanor.upos.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.stat.StatisticsPrintStruct;

public class BinaryIO implements DataSourceProvider {
    protected BinaryFile                    m_objBinaryFile;
    protected AccessToEJService             m_EJService;
    protected String                        m_strDirectory;
    protected String                        m_strLogicalName;
    protected String                        m_strDeviceName;
    protected String                        m_strPortName;
    protected long                          m_MaxFileSize;
    protected int                           m_iXMLTransmitType;
    protected int                           m_iXMLOutputBufferSize;
    protected long                          m_iXMLTransmitTimeOut;
    protected int                           m_iDummyDataLength;


    /**
     * Set by the load methods and cleared by reset; checkIsLoaded tests it before reads and
     * writes.
     */
    protected boolean                       IsLoaded = false;

    protected String    m_strBinaryFilePath = "";
    /**
     * Range set by loadFiles; -1 means unset, and the range readers refuse to run while any of
     * these is -1.
     */
    protected int       m_iStartLog         = -1;
    protected int       m_iEndLog           = -1;
    protected long      m_lStartPos         = -1;
    protected long      m_lEndPos           = -1;
    protected int       m_iCurrentLog       = -1;
    /**
     * Latest log and transaction seen; updated by loadFile() and writeBinary, but not by
     * loadFile(int).
     */
    protected int       m_iAbsoluteLastLog  = -1;
    protected long      m_lAbsoluteLastTransaction  = -1;
    protected DiskInformationNativeAccess m_objDiskAccess = null;

    public BinaryIO(AccessToEJService EJservice) {
		m_EJService=EJservice;
		m_iXMLOutputBufferSize=EJservice.getOutputBufferSize();
		m_iXMLTransmitTimeOut=EJservice.getTransmitTimeout();
		m_iXMLTransmitType=EJservice.getTransmitType();
		m_MaxFileSize=EJservice.getMaxFileSize();
		// Single-element arrays act as out-parameters for getHeaderVeriSpecifics.
		String[] logicalName=new String[1];
		String[] deviceName=new String[1];
		String[] portName=new String[1];
		String[] directory=new String[1];
		EJservice.getHeaderVeriSpecifics(logicalName,deviceName,portName,directory);
		m_strLogicalName=logicalName[0];
		m_strDeviceName=deviceName[0];
		m_strPortName=portName[0];
		m_strDirectory=directory[0];
        m_objDiskAccess = EJservice.getDiskInfo();
    }

    /**
     * BinaryFile picks the log itself here and reports whether it exists; an existing log is
     * opened, otherwise a new one is created.
     */
    public void loadFile() throws EJException {
        reset();
        m_objBinaryFile = new BinaryFile( m_strLogicalName, m_strDeviceName, m_strPortName, m_strDirectory, m_MaxFileSize, m_objDiskAccess, m_EJService );
        boolean fileExists = m_objBinaryFile.initializeInstance();
        m_strBinaryFilePath = m_objBinaryFile.getFullPath();
        if ( fileExists ) {
            m_objBinaryFile.open( m_strBinaryFilePath );
        } else {
            try {
                m_objBinaryFile.create( m_strBinaryFilePath );
            } catch ( EJException ex ) {
                // A failed create must not leave a partial file at the path, so it is removed
                // before the error is passed on.
                File temp = new File( m_strBinaryFilePath );
                if (temp.exists()) {
                	temp.delete();
                }
                throw ex;
            }
        }
        IsLoaded = true;
        // Because this overload opens whichever log BinaryFile chose, that log and its last
        // transaction become the absolute latest.
        m_iCurrentLog = m_objBinaryFile.getCurrentLogNumber();
        m_lAbsoluteLastTransaction = m_objBinaryFile.getLastTransaction();
        m_iAbsoluteLastLog = m_iCurrentLog;
        setCurrentTransaction(0);
    }

    public boolean getIsLoaded()  {
        return IsLoaded;
    }

    public void loadFile(int logNumber) throws EJException {
        reset();
        m_objBinaryFile = new BinaryFile( m_strLogicalName, m_strDeviceName, m_strPortName, m_strDirectory, m_MaxFileSize, m_objDiskAccess, m_EJService );
        boolean fileExists = m_objBinaryFile.initializeInstance( logNumber );
        m_strBinaryFilePath = m_objBinaryFile.getFullPath();
        if ( fileExists ) {
            m_objBinaryFile.open( m_strBinaryFilePath );
        } else {
            // A new log file may only be created when the previous log exists
            if( logNumber != 1) {
            	// Log 1 needs no predecessor; for log 5, say, log 4 must already exist or error 19
            	// is thrown.
            	BinaryFile binFile = new BinaryFile( m_strLogicalName, m_strDeviceName, m_strPortName, m_strDirectory, m_MaxFileSize, m_objDiskAccess, m_EJService );
            	boolean previousFileExists = binFile.initializeInstance( logNumber - 1 );
            	if (previousFileExists == false ) {
            		throw new EJException( 19, "The Log Number is not valid" );
            	}
            }
            try {
                m_objBinaryFile.create( m_strBinaryFilePath );
            } catch ( EJException ex ) {
                File binaryFile = new File( m_strBinaryFilePath );
                if ( binaryFile.exists() ) {
                    binaryFile.delete();
                }
                throw ex;
            }
        }
        IsLoaded = true;
        setCurrentTransaction(0);
        // The current log is set to the number asked for, after the read position has been reset
        // to the first transaction.
        m_iCurrentLog = logNumber;
    }

    /**
     * Rejects an end log before the start log (start 3, end 2), and a start position past the end
     * position within one log (log 3, 100 to 50).
     */
    public void loadFiles(int iStartLog, int iEndLog, long lStartPos, long lEndPos) throws EJException {
        if ( iEndLog < iStartLog ) {
            throw new EJException( 19, "Error in Log Numbers" );
        }
        if ( (iStartLog == iEndLog ) && (lStartPos > lEndPos) ) {
            throw new EJException( 19, "Error in Position" );
        }
        loadFile( iStartLog );
        m_iStartLog = iStartLog;
        m_iEndLog = iEndLog;
        m_lStartPos = lStartPos;
        m_lEndPos = lEndPos;
        m_iCurrentLog = m_iStartLog;
        // Overrides the position 0 set by loadFile with the range's start offset.
        setCurrentTransaction( m_lStartPos );
        IsLoaded = true;
    }

    public OutputDataStruct readToStruct() throws EJException  {
        checkIsLoaded();
        return readToStructImp();
    }

    public byte[] readAsIs() throws EJException {
        checkIsLoaded();
        return readAsIsImp();
    }

    protected byte[] readAsIsImp() throws EJException {
        // Null at end of file tells callers there are no more transactions in this log.
        if ( (m_objBinaryFile.getCurrentPosition() ) == m_objBinaryFile.getFileSize() ) {
            return null;
        }

        return m_objBinaryFile.readContentBytes();
    }

    @Override
    public int getDummyDataLength() {
        return m_iDummyDataLength;
    }

    protected OutputDataStruct readToStructImp() throws EJException {
        OutputDataStruct outputPrinterStruct = new OutputDataStruct();

        if ( (m_objBinaryFile.getCurrentPosition() ) == m_objBinaryFile.getFileSize() ) {
            return null;
        }

        BinaryContentStruct binaryStruct = m_objBinaryFile.readContent();

        outputPrinterStruct.setTransmitInformation( 0, 1, m_iXMLTransmitType, m_iXMLTransmitTimeOut, m_iXMLOutputBufferSize );
        outputPrinterStruct.setDataInformation( binaryStruct.getPrintCommand(), null, null, false, true );
        // Kept so getDummyDataLength reports the error image size of the most recently read
        // transaction.
        m_iDummyDataLength = binaryStruct.getErrorImageSize();

        StatisticsPrintStruct statStruct = new StatisticsPrintStruct( 0 );
        Hashtable htStat = binaryStruct.getStatistics();

        // Statistics use the same integer keys that writeBinary stores; a missing key gives 0, and
        // values are parsed from their string form, so a non-numeric value throws
        // NumberFormatException.
        Object statvalue = htStat.get( new Integer( 2001 ) );
        statStruct.setBarCodePrintedCount( statvalue == null ? 0 : Integer.parseInt( statvalue.toString() ) );
        statvalue = htStat.get( new Integer( 2013 ) );
        statStruct.setCharPrintedCount( statvalue == null ? 0 : Integer.parseInt( statvalue.toString() ) );
        statvalue = htStat.get( new Integer( 2015 ) );
        statStruct.setLineFeedCount( statvalue == null ? 0 : Integer.parseInt( statvalue.toString() ) );
        statvalue = htStat.get( new Integer( 2014 ) );
        statStruct.setLinePrintedCount( statvalue == null ? 0 : Integer.parseInt( statvalue.toString() ) );
        statvalue = htStat.get( new Integer( 2021 ) );
        statStruct.setStampFireCount( statvalue == null ? 0 : Integer.parseInt( statvalue.toString() ) );
        outputPrinterStruct.setStatisticsPrintStruct( statStruct );

        return outputPrinterStruct;
    }

    public void writeBinary(byte[] printCommand, StatisticsPrintStruct statStruct, int DummyDataSize) throws EJException{
        // Needs a loaded file and a non-null print command; statStruct is read field by field, so
        // it must not be null.
        checkIsLoaded();
        if ( printCommand == null ) {
            throw new EJException( 19, "Illegal Parameters" );
        }
        BinaryContentStruct contentStruct = new BinaryContentStruct();
        contentStruct.setPrintCommand( printCommand );
        contentStruct.setErrorImageSize( DummyDataSize );
        contentStruct.addStatistics( 2001, statStruct.getBarCodePrintedCount() );
        contentStruct.addStatistics( 2013, statStruct.getCharPrintedCount() );
        contentStruct.addStatistics( 2015, statStruct.getLineFeedCount() );
        contentStruct.addStatistics( 2014, statStruct.getLinePrintedCount() );
        contentStruct.addStatistics( 2021, statStruct.getStampFireCount() );

        long filesize = m_objBinaryFile.getFileSize();
        int tlength = contentStruct.getTransactionLength();
        // A transaction that cannot fit even in an empty file is rejected with error 9: with a
        // 64-byte header and a limit of 1000, a 936-byte transaction gives 1000 >= 1000 and fails.
        if ( m_objBinaryFile.getHeaderSize() + tlength >= m_MaxFileSize ) {
            throw new EJException( 9, "The size of this transaction exceeds the file size limit. Increase file size limit and try again." );
        }
        // Roll over to the next log file when the current one would overflow
        if ( filesize + tlength > m_MaxFileSize ) {
            // With a 900-byte file, a 200-byte transaction and a limit of 1000, 1100 > 1000, so
            // log n+1 is loaded; loadFile(int) accepts it because log n, just in use, exists.
            m_iCurrentLog++;
            m_iAbsoluteLastLog = m_iCurrentLog;
            loadFile( m_iCurrentLog );
        }
        m_objBinaryFile.writeContent( contentStruct );
        // Refreshed after every write so the absolute last transaction tracks the newest entry.
        m_lAbsoluteLastTransaction = m_objBinaryFile.getLastTransaction();
    }

    @Override
    public int getCurrentLogNumber() throws EJException  {
        return m_objBinaryFile.getCurrentLogNumber();
    }

    public long getLastTransaction() throws EJException  {
        return m_objBinaryFile.getLastTransaction();
    }

    public long getAbsoluteLastTransaction() {
        return m_lAbsoluteLastTransaction;
    }

    public int getAbsoluteLastLog() {
        return m_iAbsoluteLastLog;
    }

    @Override
    public void closeCurrentFile() throws EJException {
        reset();
    }

    protected void checkIsLoaded() throws EJException {
        if ( IsLoaded == false ) {
            throw new EJException( 19, "File not loaded yet" );
        }
    }


    @Override
    public long getCurrentTransaction() throws EJException  {
        // Absolute position minus header size; with a 32-byte header, position 132 is transaction
        // offset 100.
        return m_objBinaryFile.getCurrentPosition() - m_objBinaryFile.getHeaderSize();
    }

    @Override
    public void setCurrentTransaction(long currentTransaction) throws EJException {
        // Does nothing while no file is loaded.
        if (m_objBinaryFile != null) {
            m_objBinaryFile.setAbsolutePosition(currentTransaction + m_objBinaryFile.getHeaderSize());
        }
    }


    @Override
    public boolean isEndofFile() throws EJException {
        return ( m_objBinaryFile.getCurrentPosition() ) == m_objBinaryFile.getFileSize();
    }

    @Override
    public OutputDataStruct readDataSimple() throws EJException {
        checkIsLoaded();
        // Only valid after loadFiles has set a full range.
        if ( (m_iStartLog == -1 ) || (m_iEndLog == -1) || ( m_iCurrentLog == -1) || (m_lEndPos == -1) || (m_lStartPos == -1) ) {
            throw new EJException( 19, "Cannot call this method" );
        }
        // Reading stops once the last log in the range reaches the end offset.
        if ( (m_iCurrentLog == m_iEndLog) && (m_lEndPos == getCurrentTransaction() ) ) {
            return null;
        }
        // At the end of a log, the next log in the range is loaded and read from its start; at the
        // end of the last log, null is returned.
        if ( isEndofFile() ) {
            if ( m_iCurrentLog < m_iEndLog ) {
                m_iCurrentLog += 1;
            } else {
                return null;
            }
            loadFile( m_iCurrentLog );
            setCurrentTransaction( 0 );
        }

        return readToStruct();
    }

    @Override
    public byte[] readDataAsIsSimple() throws EJException {
        // Same range walk as readDataSimple, but it returns the raw transaction bytes.
        checkIsLoaded();
        if ( (m_iStartLog == -1 ) || (m_iEndLog == -1) || ( m_iCurrentLog == -1) || (m_lEndPos == -1) || (m_lStartPos == -1) ) {
            throw new EJException( 19, "Cannot call this method" );
        }
        if ( (m_iCurrentLog == m_iEndLog) && (m_lEndPos == getCurrentTransaction() ) ) {
            return null;
        }
        if ( isEndofFile() ) {
            if ( m_iCurrentLog < m_iEndLog ) {
                m_iCurrentLog += 1;
            } else {
                return null;
            }
            loadFile( m_iCurrentLog );
            setCurrentTransaction( 0 );
        }

        return readAsIs();
    }

    /**
     * Closes and drops the current BinaryFile; the range fields and current log number are left as
     * they are.
     */
    protected void reset() throws EJException {
        IsLoaded = false;
        if ( m_objBinaryFile != null ) {
            m_objBinaryFile.close();
            m_objBinaryFile.delete();
            m_objBinaryFile = null;
        }
        m_strBinaryFilePath = "";
    }

    @Override
    public void setCurrentLogNumber(int iLogNumber) throws EJException {
        // Reloads only when the number differs from the open log, so asking for the same log keeps
        // the read position.
        if( iLogNumber != getCurrentLogNumber() ){
            loadFile(iLogNumber);
        }
    }

}
