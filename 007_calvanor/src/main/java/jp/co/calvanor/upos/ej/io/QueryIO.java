package jp.co.calvanor.upos.ej.io;

import java.io.File;
import java.util.Hashtable;

import jp.co.calvanor.upos.ej.AccessToEJService;
import jp.co.calvanor.upos.ej.EJException;
import jp.co.calvanor.upos.ej.io.files.QueryFile;
import jp.co.calvanor.upos.ej.io.parsers.BinaryContentStruct;
import jp.co.calvanor.upos.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.stat.StatisticsPrintStruct;

/**
 * class for managing input and output peculiar to searching within the log files.
 */

public class QueryIO implements DataSourceProvider {
	protected boolean IsLoaded = false;					///< specifying whether the contents have been loaded
	protected QueryFile m_objQueryFile;					///< specifying current QueryFile
	protected AccessToEJService m_EJService;			///< specifying AccessToEJService
	protected String m_strQueryFilePath;
	protected int 	m_iXMLTransmitType;					///< Default TransmitType
	protected int 	m_iXMLOutputBufferSize;				///< Default OutputBufferSize
	protected long 	m_iXMLTransmitTimeOut;				///< Default TransmitTimeout
	protected long	m_lMaxFileSize;						///< specifying MaxFileSize

	/**
	 * These are plain instance fields, not constants. reset sets m_iFileAccess to -1, which
	 * matches neither.
	 */
	protected int 	READ_ONLY = 0;						///< read only file
	protected int 	READ_WRITE = 1;						///< read/write file
	protected int	m_iFileAccess;						///< specifying file access type(read only or read write)

	protected String m_strDirectory;					///< specifying location of the files
	protected String m_strLogicalName;					///< logical device name
	protected String m_strDeviceName;					///< physical device name
	protected String m_strPortName;
	protected int	m_iDummyDataLength;					///< length of dummy data which have no legal command code.

	protected DiskInformationNativeAccess m_objDiskAccess = null;	///< specifying virtual disk accessor reference

	/**
	 * Initialize instance
	 *
	 * @param EJservice		specifying EJService reference
	 */
	public QueryIO(AccessToEJService EJservice)
	{
		//Initialize the transmit settings from the EJService
		m_iXMLOutputBufferSize = EJservice.getOutputBufferSize();
		m_iXMLTransmitTimeOut = EJservice.getTransmitTimeout();
		m_iXMLTransmitType = EJservice.getTransmitType();
		m_lMaxFileSize = EJservice.getMaxQueryFileSize();

		final String LOGICAL_NAME[] = new String[1];
		final String DEVICE_NAME[] = new String[1];
		final String PORT_NAME[] = new String[1];
		final String DIRECTORY[] = new String[1];

		EJservice.getHeaderVeriSpecifics(LOGICAL_NAME,DEVICE_NAME,PORT_NAME,DIRECTORY);
		m_strLogicalName = LOGICAL_NAME[0];
		m_strDeviceName  = DEVICE_NAME[0];
		m_strPortName    = PORT_NAME[0];
		m_strDirectory   = DIRECTORY[0];

		//Initialize the disk information accessor object
		m_objDiskAccess = EJservice.getDiskInfo();
	}

	/**
	 * QueryIO.loadFile
	 *
	 * @param QueryFileName					specifying query field file name
	 * @param bExists						specifying the write-enabling flag about specified query field file
	 *										( true: read only , false: write )
	 * @exception							EJException
	 */
	public void loadFile(String QueryFileName, boolean bExists) throws EJException
	{
		// Leaves IsLoaded false and m_iFileAccess -1 until this load succeeds, so a failed load
		// blocks both readQuery and writeQuery.
		reset();

		m_objQueryFile = new QueryFile(m_strLogicalName,m_strDeviceName,m_strPortName, m_strDirectory,
									   m_lMaxFileSize, m_objDiskAccess);
		boolean fileExists = m_objQueryFile.initializeInstance(QueryFileName);
		m_strQueryFilePath = m_objQueryFile.getFullPath();

		// true opens an existing file for reading only; false creates a new file for writing only.
		// Each branch rejects the opposite existence state with code 19.
		if(bExists){
			if(!fileExists) throw new EJException(19,"File does not exist");

			m_objQueryFile.open(m_strQueryFilePath);
			m_iFileAccess = READ_ONLY;
		}
		else{
			if(fileExists) throw new EJException(19,"File already exists");

			try{
                        	m_objQueryFile.create(m_strQueryFilePath);
				m_iFileAccess = READ_WRITE;
			}catch(EJException ex){
				final File f = new File(m_strQueryFilePath);
				if(f.exists())
				{
					f.delete();
				}
				// When the medium has no free space left, code 24 is reported in place of the
				// original create error.
				if(m_objDiskAccess.getDiskFreeSpace(m_strQueryFilePath) == 0L)
					throw new EJException(24,
                                                         "There is not enough space in the medium to continue this operation");
				else throw ex;
			}
		}

		IsLoaded = true;
	}

	/**
	 * QueryIO.readQuery
	 *
	 * @return			current data			specifying current data
	 * @exception		EJException				specifying No file loaded
	 */
	public OutputDataStruct readQuery() throws EJException
	{
		checkIsLoaded();

		// Reading is allowed only on files opened with bExists true.
		if(m_iFileAccess != READ_ONLY)
			throw new EJException(19,"Cannot call this method");

		return(readQueryImp());
	}

	@Override
	public int getDummyDataLength() {
		return (m_iDummyDataLength);
	}

	/**
	 * QueryIO.readQueryImp
	 *
	 * @return				current data
	 * @exception			EJException
	 */
	protected OutputDataStruct readQueryImp() throws EJException
	{
		//creates a new output data structure
		OutputDataStruct outputPrinterStruct = new OutputDataStruct();

		//return null if end of the file is reached
		if((m_objQueryFile.getCurrentPosition() == m_objQueryFile.getFileSize()))
			return null;

		//read the binary content
		BinaryContentStruct binaryStruct = m_objQueryFile.readContent();

		//set the data structure
		outputPrinterStruct.setTransmitInformation(0,
												   1,
												   m_iXMLTransmitType,
												   m_iXMLTransmitTimeOut,
												   m_iXMLOutputBufferSize);
		outputPrinterStruct.setDataInformation(binaryStruct.getPrintCommand(), null, null, false, false);

		/*dummy data length */
		m_iDummyDataLength = binaryStruct.getErrorImageSize();

		//set statistics
        StatisticsPrintStruct statStruct = new StatisticsPrintStruct(0);
		Hashtable htStat = binaryStruct.getStatistics();

		Object statvalue;

		//set barcode printed count
		statvalue = htStat.get(new Integer(2001));
		// A missing key gives 0. A present value is parsed from its string form, so a non-numeric
		// value throws NumberFormatException.
		statStruct.setBarCodePrintedCount(statvalue == null ? 0 : Integer.parseInt(statvalue.toString()));

		//set char printed count
		statvalue = htStat.get(new Integer(2013));
		statStruct.setCharPrintedCount(statvalue == null ? 0 : Integer.parseInt(statvalue.toString()));

		//set line feed count
		statvalue = htStat.get(new Integer(2015));
		statStruct.setLineFeedCount(statvalue == null ? 0 : Integer.parseInt(statvalue.toString()));

		//set line printed count
		statvalue = htStat.get(new Integer(2014));
		statStruct.setLinePrintedCount(statvalue == null ? 0 : Integer.parseInt(statvalue.toString()));

		//set stamp fire count
		statvalue = htStat.get(new Integer(2021));
		statStruct.setStampFireCount(statvalue == null ? 0 : Integer.parseInt(statvalue.toString()));

		outputPrinterStruct.setStatisticsPrintStruct(statStruct);

		return outputPrinterStruct;
	}

	/**
	 * QueryIO.writeQuery
	 *
	 * @param abyTransaction				specifying the transaction data
	 * @exception							EJException: specifying No file loaded
	 */
	public void writeQuery(byte[] abyTransaction) throws EJException
	{
		checkIsLoaded();

		// Writing is allowed only on files created with bExists false.
		if(m_iFileAccess != READ_WRITE)
			throw new EJException(19,"Cannot call this method");

		//write the binary content
		m_objQueryFile.writeContent(abyTransaction);
	}

	/**
	 * checkIsLoaded
	 *
	 * @exception							EJException
	 */
	protected void checkIsLoaded() throws EJException
	{
		if(!IsLoaded)
			throw new EJException(19,"File not Loaded");
	}

	/**
	 * QueryIO.closeCurrentFile
	 *
	 * @exception							EJException
	 */
	@Override
	public void closeCurrentFile() throws EJException
	{
		reset();
	}

	/**
	 * QueryIO.isEndofFile
	 *
	 * @return								boolean( true: end of file; false: not end of file)
	 * @exception							EJException
	 */
	@Override
	public boolean isEndofFile() throws EJException
	{
		return ((m_objQueryFile.getCurrentPosition() == m_objQueryFile.getFileSize()));
	}

	/**
	 * QueryIO.readDataSimple
	 *
	 * @return		OutputDataStruct					specifying current data
	 * @exception	EJException							specifying No file loaded
	 */
	@Override
	public OutputDataStruct readDataSimple() throws EJException
	{
		// Goes through readQuery, so the loaded and read-only checks apply here too.
		return readQuery();
	}

	@Override
	public byte[] readDataAsIsSimple() throws EJException
	{
		throw new EJException(19,"This method is not implemented");
	}

	/**
	 * QueryIO.reset
	 *
	 * @exception							EJException
	 */
	protected void reset() throws EJException
	{
		IsLoaded = false;
		// -1 matches neither READ_ONLY nor READ_WRITE.
		m_iFileAccess = -1;

		if(m_objQueryFile != null){
			m_objQueryFile.close();
			m_objQueryFile = null;
		}
		m_strQueryFilePath = "";
	}

	/**
	 * QueryIO.getCurrentTransaction
	 *
	 * @return				long				get the currently existing transaction
	 * @exception			EJException
	 */
	@Override
	public long getCurrentTransaction() throws EJException
	{
		// The offset is relative to the first record, not to the start of the file. For example,
		// with a 64-byte header and position 200, the result is 136.
		return (m_objQueryFile.getCurrentPosition() - m_objQueryFile.getHeaderSize());
	}

	/**
	 * QueryIO.setCurrentTransaction
	 *
	 * @exception			EJException: if the passed in query is illegal,the file configuration will be illegal.
	 * (i.e. a query in the middle of a transaction).
	 */
	@Override
	public void setCurrentTransaction(long value) throws EJException
	{
		// Inverse of getCurrentTransaction: 136 maps back to absolute position 200 with a 64-byte
		// header.
		m_objQueryFile.setAbsolutePosition(value + m_objQueryFile.getHeaderSize());
	}

	/**
	 * QueryIO.getCurrentLogNumber
	 *
	 * @return				current log number
	 * @exception			EJException
	 */
	@Override
	public int getCurrentLogNumber() throws EJException
	{
		// Always -1, and setCurrentLogNumber ignores its argument.
		return -1;
	}

	/**
	 * QueryIO.setCurrentLogNumber
	 *
	 * @param				logNumber			current log number
	 * @exception			EJException
	 */
	@Override
	public void setCurrentLogNumber(int logNumber) throws EJException
	{
		return ;
	}
}
