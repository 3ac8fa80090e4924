/*
 * Manages one extracted journal file on disk: a 1024-byte text header followed by length-prefixed
 * binary transaction blocks. The constructor validates the directory. initializeInstance resolves
 * the file path and must run before create or open, which both check for it. create writes and
 * pads a new header; open verifies an existing header against this device's file, device and port
 * names. Both leave the stream just past the header, after which writeContent appends blocks at
 * the end of the file and readContent parses them back one at a time through ContentParser, each
 * while locking the shared stream.
 */
package jp.co.calvanor.upos.core.v1_14_0001.ej.io.files;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

import jp.co.calvanor.upos.core.v1_14_0001.ej.EJException;
import jp.co.calvanor.upos.core.v1_14_0001.ej.io.DiskInformationNativeAccess;
import jp.co.calvanor.upos.core.v1_14_0001.ej.io.parsers.BinaryContentStruct;
import jp.co.calvanor.upos.core.v1_14_0001.ej.io.parsers.ContentParser;
import jp.co.calvanor.upos.core.v1_14_0001.ej.io.parsers.HeaderParser;
import jp.co.calvanor.upos.core.v1_14_0001.ej.io.parsers.QueryHeaderStruct;

public class QueryFile extends CommonFile
{
	/**
	 * Header built by create or read back by open; it holds the file, device and port names.
	 */
	protected QueryHeaderStruct m_HeaderStruct;
	protected ContentParser m_ContentParser;
	protected HeaderParser m_HeaderParser;
	/**
	 * Upper bound in bytes for the whole file, header included, checked by writeContent; a zero
	 * argument becomes 1L << 29, that is 536870912 bytes.
	 */
	protected final long m_MaxFileSize;
	/**
	 * Second device name that open accepts in the header when it differs from m_strDeviceName.
	 */
	protected String m_strCompatibleDeviceName;
	
	public QueryFile(String strLogicalName, String strDeviceName, String strPortName,
		String strDirectory, long maxfileSize, DiskInformationNativeAccess objDiskAccess, String strCompatibleDevice) throws EJException
	{
		// Files of this kind reserve 1024 bytes for the text header; create pads up to this size
		// and fails with code 19 if the header lines already run past it.
		m_iHeaderSize = 1024;
		if(maxfileSize==0)
		{
		  maxfileSize=1L << 29;
		}
		// The first ContentParser instance fills its list of valid statistic IDs from
		// StatisticsConst, which parseStatistics checks during readContent; the parsers' other
		// methods are static.
		m_ContentParser = ContentParser.getInstance();
		m_HeaderParser = HeaderParser.getInstance();
		
		m_strLogicalName 	= strLogicalName;
		m_strDeviceName 	= strDeviceName;
		m_strPortName	= strPortName;
		m_MaxFileSize = maxfileSize;
		m_objDiskAccess = objDiskAccess;
		m_strCompatibleDeviceName = strCompatibleDevice;

		File dir = new File(strDirectory);
		if(dir.exists() && dir.isDirectory())
		{
			String strSeparator = System.getProperty("file.separator");
			// Appends a separator only if it is missing, so a file name can be concatenated
			// directly: /var/ej becomes /var/ej/ and /var/ej/ stays as is.
			m_strDirectory = strDirectory + (strDirectory.endsWith(strSeparator) ? "" : strSeparator);
		}
		else
		{
			throw new EJException(19, "Specified directory does not exist");
		}
	}
	
	public boolean initializeInstance(String strFileName)
	{
		File tempfileinfo;
        String[] temp;
        
        String strOS = System.getProperty("os.name");
        strOS = strOS.toLowerCase();
       /*
	    * On Windows a full path looks like D:\abc and contains no "/", so ":"
	    * is used to tell a full path from a plain file name. A name without ":"
	    * is treated as a file name inside the current directory.
	    */
        if(strOS.indexOf("windows") != -1)
        {
        	temp = strFileName.split(":");
        	if (temp.length < 2)
			{
				m_strFileName = strFileName;
				m_strFullPath = m_strDirectory + "\\" + m_strFileName;
			}
        	else
            {
        		tempfileinfo = new File(strFileName);
				m_strDirectory =  tempfileinfo.getParent();
                m_strFileName = tempfileinfo.getName();
                m_strFullPath = strFileName;
            }  
        }
        else
        {
	        // On other systems only a name starting with / counts as a full path, and its parent
	        // then replaces m_strDirectory for this instance.
	        if (strFileName.startsWith("/"))
			{
				tempfileinfo = new File(strFileName);
				m_strDirectory =  tempfileinfo.getParent();
				m_strFileName = tempfileinfo.getName();
				m_strFullPath = strFileName;
	        }
			else
	        {
	           	m_strFileName = strFileName;
	            m_strFullPath = m_strDirectory + m_strFileName;
	        }
        }
	    // The instance counts as initialized even when the file does not exist yet; the result is
	    // true only if the resolved file already exists.
	    IsInitialized = true;
	    
	    File f = new File( m_strFullPath );
	    
	    if (f.exists()) 
	    {
	    	return true;
	    } 
	    else
	    {
	    	return false;
	    }
	}
	
	@Override
	public void create(String path) throws EJException
	{
		File file;
		String[] strHeader;
		// Any stream already held is closed first. A failed mkdirs is reported as code 24 only
		// when the medium has no free space; otherwise the failure surfaces from createNewFile
		// below.
		close();
		checkIsInitialized();
		
		long lMediumFreeSize = 0;
		try
		{
			file = new File(path);
			File dir = new File(path.substring(0, path.lastIndexOf(System.getProperty("file.separator")) + 1));
			if (!dir.exists())
			{
				if(!dir.mkdirs())
				{
					lMediumFreeSize = m_objDiskAccess.diskInfomation.nativeGetMediumFreeSpace();
					if (lMediumFreeSize == 0)
					{
						throw new EJException(24, "There is not enough space in the medium to continue this operation");
					}
				}
				
			}
			file.createNewFile();
			// Mode rws writes both content and metadata through to the device on every update.
			m_objFileStream = new RandomAccessFile(path, "rws");
		}
		catch (SecurityException ex)
		{
			throw new EJException(4, "File access error");
		}
		catch (IOException ex)
		{
			// An I/O failure is classified by checking free space: zero means the medium is full
			// (code 24), anything else is a general creation error (code 6).
			lMediumFreeSize = m_objDiskAccess.diskInfomation.nativeGetMediumFreeSpace();
			if (lMediumFreeSize == 0)
			{
				throw new EJException(24, "There is not enough space in the medium to continue this operation");
			}
			else
			{
				throw new EJException(6, "Error creating a file");
			}
		}
		// Write the header into the file.
		m_HeaderStruct = new QueryHeaderStruct();
		m_HeaderStruct.setPortName(m_strPortName);
		m_HeaderStruct.setDeviceName(m_strDeviceName);
		m_HeaderStruct.setFileName(m_strFileName);
		strHeader = HeaderParser.assembleQueryHeader(m_HeaderStruct);
		try
		{
			writelines(strHeader);
		}
		catch (EJException ex)
		{
			// The half-written file is removed before the error is passed on.
			close();
			file.delete();
			throw ex;
		}
		// Write 'blanks' to fill to the predefined header size.
		int newlineLength = System.getProperty("line.separator").length();
		// Padding fills the header out to m_iHeaderSize while leaving room for the line separator;
		// with the header ending at byte 150 and a one-character separator, 1024 - 150 - 1 = 873
		// spaces.
		int iSpacesToFill = (int) (m_iHeaderSize - getCurrentPosition() - newlineLength);
		if (iSpacesToFill < 0)
		{
			throw new EJException(19, "Header Size Exceeds limit");
		}
		String[] strSpaces = new String[1];
		strSpaces[0] = "";
		for (int i = 0; i < iSpacesToFill; i ++)
		{
			strSpaces[0] += " ";
		}
		try
		{
			writelines(strSpaces);
		}
		catch (EJException ex)
		{
			close();
			file.delete();
			// A full medium while padding is reported as code 18 instead of 24.
			if (ex instanceof EJException && ex.getErrorCode() == 24)
			{
				throw new EJException(18, "The medium is full");
			}
			else
			{
				throw ex;
			}
		}
		IsOpened = true;
	}
	
	@Override
	public void open(String path) throws EJException
	{
		super.open(path);
		checkIsInitialized();
		
		try
		{
			m_objFileStream = new RandomAccessFile(path, "rws");
		}
		catch (FileNotFoundException ex)
		{
			throw new EJException(1, "File name not found");
		}
		catch (SecurityException ex)
		{
			throw new EJException(4, "File access error");
		}
		catch (Exception ex)
		{
			throw new EJException(5, "Error opening a file");
		}
		try
		{
			// An empty file cannot hold a header, so it is rejected here as an open error instead
			// of failing inside the header parse.
			if (m_objFileStream.length() == 0)
			{
				throw new EJException(5, "Error opening a file");
			}
		}
		catch (IOException ex)
		{
			throw new EJException(5, "Error opening a file");
		}
		setAbsolutePosition(0);
		// The first five lines are the header written by create; HeaderParser checks its
		// identification and type lines.
		String[] headerLines = readlines(5);
		m_HeaderStruct = HeaderParser.parseQueryHeader(headerLines);
		// The header must name this file, this port, and either this device or the compatible
		// device; any mismatch gives code 3.
		if (!m_HeaderStruct.getFileName().equals(m_strFileName))
		{
			throw new EJException(3, "Error verifying marker file header");
		}
		if (!m_HeaderStruct.getDeviceName().equals(m_strDeviceName) && 
				!m_HeaderStruct.getDeviceName().equals(m_strCompatibleDeviceName))
		{
			throw new EJException(3, "Error verifying marker file header");
		}
		if (!m_HeaderStruct.getPortName().equals(m_strPortName))
		{
			throw new EJException(3, "Error verifying marker file header");
		}
		// Skips the padding line, so the position lands on the first transaction block.
		readlines(1);
		IsOpened = true;
	}
	
	public void writeContent(byte[] bytesToWrite) throws EJException
	{
		checkIsOpenedAndInitialized();

		// The limit applies to the file after this write: with a 1000-byte limit, a 900-byte file
		// and a 200-byte block, 1100 > 1000 gives code 9.
		if ((getFileSize() + bytesToWrite.length) > m_MaxFileSize)
		{
			throw new EJException(
				9,
				"The size of this transaction exceeds the file size limit. Increase file size limit and try again.");
		}
		long lMediumFreeSize = m_objDiskAccess.getDiskFreeSpace(m_strFullPath);
		// A free-space value of -1 skips this check, so only a known shortage rejects the write.
		if (lMediumFreeSize != -1 && lMediumFreeSize < bytesToWrite.length)
		{
			throw new EJException(24, "There is not enough space in the medium to continue this operation");
		}
		else
		{
			try
			{
				// This method must be thread-safe.
				synchronized (m_objFileStream)
				{
					// A read may have moved the shared position, so the write seeks to the end
					// first; holding the lock keeps the seek and the write together.
					if (getFileSize() != getCurrentPosition())
					{
						setAbsolutePosition(getFileSize());
					}
					writeBytes(bytesToWrite);
				}
			}
			catch (EJException ex)
			{
				if(ex.getErrorCode() == 24)
				{
					// A full medium closes the file before the error is passed on.
					close();
				}
				throw ex;
			}
		}
	}
	
	public BinaryContentStruct readContent() throws EJException
	{
		checkIsOpenedAndInitialized();
		// Content block format:
		// Total length. 4 bytes.
		// Command data length, error image size, statistics and command data follow.
		
		// This method must be thread-safe: the length and the body are read under one lock.
		synchronized (m_objFileStream)
		{
			// The first four bytes hold the total block length in base 128, least significant byte
			// first, and this length counts those four bytes too.
			byte[] firstbyte = readBytes(4);
			int transaclength = ContentParser.toInt(firstbyte);
			// A length below 4, or one needing more bytes than remain, is rejected before
			// allocating: a length of 20 needs 16 more bytes after the prefix.
			if (transaclength < 4 || transaclength - 4 > getFileSize() - getCurrentPosition())
			{
				throw new EJException(2, 
					"Error parsing log image file content");
			}
			
			byte[] readArray = new byte[transaclength];
			// The prefix is copied back in because parseBinaryContent checks it against the array
			// length.
			System.arraycopy(firstbyte, 0, readArray, 0, 4);
			System.arraycopy(readBytes(transaclength - 4), 0, readArray, 4, 
				transaclength - 4);
			// The byte array contains all information for this transaction. 
			// Pass it to the parser.
			return ContentParser.parseBinaryContent(readArray);
		}
	}
}
