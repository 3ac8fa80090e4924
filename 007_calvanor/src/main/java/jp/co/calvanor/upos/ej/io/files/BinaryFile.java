package jp.co.calvanor.upos.ej.io.files;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import jp.co.calvanor.upos.ej.AccessToEJService;
import jp.co.calvanor.upos.ej.EJException;
import jp.co.calvanor.upos.ej.io.DiskInformationNativeAccess;
import jp.co.calvanor.upos.ej.io.parsers.BinaryContentStruct;
import jp.co.calvanor.upos.ej.io.parsers.BinaryHeaderStruct;
import jp.co.calvanor.upos.ej.io.parsers.ContentParser;
import jp.co.calvanor.upos.ej.io.parsers.HeaderParser;

/**
 * Main class to handle binary files. This internally calls methods from
 * Commonfile to access and write to files. This creates disk log files and
 * includes file creation, writing content and reading content. One instance of
 * this class should act on one disk log file at a time.
 */
public class BinaryFile extends CommonFile {
	protected int m_CurrentLogNumber = -1;
	protected final long m_MaxFileSize; // Max file size
	protected BinaryHeaderStruct m_HeaderStruct;
	protected ContentParser m_ContentParser;
	protected HeaderParser m_HeaderParser;
	protected long m_LastTransaction;

	public BinaryFile(String strLogicalName, String strDeviceName, String strPortName, String strDirectory,
			long maxfileSize, DiskInformationNativeAccess objDiskAccess, AccessToEJService EJService)
			throws EJException {
		m_iHeaderSize = 1024;
		if (maxfileSize == 0) {
			maxfileSize = 1L << 29;
		}
		m_MaxFileSize = maxfileSize;
		m_ContentParser = ContentParser.getInstance();
		m_HeaderParser = HeaderParser.getInstance();
		m_strLogicalName = strLogicalName;
		m_strDeviceName = strDeviceName;
		m_strPortName = strPortName;
		m_objDiskAccess = objDiskAccess;
		m_EJService = EJService;

		File dir = new File(strDirectory);
		if (dir.exists() && dir.isDirectory()) {
			String strOS = System.getProperty("os.name");

			// On Linux no separator is added, so the directory must already end with one for
			// m_strFullPath to be valid.
			if (strOS.equals("Linux")) {
				m_strDirectory = strDirectory;
			} else {
				m_strDirectory = strDirectory + (strDirectory.endsWith("\\") ? "" : "\\");
			}
		} else {
			// mkdir creates only the last directory level. A failure is reported as lack of space
			// when free space is 0, otherwise as a missing directory.
			if (!dir.mkdir()) {
				long lMediumFreeSize = m_objDiskAccess.diskInfomation.nativeGetMediumFreeSpace();
				m_EJService.fireMediumStatusUpDateEvent(lMediumFreeSize);
				if (lMediumFreeSize == 0) {
					throw new EJException(24,
							"There is not enough space in the medium to continue this operation");
				}
				throw new EJException(4, "Specified Directory does not exist");
			} else {
				String strOS = System.getProperty("os.name");
				if (strOS.equals("Linux")) {
					m_strDirectory = strDirectory;
				} else {
					m_strDirectory = strDirectory + (strDirectory.endsWith("\\") ? "" : "\\");
				}
			}
		}
	}

	/**
	 * Overloaded methods for initializeInstance function depending on parameter
	 * type. This gets the instance details from the required values as initiated
	 * in the constructor and parameters.
	 * 
	 * @param strFileName
	 * @return true if the file already exists
	 * @throws EJException
	 */
	public boolean initializeInstance(String strFileName) throws EJException {
		m_strFileName = strFileName;
		String filename = m_strFileName;
		// Both "name" and "name.ejl" are accepted.
		filename += filename.endsWith(".ejl") ? "" : ".ejl";
		String[] tempstrings = filename.split("_");
		if ((!tempstrings[0].equals(m_strDeviceName)) && (!tempstrings[1].equals(m_strLogicalName))) {
			throw new EJException(19, "Filename not in valid format");
		}

		try {
			// The log number is the last underscore-separated part up to ".ejl", so
			// "DEV_LOG_12.ejl" gives 12.
			m_CurrentLogNumber = Integer.parseInt(tempstrings[tempstrings.length - 1].substring(0, tempstrings[tempstrings.length - 1].indexOf(".ejl")));
		} catch (Exception ex) {
			throw new EJException(19, "Log Number in file name is invalid");
		}

		m_strFileName = filename;

		m_strFullPath = m_strDirectory + m_strFileName;
		IsInitialized = true;
		if (new File(m_strFullPath).exists()) {
			return true;
		}
		return false;
	}

	public boolean initializeInstance(int LogNumber) throws EJException {
		if (LogNumber < 0) {
			throw new EJException(19, "Log Number is less than zero");
		}
		m_strFileName = m_strDeviceName + "_" + m_strLogicalName + "_" + LogNumber + ".ejl";
		m_strFullPath = m_strDirectory + m_strFileName;
		m_CurrentLogNumber = LogNumber;
		IsInitialized = true;
		if (new File(m_strFullPath).exists()) {
			return true;
		}
		return false;
	}

	public boolean initializeInstance() throws EJException {
		ArrayList fileArrayList = new ArrayList();
		File dir = new File(m_strDirectory);
		String[] allFileList = dir.list();
		if (allFileList == null) {
			throw new EJException(4, "File access error");
		}
		for (int i = 0; i < allFileList.length; i++) {
			// The device/logical prefix may occur anywhere in the name.
			if ((allFileList[i].indexOf(m_strDeviceName + "_" + m_strLogicalName + "_") >= 0)
					&& allFileList[i].endsWith(".ejl")) {
				fileArrayList.add(allFileList[i]);
			}
		}
		String[] fileList = new String[fileArrayList.size()];
		for (int i = 0; i < fileArrayList.size(); i++) {
			fileList[i] = (String) fileArrayList.get(i);
		}
		String file;
		String[] tempstrings;
		int currentLog;
		int findmaxLog = -1;
		// Selects the highest log number among matching files. Names that fail to parse leave -1
		// and never win.
		for (int i = 0; i < fileList.length; i++) {
			file = fileList[i];

			tempstrings = file.split("_");
			currentLog = -1;
			try {
				currentLog = Integer.parseInt(tempstrings[tempstrings.length - 1].substring(0, tempstrings[tempstrings.length - 1].indexOf(".ejl")));

			} catch (Exception e) {
				// names without a valid log number are ignored
			}
			if (findmaxLog < currentLog) {
				findmaxLog = currentLog;
			}
		}
		IsInitialized = true;
		if (findmaxLog > -1) {
			m_CurrentLogNumber = findmaxLog;
			m_strFileName = m_strDeviceName + "_" + m_strLogicalName + "_" + m_CurrentLogNumber + ".ejl";
			m_strFullPath = m_strDirectory + m_strFileName;
			return true;
		} else {
			// With no matching file, log 1 is selected and false is returned.
			m_CurrentLogNumber = 1;
			m_strFileName = m_strDeviceName + "_" + m_strLogicalName + "_" + m_CurrentLogNumber + ".ejl";
			m_strFullPath = m_strDirectory + m_strFileName;
			return false;
		}

	}

	/**
	 * May be called before calling open/close method. To reset the instance to the
	 * state upon initialization, use initializeInstance. If this file is open, an
	 * automatic close will be made before deletion.
	 */
	public void delete() throws EJException {
		// With the header struct cleared, the close inside super.delete writes no header.
		m_ContentParser = null;
		m_HeaderParser = null;
		m_HeaderStruct = null;
		super.delete();
	}

	/**
	 * Create a new file with header and fill the remaining space with ASCII spaces
	 */
	public void create(String path) throws EJException {
		// Closing first rewrites the header of any file still open on this instance.
		close();
		checkIsInitialized();
		File file = null;
		try {
			file = new File(path);
			file.createNewFile();
			// In "rws" mode every write is synced to storage together with file metadata.
			m_objFileStream = new RandomAccessFile(path, "rws");
		} catch (SecurityException ex) {
			throw new EJException(4, "File access error");
		} catch (IOException ex) {
			long lMediumFreeSize = m_objDiskAccess.diskInfomation.nativeGetMediumFreeSpace();
			m_EJService.fireMediumStatusUpDateEvent(lMediumFreeSize);
			if (lMediumFreeSize == 0) {
				throw new EJException(24,
						"There is not enough space in the medium to continue this operation");
			}
			throw new EJException(6, "Error creating a file");
		}
		m_HeaderStruct = new BinaryHeaderStruct();
		m_HeaderStruct.setPortName(m_strPortName);
		m_HeaderStruct.setDeviceName(m_strDeviceName);
		m_HeaderStruct.setFileName(m_strFileName);
		m_HeaderStruct.setLastTransaction(0L);
		m_HeaderStruct.setLogNumber(m_CurrentLogNumber);
		m_HeaderStruct.setRelationFile(m_strDeviceName + "_" + m_strLogicalName + ".ejm");
		String[] strHeader = HeaderParser.assembleBinaryHeader(m_HeaderStruct);
		try {
			writelines(strHeader);
		} catch (EJException ex) {
			// A file whose header could not be written is removed so no partial file remains.
			close();
			file.delete();
			throw ex;
		}
		m_LastTransaction = 0;
		int newlineLength = System.getProperty("line.separator").length();
		// Header lines, space padding and the padding line's separator must end exactly at
		// m_iHeaderSize. For example, header text ending at 300 with a two-byte separator gives
		// 1024 - 300 - 2 = 722 spaces, and writelines then adds the separator to reach 1024.
		int iSpacesToFill = (int) (m_iHeaderSize - getCurrentPosition() - newlineLength);
		if (iSpacesToFill < 0) {
			throw new EJException(19, "Header Size Exceeds limit");
		}
		String[] strSpaces = new String[1];
		strSpaces[0] = "";
		for (int i = 0; i < iSpacesToFill; i++)
			strSpaces[0] += " ";
		writelines(strSpaces);
		IsOpened = true;
	}

	/**
	 * Reads and verify if the file is valid
	 */
	public void open(String path) throws EJException {
		// The base open calls delete, which closes any previous stream without rewriting its
		// header, because the header struct is cleared first.
		super.open(path);
		checkIsInitialized();
		try {
			m_objFileStream = new RandomAccessFile(path, "rws");
		} catch (FileNotFoundException ex) {
			throw new EJException(4, "The file cannot be accessed");
		} catch (SecurityException ex) {
			throw new EJException(4, "File access error");
		} catch (Exception ex) {
			throw new EJException(5, "Error opening a file");
		}
		setAbsolutePosition(0L);
		String[] headerLines = readlines(8);
		m_HeaderStruct = HeaderParser.parseBinaryHeader(headerLines);
		if (!m_HeaderStruct.getFileName().equals(m_strFileName)) {
			throw new EJException(3, "Error verifying marker file header");
		}
		if (!m_HeaderStruct.getDeviceName().equals(m_strDeviceName)) {
			throw new EJException(3, "Error verifying marker file header");
		}
		if (!m_HeaderStruct.getPortName().equals(m_strPortName)) {
			throw new EJException(3, "Error verifying marker file header");
		}
		long filesize = getFileSize();
		// The stored content length is kept only if it matches the actual file length. Otherwise
		// it is recomputed from that length, so a 1500-byte file gives 476 content bytes.
		if ((m_HeaderStruct.getLastTransaction() + m_iHeaderSize) != filesize) {
			m_HeaderStruct.setLastTransaction(filesize - m_iHeaderSize);
		}
		if (m_HeaderStruct.getLogNumber() != m_CurrentLogNumber) {
			throw new EJException(3, "Error verifying marker file header");
		}
		m_LastTransaction = m_HeaderStruct.getLastTransaction();
		IsOpened = true;
		// Consumes the space padding line, so the next read starts after the header.
		readlines(1);
	}

	/**
	 * Writes the BinaryContentStruct to the file. If space is not available, then
	 * an exception is thrown.
	 * 
	 * @param contentStruct struct of the content to write
	 * @throws EJException
	 */
	public void writeContent(BinaryContentStruct contentStruct) throws EJException {
		checkIsOpenedAndInitialized();
		byte[] writeBytes = ContentParser.assembleBinaryContent(contentStruct);
		writeContent(writeBytes);
	}

	/**
	 * Writes the content in a byte array. If space is not available, then an
	 * exception is thrown.
	 * 
	 * @param bytesToWrite content to write
	 * @throws EJException
	 */
	public void writeContent(byte[] bytesToWrite) throws EJException {
		checkIsOpenedAndInitialized();
		// The limit applies to the whole file, header included. It is checked before free space on
		// the medium.
		if ((getFileSize() + bytesToWrite.length) > m_MaxFileSize) {
			throw new EJException(9,
					"The size of this transaction exceeds the file size limit. Increase file size limit and try again.");
		}
		long lMediumFreeSize = m_objDiskAccess.diskInfomation.nativeGetMediumFreeSpace();
		m_EJService.fireMediumStatusUpDateEvent(lMediumFreeSize);
		// A free-space value of -1 skips the medium check.
		if (lMediumFreeSize != -1) {
			if (lMediumFreeSize < bytesToWrite.length) {
				throw new EJException(24,
						"There is not enough space in the medium to continue this operation");
			}
		}

		try {
			synchronized (m_objFileStream) {
				// Content is always appended at end of file, even if a read moved the pointer. The
				// seek and the write share one lock so other users of the stream cannot
				// interleave.
				if (getFileSize() != getCurrentPosition()) {
					setAbsolutePosition(getFileSize());
				}
				writeBytes(bytesToWrite);
			}
		} catch (EJException ex) {
			// On a full medium the file is closed, which writes the current content length into
			// the header, before the error is passed on.
			if (ex.getErrorCode() == 24) {
				close();
				throw ex;
			} else {
				throw ex;
			}
		}
		m_LastTransaction += (long) bytesToWrite.length;
	}

	/**
	 * Reads the bytes of the next transaction from file.
	 * 
	 * @return the bytes of the transaction at the current position in the file
	 * @throws EJException
	 */
	public byte[] readContentBytes() throws EJException {
		checkIsOpenedAndInitialized();
		byte[] readBytes;
		// The length and the body are read under one lock, so an append by another thread cannot
		// move the file pointer between them.
		synchronized (m_objFileStream) {
			byte[] firstbyte = readBytes(4);
			// The first 4 bytes of a record hold its total length, including those 4 bytes. For
			// example, a value of 20 reads 16 more bytes.
			int transaclength = ContentParser.toInt(firstbyte);
			byte[] readArray = new byte[transaclength];
			System.arraycopy(firstbyte, 0, readArray, 0, 4);
			readBytes = readBytes(transaclength - 4);
			System.arraycopy(readBytes, 0, readArray, 4, transaclength - 4);
			return readArray;
		}
	}

	public BinaryContentStruct readContent() throws EJException {
		checkIsOpenedAndInitialized();
		byte[] readBytes = readContentBytes();
		return ContentParser.parseBinaryContent(readBytes);
	}

	/**
	 * Add the auto gen header contents to the file and closes the file.
	 */
	public void close() throws EJException {
		// Rewrites the header at position 0 with the current content length. Any failure there is
		// ignored so the stream is still closed.
		if (m_objFileStream == null) {
			return;
		}
		try {
			synchronized (m_objFileStream) {
				setAbsolutePosition(0);
				if (m_HeaderStruct != null) {
					m_HeaderStruct.setLastTransaction(m_LastTransaction);
					String[] newHeader = HeaderParser.assembleBinaryHeader(m_HeaderStruct);
					if (m_objFileStream != null) {
						writelines(newHeader);
					}
				}
			}
		} catch (Exception e) {
		} finally {
			super.close();
		}
	}

	/**
	 * Returns the current log number of the file
	 */
	public int getCurrentLogNumber() throws EJException {
		checkIsOpenedAndInitialized();
		return m_CurrentLogNumber;
	}

	/**
	 * Returns the number of content bytes written after the header.
	 */
	public long getLastTransaction() throws EJException {
		checkIsOpenedAndInitialized();
		return m_LastTransaction;
	}

};
