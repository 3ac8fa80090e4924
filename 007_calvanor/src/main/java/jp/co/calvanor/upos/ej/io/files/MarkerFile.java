/*
 * Manages one journal marker file whose name is built from the device and logical names with a
 * .ejm suffix, kept in a directory that must already exist. A caller first runs initializeInstance
 * to fix the name and full path. It then calls create, which writes a header padded with spaces to
 * m_iHeaderSize bytes, or open, which reads that header and rejects it unless its file, device and
 * port names match this instance. After that, writeContent appends one assembled text line per
 * record at the end of the file, and readContent parses the next line from the current position,
 * both holding the stream's monitor while they move the pointer.
 */
package jp.co.calvanor.upos.ej.io.files;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

import jp.co.calvanor.upos.ej.AccessToEJService;
import jp.co.calvanor.upos.ej.EJException;
import jp.co.calvanor.upos.ej.io.DiskInformationNativeAccess;
import jp.co.calvanor.upos.ej.io.parsers.ContentParser;
import jp.co.calvanor.upos.ej.io.parsers.HeaderParser;
import jp.co.calvanor.upos.ej.io.parsers.MarkerContentStruct;
import jp.co.calvanor.upos.ej.io.parsers.MarkerHeaderStruct;

public class MarkerFile extends CommonFile 
{

	/**
	 * Marker File Header
	 */
	protected MarkerHeaderStruct m_HeaderStruct;

	/**
	 * Maximum file size
	 */
	protected final long m_MaxFileSize;

	/**
	 * Reference to ContentParser
	 */
	protected ContentParser m_ContentParser;

	/**
	 * Reference to HeaderParser
	 */
	protected HeaderParser m_HeaderParser;

	public MarkerFile(String strLogicalName, 
					  String strDeviceName,
			  		  String strPortName,
			  		  String strDirectory,
			  		  long   maxfileSize,
					  DiskInformationNativeAccess objDiskAccess,
			  		  AccessToEJService EJService) throws EJException {
	    // The header region is 1024 bytes; create pads the header to this size, so record lines
	    // start after it.
	    m_iHeaderSize 	= 1024;
	    // A limit of zero becomes 1L << 29, which is 536,870,912 bytes.
	    if(maxfileSize == 0)
	    	maxfileSize =1L << 29;
		m_MaxFileSize=maxfileSize;
		m_ContentParser = ContentParser.getInstance();
		m_HeaderParser  = HeaderParser.getInstance();
		m_strLogicalName= strLogicalName;
		m_strDeviceName = strDeviceName;
		m_strPortName = strPortName;
		
		File		dir = new File(strDirectory);
		// The directory is only checked, never created; a missing path or a regular file fails
		// with code 19.
		if( !dir.exists() || !dir.isDirectory() ) 
		{
			throw new EJException(19,
					  "Specified Directory does not exist");
		}
		// Only an os.name of exactly "Linux" keeps the path as given, and the full path is later
		// formed by plain concatenation, so a Linux directory needs its own trailing '/'. Any
		// other system gets a backslash appended when absent, e.g. "C:\\ej" becomes "C:\\ej\\".
		String strOS = System.getProperty("os.name");
		if( strOS.equals("Linux")) 
		{
			m_strDirectory	= strDirectory;
		}
		else
		{
		    m_strDirectory = strDirectory + (strDirectory.endsWith("\\") ? "" : "\\");
		}
		m_objDiskAccess=objDiskAccess;
		m_EJService = EJService;
	}

	/**
	 * Accepts the name with or without .ejm, but only the one derived from this instance: with
	 * device "DEV" and logical "LOG", both "DEV_LOG" and "DEV_LOG.ejm" pass and anything else
	 * throws code 19. Returns whether the file already exists, and the instance counts as
	 * initialized either way.
	 */
	public boolean initializeInstance(String strFileName) throws EJException 
	{
		strFileName = strFileName + (strFileName.endsWith(".ejm") ? "" : ".ejm"); 
		if( !strFileName.equals( m_strDeviceName + "_" + m_strLogicalName + ".ejm" ) ) 
		{
			throw new EJException(19,
									"Specified file does not exist");
		}
		m_strFileName = strFileName;
		m_strFullPath = m_strDirectory + m_strFileName;
		IsInitialized = true;
		if( (new File(m_strFullPath)).exists() )
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Same derivation without a caller-supplied name, so no name check can fail here.
	 */
	public boolean initializeInstance()
	{
		m_strFileName = m_strDeviceName + "_" + m_strLogicalName + ".ejm";
		m_strFullPath = m_strDirectory + m_strFileName;
		IsInitialized = true;
		if( (new File(m_strFullPath)).exists() )
		{
			return true;
		}
		return false;
	}

	@Override
	public void delete() throws EJException
	{
		// Parser and header references are dropped before the base class runs its delete.
		m_ContentParser = null;
		m_HeaderParser = null;
		m_HeaderStruct = null;
		super.delete();
	}
	
	@Override
	public void create(String path) throws EJException 
	{
		// Any stream still held is closed first, so the new file gets a fresh handle.
		close();
		checkIsInitialized();
		File file = null;
		try
		{
			file = new File(path);
			file.createNewFile();
			// Mode "rws" makes each write reach the storage device, content and metadata, before
			// the call returns.
			m_objFileStream=new RandomAccessFile(path,"rws");
		} catch(SecurityException ex) {
			throw new EJException(4, "File access error");
		} catch(IOException ex) {
		  	// On an I/O failure the current free space is reported to the service as a status
		  	// event; a reading of exactly zero becomes code 24, and any other value becomes code
		  	// 6.
		  	long lMediumFreeSize = m_objDiskAccess.diskInfomation.nativeGetMediumFreeSpace();
		  	m_EJService.fireMediumStatusUpDateEvent(lMediumFreeSize);
		  	if (lMediumFreeSize == 0L) {
		  		throw new EJException(24, "There is not enough space in the medium to continue this operation");
		  	}
				throw new EJException(6, "Error creating a file");
		}
		
		// Create File Header
		m_HeaderStruct = new MarkerHeaderStruct();
		m_HeaderStruct.setPortName(m_strPortName);
		m_HeaderStruct.setDeviceName(m_strDeviceName);
		m_HeaderStruct.setFileName(m_strFileName);
		String[] strHeader= HeaderParser.assembleMarkerHeader(m_HeaderStruct);
		try 
		{
			// If the header write fails, the half-made file is closed and removed, so a later open
			// never meets a partial header.
			writelines(strHeader);
		} catch( EJException ex ) {
			close();
			file.delete();
			throw ex;
		}

		// Writing the last blank line of the header.
		int newlineLength = System.getProperty("line.separator").length();
		// The separator length is held back so the padding line plus its terminator ends the
		// header at m_iHeaderSize. With the header ending at byte 300 and a one-byte separator,
		// 1024 - 300 - 1 = 723 spaces are written.
		int 	iSpacesToFill = (int) (m_iHeaderSize - getCurrentPosition()-newlineLength);
		if( iSpacesToFill < 0 ) 
		{
			throw new EJException(19,
					  "Header Size Exceeds limit");
		}
		String[] strSpaces = new String[1];
		strSpaces[0] ="";
		for(int i = 0; i < iSpacesToFill; i++) 
		{
			strSpaces[0] += " ";
		}
		writelines(strSpaces);
		
		IsOpened = true;
	}
	
	@Override
	public void open(String path) throws EJException{
		super.open(path);
		checkIsInitialized();
		try 
		{
			m_objFileStream=new RandomAccessFile(path,"rws");
		} catch(FileNotFoundException ex) {
			throw new EJException(4, "File access error");
		} catch( SecurityException ex) {
			throw new EJException(4, "File access error");
		} catch( Exception ex) {
			throw new EJException(5, "Error opening a file");
		}
		// Reading the File header.
		setAbsolutePosition(0);
		// Five header lines are read and parsed, then each name is compared with this instance;
		// any mismatch is code 3.
		String[] headerLines = readlines(5);
		m_HeaderStruct = HeaderParser.parseMarkerHeader(headerLines);
		if( !m_HeaderStruct.getFileName().equals(m_strFileName) ) 
		{
			throw new EJException(3, "Error verifying marker file header");
		}
		if( !m_HeaderStruct.getDeviceName().equals(m_strDeviceName) ) 
		{
			throw new EJException(3, "Error verifying marker file header");
		}
		if( !m_HeaderStruct.getPortName().equals(m_strPortName) ) 
		{
			throw new EJException(3, "Error verifying marker file header");
		}
		// Skip blank line
		readlines(1);
		IsOpened = true;
	}
	
	public void writeContent(MarkerContentStruct contentStruct) throws EJException
	{
		checkIsOpenedAndInitialized();
		
		String[] writeString = new String[1];
		writeString[0] = ContentParser.assembleMarkerContent(contentStruct);

		if( this.getFileSize()+writeString.length > m_MaxFileSize)
		{
			throw new EJException(9, 
	 				"The size of this transaction exceeds the file size limit. Increase file size limit and try again.");
		}
     	// The service is told the current free space before each write. A reading of -1 skips the
     	// check, and free space no larger than the line's character count fails with code 18, e.g.
     	// 80 bytes free and an 80-character line.
     	long lMediumFreeSize = m_objDiskAccess.diskInfomation.nativeGetMediumFreeSpace();
     	m_EJService.fireMediumStatusUpDateEvent(lMediumFreeSize);
     	if (lMediumFreeSize != -1L && lMediumFreeSize <= writeString[0].length()) {
     		throw new EJException(18, "The medium is full");
     	}

		try {
			synchronized(m_objFileStream) 
			{
				// Under the stream lock the pointer is moved to the end if a read left it
				// elsewhere, so each record is appended after the last one.
				if( this.getFileSize() != this.getCurrentPosition() )
				{
					this.setAbsolutePosition(this.getFileSize());
				}
				writelines(writeString);
			}
		} catch (EJException ex) {
			// Other error codes are rethrown with the file left open.
			if (ex.getErrorCode() == 24) {
				/*
				 * Not enough space in the medium to write the file.
				 * The file cannot be used, close it.
				 */
				this.close();
			}
			throw ex;
		}
	}

	public MarkerContentStruct readContent() throws EJException
	{
		checkIsOpenedAndInitialized();
		synchronized(m_objFileStream) 
		{
			String[] stringRead = new String[1];
			stringRead = readlines(1);
			// A null first entry from readlines is returned as null rather than parsed.
			if (stringRead[0] == null) 
			{
				return null;
			} 
			else 
			{
				return ContentParser.parseMarkerContent(stringRead[0]);
			}
		}
	}
}
