package jp.co.calvanor.upos.core.v1_14_0001.ej.io;

import java.io.File;
import java.util.Hashtable;

import jp.co.calvanor.upos.core.v1_14_0001.ej.AccessToEJService;
import jp.co.calvanor.upos.core.v1_14_0001.ej.EJException;
import jp.co.calvanor.upos.core.v1_14_0001.ej.io.files.QueryFile;
import jp.co.calvanor.upos.core.v1_14_0001.ej.io.parsers.BinaryContentStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;

/**
 * Each load opens a query file in exactly one mode. An existing file is read only, and a newly
 * created file is read-write.
 */
public class QueryIO implements DataSourceProvider 
{
	protected boolean IsLoaded = false;
	protected QueryFile m_objQueryFile;
	protected AccessToEJService m_EJService;
	protected String m_strQueryFilePath;
	
	protected int m_iXMLTransmitType;
	protected int m_iXMLOutputBufferSize;
	protected long m_iXMLTransmitTimeOut;
	
	protected long m_lMaxFileSize;
	
	/**
	 * These are the values of m_iFileAccess. reset sets -1, so both readQuery and writeQuery fail
	 * until the next load.
	 */
	protected int READ_ONLY = 0;
	protected int READ_WRITE =1;
	protected int m_iFileAccess;
	
	protected String m_strDirectory;

    protected String m_strLogicalName;

	protected String m_strDeviceName;
	protected String m_strPortName;
	
	/**
	 * Holds the error image size of the most recently read record and is overwritten on each read.
	 */
	protected int m_iDummyDataLength;
	
    protected DiskInformationNativeAccess m_objDiskAccess=null;
    
    protected String m_strCompatibleDeviceName;
	
    /**
	 * Constructor.
	 */
	public QueryIO(AccessToEJService EJservice)
	{
        //Transmit settings are taken from the configuration
        m_iXMLOutputBufferSize = EJservice.getOutputBufferSize();
        m_iXMLTransmitTimeOut = EJservice.getTransmitTimeout();
        m_iXMLTransmitType = EJservice.getTransmitType();
		
		m_lMaxFileSize = EJservice.getMaxQueryFileSize();
		
		String strLogicalName[] = new String[1];
		String strDeviceName[] = new String[1];
		String strPortName[] = new String[1];
		String strDirectory[] = new String[1];
		
		EJservice.getHeaderVeriSpecifics(strLogicalName, strDeviceName, strPortName, strDirectory);
		
		m_strLogicalName = strLogicalName[0];
		m_strDeviceName = strDeviceName[0];
		m_strPortName = strPortName[0];
		m_strDirectory = strDirectory[0];
	    
	    m_objDiskAccess = EJservice.getDiskInfo();
        
        m_strCompatibleDeviceName = EJservice.getCompatibleDevice();
	}
	
	/**
	 * Opens an existing query file for reading or creates a new one for writing.
	 */
	public void loadFile(String strQueryFileName, boolean bExists) throws EJException
	{
		// Closes any earlier file and clears IsLoaded first, so a failure below leaves this object
		// unloaded.
		reset();

		m_objQueryFile = new QueryFile( m_strLogicalName, m_strDeviceName, m_strPortName, m_strDirectory, m_lMaxFileSize,
                                        m_objDiskAccess,
                                        m_strCompatibleDeviceName);   

		boolean bFileExists = m_objQueryFile.initializeInstance(strQueryFileName) ;		
		
		//Set the File path
		m_strQueryFilePath = m_objQueryFile.getFullPath();
		
	
		// With bExists true the file must already exist. With false it must not exist.
		if(bExists)
		{
			if(!bFileExists)
			{
			    throw new EJException(19,"File does not exist");
			}
		    m_objQueryFile.open(m_strQueryFilePath);
		    
		    m_iFileAccess = READ_ONLY;
		}
		else
		{
			if(bFileExists)
			{
			    throw new EJException(19,"File already exists");
			}
			try
			{
		        m_objQueryFile.create(m_strQueryFilePath);
		        m_iFileAccess = READ_WRITE;
			}
			catch(EJException e)
			{
	            //Delete the partially created file if the creation failed
	            File objFile = new File(m_strQueryFilePath);
	            if(objFile.exists()) 
	            {
	                objFile.delete();
	            }
                
				//Report a full medium separately from other failures
                if(this.m_objDiskAccess.getDiskFreeSpace(m_strQueryFilePath)==0)
				{
					throw new EJException(24, "There is not enough space in the medium to continue this operation");
				}
                
                throw e;
			}
		}
		
		this.IsLoaded = true;
	}

	/*
	 * *************************** Data Reading operation *****************************
	 */
	public OutputDataStruct readQuery() throws EJException
	{
		checkIsLoaded();

		//Check if the file access mode
		if(m_iFileAccess != READ_ONLY)
			throw new EJException(19, "Cannot call this method");
	    
		return readQueryImp();
	}
	
	@Override
	public int getDummyDataLength()
	{
		return this.m_iDummyDataLength;
	}
	
    /**
	   Reads the next transaction from the query file, or null at the end of the file.
    */
	protected OutputDataStruct readQueryImp() throws EJException
	{
		//Prepare DataToWriteStructure for passing to the Native layer
		OutputDataStruct outputPrinterStruct = new OutputDataStruct();
		
		// At end of file this returns null without reading, and callers treat null as the end.
		if (m_objQueryFile.getCurrentPosition()== m_objQueryFile.getFileSize())
			return null;
		BinaryContentStruct	binaryStruct = m_objQueryFile.readContent();
		
		//Transmit Information.
		outputPrinterStruct.setTransmitInformation(0, //From Receipt
												   1, //To Receipt
                                                   m_iXMLTransmitType,
                                                   m_iXMLTransmitTimeOut,
                                                   m_iXMLOutputBufferSize);
		
		//Data Information
		outputPrinterStruct.setDataInformation(binaryStruct.getPrintCommand(),
											   null,//null for data stream
											   null,//null for filename
											   false,//checkhealth text
											   false //Renderfile
											   );
		//Set the dummy data buffer.
		m_iDummyDataLength = binaryStruct.getErrorImageSize();
		
		/*
			Set the statistics information.
		*/
		StatisticsPrintStruct statStruct = new StatisticsPrintStruct(0);
		// Each numeric key feeds the setter below it. A missing key counts as 0, and the value's
		// toString must parse as an int.
		Hashtable htStat = binaryStruct.getStatistics();
    	Object statvalue = htStat.get(new Integer(2001));
		statStruct.setBarCodePrintedCount((statvalue == null)?0:Integer.parseInt(statvalue.toString()));
				
		statvalue = htStat.get(new Integer(2013));	
		statStruct.setCharPrintedCount((statvalue == null)?0:Integer.parseInt(statvalue.toString()));
		
		statvalue = htStat.get(new Integer(2015));	
		statStruct.setLineFeedCount((statvalue == null)?0:Integer.parseInt(statvalue.toString()));	
		
		statvalue = htStat.get(new Integer(2014));	
		statStruct.setLinePrintedCount((statvalue == null)?0:Integer.parseInt(statvalue.toString()));	
		
		statvalue = htStat.get(new Integer(2021));	
		statStruct.setStampFireCount((statvalue == null)?0:Integer.parseInt(statvalue.toString()));	
				
		outputPrinterStruct.setStatisticsPrintStruct(statStruct);
		
		return outputPrinterStruct;
	}

	/**
	Writes binary data to the query file.
	@param printData Binary data to be written
	*/
	public void writeQuery(byte[] printData) throws EJException
	{
		checkIsLoaded();

		//Check if the file access mode
		if(m_iFileAccess != READ_WRITE)
			throw new EJException(19, "Cannot call this method");
			
		m_objQueryFile.writeContent(printData);
	}
	
	/**
	Checking for the Loaded Condition of the Query File.
	*/
	protected void checkIsLoaded() throws EJException
	{
		if(!this.IsLoaded)
			throw new EJException(19,"File not Loaded");
	}
	
	
	@Override
	public void closeCurrentFile() throws EJException
	{
		reset();
	}
	
	/**
	   Find out whether the end of the file is reached.
	*/
	@Override
	public boolean isEndofFile() throws EJException
	{
		return (m_objQueryFile.getCurrentPosition() == m_objQueryFile.getFileSize());
	}
	
	@Override
	public long getCurrentTransaction() throws EJException
	{
		// The transaction is a byte offset past the header. With a header of 64 and a position of
		// 164, it is 100.
		return m_objQueryFile.getCurrentPosition() - m_objQueryFile.getHeaderSize();
	}
	
	@Override
	public void setCurrentTransaction(long value) throws EJException
	{
		// This is the inverse of getCurrentTransaction, so 100 with a 64-byte header seeks to 164.
		m_objQueryFile.setAbsolutePosition(value + m_objQueryFile.getHeaderSize());
	}
	
	/**
	   Query files have no log number.
	*/
	@Override
	public int getCurrentLogNumber() throws EJException
	{
		// Always -1, and setCurrentLogNumber ignores its argument.
		return -1;
	}
	
	@Override
	public void setCurrentLogNumber(int logNumber) throws EJException
	{
	}
	
	@Override
	public OutputDataStruct readDataSimple() throws EJException
	{
		// Goes through readQuery, so the loaded and read-only checks still apply.
		return readQuery();
	}

	@Override
	public byte[] readDataAsIsSimple() throws EJException
	{
		throw new EJException(19,"This method is not implemented");
	}
	
	
	/**
	   Closes the query file and clears the load state.
	 */
	protected void reset() throws EJException
	{
		// IsLoaded is cleared before close, so it stays false even if close throws.
		this.IsLoaded = false;

	    m_iFileAccess = -1;
	    
		if(m_objQueryFile != null)
			m_objQueryFile.close();
	    m_objQueryFile = null;
	    
		m_strQueryFilePath = "";		

	}
	
}
