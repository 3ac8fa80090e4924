/*
 * Manages a binary query file: a header of text lines padded to m_iHeaderSize bytes, followed by
 * length-prefixed byte records. initializeInstance resolves the name into m_strFullPath, taking an
 * absolute path as given or joining a relative name to the configured directory. create then makes
 * missing parent directories, the file and its header, while open rejects an empty file or a
 * header whose file, device or port name differ from this instance. writeContent appends raw bytes
 * after checking the size limit and free disk space, and readContent reads one record by its
 * four-byte length prefix; both work under the stream's monitor.
 */
package jp.co.calvanor.upos.ej.io.files;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

import jp.co.calvanor.upos.ej.EJException;
import jp.co.calvanor.upos.ej.io.DiskInformationNativeAccess;
import jp.co.calvanor.upos.ej.io.parsers.BinaryContentStruct;
import jp.co.calvanor.upos.ej.io.parsers.ContentParser;
import jp.co.calvanor.upos.ej.io.parsers.HeaderParser;
import jp.co.calvanor.upos.ej.io.parsers.QueryHeaderStruct;

public class QueryFile extends CommonFile 
{

	/**
	 * Query File Header
	 */
	protected QueryHeaderStruct m_HeaderStruct;
	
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
	
	public QueryFile(String strLogicalName, 
					 String strDeviceName,
			  		 String strPortName,
			  		 String strDirectory,
			  		 long   maxfileSize,
					 DiskInformationNativeAccess objDiskAccess
					 ) throws EJException{
		// Uses the same 1024-byte header region and the same 536,870,912-byte default when the
		// limit is zero.
		m_iHeaderSize 	= 1024;
	    if(maxfileSize == 0)
	    	maxfileSize =1L << 29;
		m_ContentParser = ContentParser.getInstance();
		m_HeaderParser  = HeaderParser.getInstance();
		m_strLogicalName= strLogicalName;
		m_strDeviceName = strDeviceName;
		m_strPortName	= strPortName;
		m_MaxFileSize=maxfileSize;
		m_objDiskAccess=objDiskAccess;  // DiskInformationAccess の値を取得する
		
		File dir = new File(strDirectory);
		// The directory must already exist; unlike create, the constructor never makes it.
		if(!dir.exists() || !dir.isDirectory()) {
			throw new EJException(19,
					                         "Specified directory does not exist");
		}
		// The platform separator is appended when missing, e.g. "/var/ej" becomes "/var/ej/", so
		// relative names can be joined by concatenation.
		String strSeparator = System.getProperty("file.separator");
		m_strDirectory = strDirectory + (strDirectory.endsWith(strSeparator) ? "" : strSeparator);
	}

	public boolean initializeInstance(String strFileName)
	{
		/*
		 * if directory is not specified. 
		 */
		String strOS = System.getProperty("os.name").toLowerCase();
		// On Windows a colon marks a drive-qualified path. "C:\\q\\a.ejq" splits into two parts,
		// so the directory becomes "C:\\q" and the name "a.ejq"; a name without a colon stays
		// relative to the constructor's directory.
		if (strOS.indexOf("windows") != -1) 
		{
			String[] temp;
			temp=strFileName.split(":");
			if(temp.length < 2) {
				m_strFileName = strFileName;
				m_strFullPath = m_strDirectory +"\\" + m_strFileName;
			} else {
				File tempfileinfo = new File(strFileName);
				m_strDirectory = tempfileinfo.getParent();
				m_strFileName = tempfileinfo.getName();
				m_strFullPath = strFileName;
			}
		} else {
			// Elsewhere a leading '/' marks an absolute path, which File splits into parent and
			// name; other names are joined to the directory, which already ends in a separator.
			if(strFileName.startsWith("/")) { // store fullpath filename.
				File tempfileinfo = new File(strFileName);
				m_strDirectory = tempfileinfo.getParent();
				m_strFileName = tempfileinfo.getName();
				m_strFullPath = strFileName;
			} else {
				m_strFileName = strFileName;
				m_strFullPath = m_strDirectory + m_strFileName;
			}
		}
		// The return value only says whether the file exists; initialization succeeds either way.
		IsInitialized = true;
		if( (new File(m_strFullPath)).exists() ) {
			return true;
		}
		return false;
	}
	
	@Override
	public void create(String path) throws EJException {
		close();
		checkIsInitialized();
		File file;
			try {
				file = new File(path);
				// The parent is everything up to and including the last separator. If it is
				// missing and mkdirs fails, zero free space gives code 24; otherwise execution
				// continues to createNewFile.
				File dir = new File(path.substring(0,path.lastIndexOf(System.getProperty("file.separator"))+1));
				if((!dir.exists()) && (!dir.mkdirs())) {
					if(m_objDiskAccess.diskInfomation.nativeGetMediumFreeSpace()==0)   // DiskInformationAccess の値を取得する
						throw new EJException(24, "There is not enough space in the medium to continue this operation");
				}
				file.createNewFile();
				m_objFileStream=new RandomAccessFile(path,"rws");
			} catch(SecurityException ex) {
				throw new EJException(4, "File access error");
		    } catch(IOException ex){
		    	// After an I/O error, zero free space is code 24 and anything else code 6; unlike
		    	// the marker file, no status event is sent.
		    	if( m_objDiskAccess.diskInfomation.nativeGetMediumFreeSpace() == 0){   // DiskInformationAccess の値を取得する
					throw new EJException(24, "There is not enough space in the medium to continue this operation");
		    	} else {
					throw new EJException(6, "Error creating a file");
				}
	        }
		
		/* Create File Header */
			m_HeaderStruct = new QueryHeaderStruct();
			m_HeaderStruct.setPortName(m_strPortName);
			m_HeaderStruct.setDeviceName(m_strDeviceName);
			m_HeaderStruct.setFileName(m_strFileName);
		String[] strHeader= HeaderParser.assembleQueryHeader(m_HeaderStruct);
		try {
				// A failed header write closes and deletes the new file before rethrowing.
				writelines(strHeader);
		} catch( EJException ex ) {
				close();
				file.delete();
				throw ex;
		}
		/* Writing the last blank line of the header. */
				int newlineLength = System.getProperty("line.separator").length();
				// Padding is computed as for the marker file: the separator length is held back so
				// the header fills m_iHeaderSize bytes.
				int iSpacesToFill = (int)(m_iHeaderSize - getCurrentPosition()-newlineLength);
				if( iSpacesToFill < 0 ) {
					throw new EJException(19,"Header Size Exceeds limit");
				}
					String[] strSpaces = new String[1];
					strSpaces[0] ="";
					for (int i = 0; i < iSpacesToFill; i++) {
						strSpaces[0] += " ";
					}
			try {
						writelines(strSpaces);
			} catch (EJException ex) {
						close();
						file.delete();
						if( ex instanceof EJException
							&& ex.getErrorCode() == 24) {
							  throw new EJException(18, "The medium is full");
					}
						throw ex;
			}
				IsOpened = true;
	}

	@Override
	public void open(String path) throws EJException {
		super.open(path);
		checkIsInitialized();
		try {
			m_objFileStream=new RandomAccessFile(path,"rws");
		} catch(FileNotFoundException ex) {
			// A missing file is code 1 here, where the marker file uses code 4.
			throw new EJException(1, "File name not found");
		} catch(SecurityException ex) {
			throw new EJException(4, "File access error");
		} catch(Exception ex) {
			throw new EJException(5, "Error opening a file");
		}
		try {
			// A zero-length file is rejected with code 5 before any header read, since there is no
			// header to parse.
			if(m_objFileStream.length() == 0) {
				throw new EJException(5, "Error opening a file");
			}
		} catch (IOException ex) {
				throw new EJException(5, "Error opening a file");
		}
		/* Reading the File header. */
		setAbsolutePosition(0);
		// Five header lines are parsed and checked against this instance's names; the padding line
		// after them is then skipped, so the pointer sits at the first record.
		String[] headerLines = readlines(5);
		m_HeaderStruct = HeaderParser.parseQueryHeader(headerLines);
		if( !m_HeaderStruct.getFileName().equals(m_strFileName) ) {
			throw new EJException(3, "Error verifying marker file header");
		}
		if( !m_HeaderStruct.getDeviceName().equals(m_strDeviceName) ) {
			throw new EJException(3, "Error verifying marker file header");
		}
		if( !m_HeaderStruct.getPortName().equals(m_strPortName) ) {
			throw new EJException(3, "Error verifying marker file header");
		}
		/* Skip blank line */
		readlines(1);
		IsOpened = true;
	}

	public void writeContent(byte[] binaryContentByte) throws EJException {
		checkIsOpenedAndInitialized();
		
		// The limit counts bytes: a 1,000-byte file with a 200-byte record and a 1,100-byte limit
		// gives 1,200 > 1,100 and code 9.
		if( this.getFileSize() + binaryContentByte.length > m_MaxFileSize){
			throw new EJException(9,"The size of this transaction exceeds the file size limit. Increase file size limit and try again.");
		}
		// Free space is measured for the file's own path; -1 skips the check, and fewer free bytes
		// than the record needs gives code 24. This throw happens before the try block, so it
		// leaves the file open.
		long lMediumFreeSize = m_objDiskAccess.getDiskFreeSpace(m_strFullPath);
		if (lMediumFreeSize != -1L && lMediumFreeSize < binaryContentByte.length) {
			throw new EJException(24, "There is not enough space in the medium to continue this operation");
		}
		try {
			synchronized(m_objFileStream){
				// Inside the lock the pointer moves to the end of the file when a prior read left
				// it elsewhere, so the bytes are appended.
				if( this.getFileSize() != this.getCurrentPosition() ){
					this.setAbsolutePosition(this.getFileSize());
				}
				writeBytes(binaryContentByte);
			}
		} catch (EJException ex) {
			if (ex.getErrorCode() == 24) {
				/* Not enough space in the medium to write the file. The file cannot be used, close it. */
				this.close();
			}
			// Other error codes are rethrown with the file left open.
			throw ex;
		}
	}

	public BinaryContentStruct readContent() throws EJException {
		checkIsOpenedAndInitialized();
		// The length and the body are read under one lock, so an append by another thread cannot
		// move the file pointer between them.
		synchronized(m_objFileStream) {
			byte[] firstbyte = readBytes(4);
			// The first four bytes hold the record's total length, prefix included; a value below
			// 4, or one larger than what remains, gives code 3. For a length of 20 with at least
			// 16 bytes left, 16 more bytes are read and copied after the prefix into a 20-byte
			// array.
			int transaclength = ContentParser.toInt(firstbyte);
			if (transaclength < 4
				|| (long)(transaclength - 4) > this.getFileSize() - this.getCurrentPosition()) {
				throw new EJException(3, "Error verifying query file content");
			}
			byte[] readArray = new byte[transaclength];
			System.arraycopy(firstbyte, 0, readArray, 0, 4);
			System.arraycopy(readBytes(transaclength - 4), 0, readArray, 4, transaclength - 4);
			// The whole record, prefix included, is handed to the parser.
			return ContentParser.parseBinaryContent( readArray );
		}
	}
}
