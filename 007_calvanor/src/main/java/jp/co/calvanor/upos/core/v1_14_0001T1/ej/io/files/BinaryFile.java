package jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.files;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import jp.co.calvanor.upos.core.v1_14_0001T1.ej.AccessToEJService;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.EJException;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.DiskInformationNativeAccess;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.parsers.BinaryContentStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.parsers.BinaryHeaderStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.parsers.ContentParser;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.parsers.HeaderParser;

/**
 * Binary Content file
 */
public class BinaryFile extends CommonFile {
	//Header Information
	protected BinaryHeaderStruct m_HeaderStruct;

	protected int m_CurrentLogNumber = -1;
	protected ContentParser m_ContentParser;
	protected HeaderParser  m_HeaderParser;
	
	//Maximum File Size
	protected final long     m_MaxFileSize;
	
	//Last transaction information by the header
	protected long m_LastTransaction;
	
	//constructor
	public BinaryFile(String strLogicalName,
                      String strDeviceName,
                      String strPortName,
                      String strDirectory,
                      long maxfileSize,
                      DiskInformationNativeAccess objDiskAccess,
                      AccessToEJService EJService) throws EJException
	{
		// Content starts after this fixed header region. open() expects file size = last
		// transaction + header size.
		m_iHeaderSize = 1024;
		// A zero limit is replaced with 2^29 bytes.
		if(maxfileSize == 0) {
			maxfileSize = 1L << 29;
		}
		m_MaxFileSize = maxfileSize;
		m_ContentParser = ContentParser.getInstance();
		m_HeaderParser  = HeaderParser.getInstance();
		m_strLogicalName = strLogicalName;
		m_strDeviceName = strDeviceName;
		m_strPortName = strPortName;
		m_objDiskAccess = objDiskAccess;
		m_EJService = EJService;
		File dir = new File(strDirectory);
		if (dir.exists() && dir.isDirectory()) {
			// Full paths are built by plain concatenation. Outside Linux a backslash is appended,
			// e.g. "C:\ej" becomes "C:\ej\". On Linux the directory must already end with its
			// separator.
			String strOS = System.getProperty("os.name");
			if(strOS.equals("Linux")) {
				m_strDirectory = strDirectory;
			} else {
				m_strDirectory = strDirectory + (strDirectory.endsWith("\\") ? "" : "\\");
			}
		} else {
			// mkdir creates only the last directory level. On failure, free space decides between
			// error 24 (medium full) and error 4.
			if(dir.mkdir() == false) {
				//ソフトリソースが不足
				long lMediumFreeSize = m_objDiskAccess.diskInfomation.nativeGetMediumFreeSpace();
				m_EJService.fireMediumStatusUpDateEvent(lMediumFreeSize);
				if (lMediumFreeSize == 0) {
					throw new EJException(24,
							"There is not enough space in the medium to continue this operation");
				}
				throw new EJException(4, "Specified Directory does not exist");
			}
			String strOS = System.getProperty("os.name");
			if(strOS.equals("Linux")) {
				m_strDirectory = strDirectory;
			} else {
				m_strDirectory = strDirectory + (strDirectory.endsWith("\\") ? "" : "\\");
			}
		}
	}
	
	/**
	 * Initialize the file instance with the filename
	 * 
	 * @param strFileName FileName
	 * @return true:File Exists false:FileNot Found
	 * @exception EJException
	 */
	public boolean initializeInstance(String strFileName)  throws EJException{
		//check the input
		m_strFileName = strFileName;
		String filename = m_strFileName;
		filename = filename + (filename.endsWith(".ejl") ? "" : ".ejl");
		
		//parse the filename
		String[] tempstrings = filename.split("_");
		if(m_strLogicalName.equals(tempstrings[0]) == false &&
		   m_strDeviceName.equals(tempstrings[1]) == false) {
			throw new EJException(19, "Filename not in valid format");
		}
		//get the last string(the header is "<Device Name>_<Logical Name>_")
		try {
			// The log number is the text before ".ejl" in the last part, e.g. "DEV_LOG_12.ejl"
			// gives 12. Any parse failure is reported as error 19.
			m_CurrentLogNumber = Integer.parseInt(tempstrings[tempstrings.length - 1].substring(0, tempstrings[tempstrings.length - 1].indexOf(".ejl")));
		}catch(Exception ex) {
			throw new EJException(19, "Log Number in file name is invalid");
		}
		//set the member variables
		m_strFileName = filename;
		m_strFullPath = m_strDirectory + m_strFileName;
		
		//from here onwards, the file instance is initialized
		IsInitialized = true;
		// Only reports whether the file exists. The file is not opened.
		if((new File(m_strFullPath)).exists()) {
			return true;
		}else {
			return false;
		}
	}
	/**
	 * File instance inilialization(log number)
	 * 
	 * @param LogNumber  log number
	 * @return true:File Exists false:FileNot Found
	 * @exception EJException
	 */
	public boolean initializeInstance(int LogNumber) throws EJException {
		// Zero is accepted; only negative numbers are rejected.
		if(LogNumber < 0) {
			throw new EJException(19, "Log Number is less than zero");
		}
		m_strFileName = m_strDeviceName + "_" + m_strLogicalName + "_" + (LogNumber) + ".ejl";
		m_strFullPath = m_strDirectory + m_strFileName;
		m_CurrentLogNumber = LogNumber;
		
		//from here onwards, the file instance is initialized
		IsInitialized = true;
		if((new File(m_strFullPath)).exists()) {
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * File Instance Initialization
	 */
	public boolean initializeInstance() throws EJException {	
		//first construct a array list of file names
		ArrayList fileArrayList = new ArrayList();
		File dir = new File(m_strDirectory);
		String[] allFileList = dir.list();
		if(allFileList == null) {
			throw new EJException(4, "File access error");
		}
		for(int i = 0; i < allFileList.length; i++) {
			// Only names containing "Device_Logical_" and ending in ".ejl" count. Names whose
			// number does not parse stay at -1 and are ignored.
			if( allFileList[i].indexOf(m_strDeviceName + "_" + m_strLogicalName + "_") >= 0 &&
				allFileList[i].endsWith(".ejl") ){
				fileArrayList.add(allFileList[i]);
			}
		}
		//2. copy the matching file names into an array
		String[]fileList = new String[fileArrayList.size()];
		for(int i = 0; i < fileArrayList.size(); i++) {
			fileList[i] = (String)fileArrayList.get(i);
		}
		//3. string operations on the array
		int findmaxLog = -1;
		for(int i = 0; i < fileList.length; i++) {
			String file = fileList[i];
			String[] tempstrings = file.split("_");
			//get the last string(the header is "<Device Name>_<Logical Name>_")
			int currentLog = -1;
			try {
				currentLog = Integer.parseInt(tempstrings[tempstrings.length - 1].substring(0, tempstrings[tempstrings.length - 1].indexOf(".ejl")));
			} catch(Exception e) {
				//do nothing
			}
			// Compared numerically, so "_12" wins over "_3".
			if(findmaxLog < currentLog) {
				findmaxLog = currentLog;
			}
		}
		//from here onwards, the file instance is initialized
		IsInitialized = true;
		// When no log file exists, numbering starts at 1 and false tells the caller to create the
		// file.
		if(findmaxLog > -1) {//such a file exists
			m_CurrentLogNumber = findmaxLog;
			m_strFileName = m_strDeviceName + "_" + m_strLogicalName + "_" + m_CurrentLogNumber + ".ejl";
			m_strFullPath = m_strDirectory + m_strFileName;		
			//the file exists
			return true;
		}else {
			//new file
			m_CurrentLogNumber = 1;
			m_strFileName = m_strDeviceName + "_" + m_strLogicalName + "_" + m_CurrentLogNumber + ".ejl";
			m_strFullPath = m_strDirectory + m_strFileName;		
			//file does not exists
			return false;
		}	
	}
	/**
	 * Delete a Binary File
	 */
	public void delete() throws EJException {
		//delete Binary File related member variables
		m_ContentParser = null;
		m_HeaderParser = null;
		m_HeaderStruct = null;
		//Call superClass delete
		super.delete();
	}
	/**
	 * Create a File
	 * 
	 * @param path      Full Path of the file to be created
	 * @exception EJException
	 */
	public void create(String path) throws EJException {
		//first close
		close();	
		//Initialization check of the file instance
		checkIsInitialized();
		//Create File
		File file = null;
		try {
			file = new File(path);
			file.createNewFile();
			// "rws" makes every write reach the device, content and metadata, before it returns.
			m_objFileStream = new RandomAccessFile(path,"rws");
		}catch (SecurityException ex) {
			throw new EJException(4, "File access error");
		}catch (IOException ex) {
			//ソフトリソースが不足
			long lMediumFreeSize = m_objDiskAccess.diskInfomation.nativeGetMediumFreeSpace();
			m_EJService.fireMediumStatusUpDateEvent(lMediumFreeSize);
			if (lMediumFreeSize == 0) {
				throw new EJException(24,
						"There is not enough space in the medium to continue this operation");
			}
			throw new EJException(6, "Error creating a file");
		}
		
		//Write header(s)
		String[] strHeader;
		m_HeaderStruct = new BinaryHeaderStruct();
		m_HeaderStruct.setPortName(m_strPortName);
		m_HeaderStruct.setDeviceName(m_strDeviceName);
		m_HeaderStruct.setFileName(m_strFileName);
		m_HeaderStruct.setLastTransaction(0L);
		m_HeaderStruct.setLogNumber(m_CurrentLogNumber);
		m_HeaderStruct.setRelationFile(m_strDeviceName + "_" + m_strLogicalName + ".ejm");
		//write the header
		strHeader = HeaderParser.assembleBinaryHeader(m_HeaderStruct);
		// If the header cannot be written, the file is closed and removed so no file with a
		// partial header is left.
		try {
			writelines(strHeader);		
		}catch(EJException ex){
			close();
			file.delete();
			throw ex;
		}
		m_LastTransaction = 0;
		//fill in the spaces until the header size is reached
		int newlineLength = System.getProperty("line.separator").length();
		// Pad so that the header lines, the spaces and the final newline end exactly at
		// m_iHeaderSize. Example: header lines ending at byte 300 on Windows (2-byte newline) give
		// 1024 - 300 - 2 = 722 spaces.
		int iSpacesToFill = (int)(m_iHeaderSize - getCurrentPosition() - newlineLength);
		if(iSpacesToFill < 0) {
			throw new EJException(19, "Header Size Exceeds limit");
		}
		String[] strSpaces = new String[1];
		strSpaces[0] = "";
		for(int i = 0; i < iSpacesToFill; i++) {
			strSpaces[0] = strSpaces[0] + " ";
		}
		writelines(strSpaces);
		// The file is treated as opened only once the header region is complete.
		IsOpened = true;
	}

	/**
	 * Open a File
	 */
	public void open(String path) throws EJException {
		//first close the file
		super.open(path);
		//Initialization check of the file instance
		checkIsInitialized();
		//create a file stream and if the file does not exist throw an exception
		try {
			m_objFileStream = new RandomAccessFile(path,"rws");
		}catch(FileNotFoundException ex) {
			throw new EJException(4, "The file cannot be accessed");
		}catch(SecurityException ex) {
			throw new EJException(4, "File access error");
		}catch(Exception ex) {
			throw new EJException(5, "Error opening a file");
		}
		setAbsolutePosition(0);
		//first read the header
		String[] headerLines = readlines(8);
		m_HeaderStruct = HeaderParser.parseBinaryHeader(headerLines);
		//Perform integrity checks
		if(m_HeaderStruct.getFileName().equals(m_strFileName) == false){
			throw new EJException(3, "Error verifying marker file header");
		}
		if(m_HeaderStruct.getDeviceName().equals(m_strDeviceName) == false){
			throw new EJException(3, "Error verifying marker file header");
		}
		if(m_HeaderStruct.getPortName().equals(m_strPortName) == false){
			throw new EJException(3, "Error verifying marker file header");
		}
		long filesize = getFileSize();
		// Example: a file of 1500 bytes with a stored last transaction of 400 is taken as holding
		// 1500 - 1024 = 476 content bytes.
		if(m_HeaderStruct.getLastTransaction() + m_iHeaderSize != filesize) {
			//if the last Transaction is not matching with the 
			//file size, then let the header be smaller than it is actually
			//This is because the last writing may have got interrupted when this file 
			//start writing
			m_HeaderStruct.setLastTransaction(filesize - m_iHeaderSize);
		}
		// Checked after the size repair. A log number mismatch is error 3.
		if(m_HeaderStruct.getLogNumber() != m_CurrentLogNumber){
			throw new EJException(3, "Error verifying marker file header");
		}
		//then read the last transaction record
		m_LastTransaction = m_HeaderStruct.getLastTransaction();
		//open stream
		IsOpened = true;
		//read header's newline
		readlines(1);
	}
	
	/**
	 * Enter content data
	 * 
	 * @param contentStruct  Content data to be written
	 */
	public void writeContent(BinaryContentStruct contentStruct)  throws EJException {
		//open the file access
		checkIsOpenedAndInitialized();
		byte[] writeBytes = ContentParser.assembleBinaryContent(contentStruct);
		writeContent(writeBytes);
	}
	
	/**
	 * Write content bytes at the end of the file
	 * 
	 * @param bytesToWrite  Content data to be written
	 */
	public void writeContent(byte[] bytesToWrite) throws EJException {
		checkIsOpenedAndInitialized();
		// The limit covers the whole file, header included. A write that lands exactly on the
		// limit is allowed.
		if(getFileSize() + bytesToWrite.length > m_MaxFileSize) {
			throw new EJException(9, 
						"The size of this transaction exceeds the file size limit. Increase file size limit and try again.");
		}
		long lMediumFreeSize = m_objDiskAccess.diskInfomation.nativeGetMediumFreeSpace();
		m_EJService.fireMediumStatusUpDateEvent(lMediumFreeSize);
		// -1 means the free space is unknown, and the check is skipped.
		if(lMediumFreeSize != -1){
			if(lMediumFreeSize < bytesToWrite.length){
				throw new EJException(24, 
						"There is not enough space in the medium to continue this operation");
			}
		}
		try {
			synchronized(m_objFileStream) {
				//write the string
				if(getFileSize() != getCurrentPosition()) {//when this is true, the writing takes place in the 
					//middle of the file
					 setAbsolutePosition(getFileSize());
				}
				writeBytes(bytesToWrite);
			}
		}catch(EJException ex) {
			// On a full medium the file is closed, which rewrites the header with
			// m_LastTransaction that does not include this failed write.
			if (ex.getErrorCode() == 24) {
				close();
				throw ex;
			}
			throw ex;
		}
		// Counted only after a successful write, so the header never covers bytes that failed to
		// write.
		m_LastTransaction += bytesToWrite.length;
	}
	
	/**
	 * Read 1 Transaction's Content Data(Byte)
	 * 
	 * @return Binary Content Data
	 * @throws EJException
	 */
	public byte[] readContentBytes() throws EJException {
		//check the file is initialized
		checkIsOpenedAndInitialized();
		// The length and the body are read under one lock, so a writeContent that moves the
		// shared file pointer to the end cannot come between them.
		synchronized(m_objFileStream) {
			//read the length of the transaction 
			byte[] firstbyte = readBytes(4);
			// The stored length counts the 4 length bytes themselves. Example: a length of 20 reads 16
			// more bytes.
			int transaclength = ContentParser.toInt(firstbyte);
			byte[] readArray = new byte[transaclength];
			System.arraycopy(firstbyte, 0, readArray, 0, 4);
			System.arraycopy(readBytes(transaclength - 4), 0, readArray, 4, transaclength - 4);
			return readArray;
		}
	}
	
	/**
	 * Read content data
	 * 
	 * @return Binary Content Data
	 * @exception EJException
	 */
	public BinaryContentStruct readContent() throws EJException {
		//check the file is initialized
		checkIsOpenedAndInitialized();
		byte[] readBytes =readContentBytes();
		return ContentParser.parseBinaryContent(readBytes);
	}
	
	/**
	 * Close the file
	 * 
	 * @exception EJException
	 */
	public void close() throws EJException {
		if (m_objFileStream == null) {
			return;
		}
		try {
			synchronized(m_objFileStream) {
				//if the file is open then write the last position
				setAbsolutePosition(0);
				//Parse the Header, ステータス更新
				if(m_HeaderStruct != null) {
					m_HeaderStruct.setLastTransaction(m_LastTransaction);
					String[] newHeader = HeaderParser.assembleBinaryHeader(m_HeaderStruct);
					if(m_objFileStream != null) {
						writelines(newHeader);
					}
				}
			}
		} catch(Exception e) {
			// Errors while rewriting the header are ignored. The finally block still closes the
			// stream.
			return;
		} finally {
			super.close();
		}
	}
	/**
	 * Returns Log Number
	 * 
	 * @return Log Number
	 * @exception EJException
	 */
	public int getCurrentLogNumber() throws EJException {
		// Both getters require the file to be opened, not just initialized.
		checkIsOpenedAndInitialized();
		return m_CurrentLogNumber;
	}
	/** 
	 * Return the Last Transaction Position
	 * 
	 * @return Last Transaction Position
	 * @exception EJException
	 */
	public long getLastTransaction() throws EJException {
		checkIsOpenedAndInitialized();
		return m_LastTransaction;
	}
}
