/*
 * Manages one numbered log file (.ejl) made of a fixed 1024-byte text header padded with spaces,
 * followed by appended binary records whose first 4 bytes hold the record's total length. An
 * initializeInstance overload first fixes the log number, file name and full path. Then create or
 * open attaches a RandomAccessFile, and writeContent and readContent move records through
 * ContentParser. close rewrites the header at offset 0 with the running m_LastTransaction count,
 * which a later open checks against the real file size. Disk-full conditions fire the service's
 * medium-status event before the error is thrown.
 */
package jp.co.calvanor.upos.core.v1_14_0001.ej.io.files;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import jp.co.calvanor.upos.core.v1_14_0001.ej.AccessToEJService;
import jp.co.calvanor.upos.core.v1_14_0001.ej.EJException;
import jp.co.calvanor.upos.core.v1_14_0001.ej.io.DiskInformationNativeAccess;
import jp.co.calvanor.upos.core.v1_14_0001.ej.io.parsers.BinaryContentStruct;
import jp.co.calvanor.upos.core.v1_14_0001.ej.io.parsers.BinaryHeaderStruct;
import jp.co.calvanor.upos.core.v1_14_0001.ej.io.parsers.ContentParser;
import jp.co.calvanor.upos.core.v1_14_0001.ej.io.parsers.HeaderParser;

public class BinaryFile extends CommonFile {
	/**
	 * Stays -1 until an initializeInstance overload sets it; it forms the numeric last field of
	 * the file name, and open checks it against the header.
	 */
	protected int m_CurrentLogNumber = -1;
	protected final long m_MaxFileSize;
	/**
	 * Counts the content bytes after the header. open loads it from the header, writeContent adds
	 * to it, and close stores it back into the header.
	 */
	protected long m_LastTransaction;

	protected BinaryHeaderStruct m_HeaderStruct;
	protected ContentParser m_ContentParser;
	protected HeaderParser m_HeaderParser;

	/**
	 * If the directory is missing, only its last path component is created with mkdir. On failure
	 * the free space is queried and the status event fired, then error 24 is thrown when the free
	 * space is 0, otherwise error 4.
	 */
	public BinaryFile(String strLogicalName, String strDeviceName, String strPortName, String strDirectory, long maxfileSize, DiskInformationNativeAccess objDiskAccess, AccessToEJService EJService) throws EJException {
		super();
		this.m_iHeaderSize = 1024;
		// A limit of 0 becomes 2^29 bytes. writeContent compares the whole file size, header included,
		// against this limit.
		if (maxfileSize == 0)
			maxfileSize = 1L << 29;
		m_MaxFileSize = maxfileSize;
		m_ContentParser = ContentParser.getInstance();
		m_HeaderParser = HeaderParser.getInstance();
		m_strLogicalName = strLogicalName;
		m_strDeviceName = strDeviceName;
		m_strPortName = strPortName;
		m_objDiskAccess = objDiskAccess;
		m_EJService = EJService;

		java.io.File dir = new java.io.File(strDirectory);
		if (!dir.exists() || !dir.isDirectory()) {
			if (!dir.mkdir()) {
				long lMediumFreeSize = m_objDiskAccess.diskInfomation.nativeGetMediumFreeSpace();
				m_EJService.fireMediumStatusUpDateEvent(lMediumFreeSize);
				if (lMediumFreeSize == 0) {
					throw new EJException(24, "There is not enough space in the medium to continue this operation");
				} else {
					throw new EJException(4, "Specified Directory does not exist");
				}
			}
			// Off Linux a trailing backslash is ensured because full paths are built by plain
			// concatenation with the file name. On Linux the directory is kept as given, so it
			// must already end with a separator.
			String strOS = System.getProperty("os.name");
			if (strOS.equals("Linux"))
				m_strDirectory = strDirectory;
			else
				m_strDirectory = strDirectory + (strDirectory.endsWith("\\") ? "" : "\\");
		} else {
			String strOS = System.getProperty("os.name");
			if (strOS.equals("Linux"))
				m_strDirectory = strDirectory;
			else
				m_strDirectory = strDirectory + (strDirectory.endsWith("\\") ? "" : "\\");
		}
	}

	/**
	 * Accepts the name with or without ".ejl" and takes the log number from the last "_" field,
	 * e.g. "D_L_12" becomes "D_L_12.ejl" with log 12. Returns whether the file exists; the
	 * instance is marked initialized either way.
	 */
	public boolean initializeInstance(String strFileName) throws EJException {
		this.m_strFileName = strFileName;
		String filename = this.m_strFileName;
		filename = filename + (filename.endsWith(".ejl") ? "" : ".ejl");
		String[] tempstrings = filename.split("_");
		// File names have the form <device>_<logical>_<log number>.ejl
		if (!this.m_strDeviceName.equals(tempstrings[0])) {
			if (!this.m_strLogicalName.equals(tempstrings[1]))
				throw new EJException(19, "Filename not in valid format");
		}
		try {
			// The log number is the text before ".ejl" in the last "_" field, so "D_L_x.ejl" or a
			// name without that field's digits ends up as error 19.
			m_CurrentLogNumber = Integer.parseInt(tempstrings[tempstrings.length - 1].substring(0, tempstrings[tempstrings.length - 1].indexOf(".ejl")));
		} catch (Exception ex) {
			throw new EJException(19, "Log Number in file name is invalid");
		}
		this.m_strFileName = filename;
		this.m_strFullPath = this.m_strDirectory + this.m_strFileName;
		IsInitialized = true;
		java.io.File file = new java.io.File(m_strFullPath);
		if (file.exists())
			return true;
		else
			return false;
	}

	/**
	 * Builds "<device>_<logical>_<n>.ejl" directly; 0 is accepted and only negatives are rejected.
	 * Returns whether that file already exists.
	 */
	public boolean initializeInstance(int LogNumber) throws EJException {
		if (LogNumber < 0) {
			throw new EJException(19, "Log Number is less than zero");
		}
		this.m_strFileName = this.m_strDeviceName + "_" + this.m_strLogicalName + "_" + LogNumber + ".ejl";
		this.m_strFullPath = this.m_strDirectory + this.m_strFileName;
		this.m_CurrentLogNumber = LogNumber;
		IsInitialized = true;
		java.io.File file = new java.io.File(m_strFullPath);
		if (file.exists())
			return true;
		else
			return false;
	}

	/**
	 * Selects the highest-numbered existing log, comparing numerically, so D_L_10.ejl wins over
	 * D_L_2.ejl. With no usable file it selects log 1 and returns false, meaning the file still
	 * has to be created.
	 */
	public boolean initializeInstance() throws EJException {
		ArrayList fileArrayList = new ArrayList();
		java.io.File dir = new java.io.File(this.m_strDirectory);
		String[] allFileList = dir.list();
		// File.list returns null when the path cannot be listed as a directory.
		if (allFileList == null) {
			throw new EJException(4, "File access error");
		}

		for (int i = 0; i < allFileList.length; i++) {
			// The "<device>_<logical>_" text may occur anywhere in the name, not only at its
			// start.
			if (allFileList[i].indexOf(this.m_strDeviceName + "_" + this.m_strLogicalName + "_") >= 0) {
				if (allFileList[i].endsWith(".ejl"))
					fileArrayList.add(allFileList[i]);
			}
		}
		String[] fileList = new String[fileArrayList.size()];
		for (int i = 0; i < fileArrayList.size(); i++) {
			fileList[i] = (String) fileArrayList.get(i);
		}
		int findmaxLog = -1;
		for (int i = 0; i < fileList.length; i++) {
			String file = fileList[i];
			String[] tempstrings = file.split("_");
			int currentLog = -1;
			try {
				// A name whose number does not parse keeps currentLog at -1, so it never beats a
				// valid log.
				currentLog = Integer.parseInt(tempstrings[tempstrings.length - 1].substring(0, tempstrings[tempstrings.length - 1].indexOf(".ejl")));
			} catch (Exception ex) {
			}
			if (findmaxLog < currentLog)
				findmaxLog = currentLog;
		}
		IsInitialized = true;
		if (findmaxLog > -1) {
			this.m_CurrentLogNumber = findmaxLog;
			this.m_strFileName = this.m_strDeviceName + "_" + this.m_strLogicalName + "_" + this.m_CurrentLogNumber + ".ejl";
			this.m_strFullPath = this.m_strDirectory + this.m_strFileName;
			return true;
		} else {
			this.m_CurrentLogNumber = 1;
			this.m_strFileName = this.m_strDeviceName + "_" + this.m_strLogicalName + "_" + this.m_CurrentLogNumber + ".ejl";
			this.m_strFullPath = this.m_strDirectory + this.m_strFileName;
			return false;
		}
	}

	/**
	 * Releases the parser and header references before the inherited delete runs.
	 */
	public void delete() throws EJException {
		m_ContentParser = null;
		m_HeaderParser = null;
		m_HeaderStruct = null;
		super.delete();
	}

	public void create(String path) throws EJException {
		// Closing first rewrites the header of any file this instance already had open before the
		// stream is replaced.
		close();
		checkIsInitialized();

		java.io.File file = null;
		try {
			file = new java.io.File(path);
			file.createNewFile();
			// "rws" mode makes every write reach storage synchronously, content and metadata
			// alike.
			m_objFileStream = new RandomAccessFile(path, "rws");
		} catch (SecurityException ex) {
			throw new EJException(4, "File access error");
		} catch (IOException ex) {
			long lMediumFreeSize = m_objDiskAccess.diskInfomation.nativeGetMediumFreeSpace();
			m_EJService.fireMediumStatusUpDateEvent(lMediumFreeSize);
			if (lMediumFreeSize == 0) {
				throw new EJException(24, "There is not enough space in the medium to continue this operation");
			} else {
				throw new EJException(6, "Error creating a file");
			}
		}
		m_HeaderStruct = new BinaryHeaderStruct();
		m_HeaderStruct.setPortName(this.m_strPortName);
		m_HeaderStruct.setDeviceName(this.m_strDeviceName);
		m_HeaderStruct.setFileName(this.m_strFileName);
		m_HeaderStruct.setLastTransaction(0);
		m_HeaderStruct.setLogNumber(m_CurrentLogNumber);
		// Records the companion marker file name, which is the exact name MarkerFile accepts.
		m_HeaderStruct.setRelationFile(this.m_strDeviceName + "_" + this.m_strLogicalName + ".ejm");
		String[] strHeader = HeaderParser.assembleBinaryHeader(m_HeaderStruct);
		try {
			writelines(strHeader);
		} catch (EJException ex) {
			// If the header cannot be written, the new file is closed and removed, so no partial
			// log is left behind.
			close();
			file.delete();
			throw ex;
		}

		m_LastTransaction = 0;

		// Pad the header with spaces up to the fixed header size
		int newlineLength = System.getProperty("line.separator").length();
		// The separator length is reserved for the padding line's own terminator. For example, 300
		// header bytes and a one-byte separator give 1024 - 300 - 1 = 723 spaces, ending exactly
		// at offset 1024.
		int iSpacesToFill = (int) (this.m_iHeaderSize - getCurrentPosition() - newlineLength);

		if (iSpacesToFill >= 0) {
			String[] strSpaces = new String[1];
			strSpaces[0] = "";
			for (int i = 0; i < iSpacesToFill; i++) {
				strSpaces[0] += " ";
			}
			writelines(strSpaces);
		} else {
			throw new EJException(19, "Header Size Exceeds limit");
		}
		IsOpened = true;
	}

	/**
	 * Reopens an existing log and rejects it with error 3 unless the header's file name, device,
	 * port and log number all match this instance.
	 */
	public void open(String path) throws EJException {

		super.open(path);
		checkIsInitialized();
		try {

			m_objFileStream = new RandomAccessFile(path, "rws");
		} catch (java.io.FileNotFoundException ex) {
			throw new EJException(4, "The file cannot be accessed");
		} catch (SecurityException ex) {
			throw new EJException(4, "File access error");
		} catch (Exception ex) {
			throw new EJException(5, "Error opening a file");
		}

		setAbsolutePosition(0);
		// The binary header is parsed from 8 lines; the marker header uses 5.
		String[] headerLines = readlines(8);
		m_HeaderStruct = HeaderParser.parseBinaryHeader(headerLines);
		if (!m_HeaderStruct.getFileName().equals(this.m_strFileName)) {
			throw new EJException(3, "Error verifying marker file header");
		}
		if (!m_HeaderStruct.getDeviceName().equals(this.m_strDeviceName)) {
			throw new EJException(3, "Error verifying marker file header");
		}
		if (!m_HeaderStruct.getPortName().equals(this.m_strPortName)) {
			throw new EJException(3, "Error verifying marker file header");
		}
		// Recompute the last transaction offset from the actual file size if the header disagrees
		long filesize = getFileSize();
		// For example, a header saying 500 in a 2000-byte file is corrected to 2000 - 1024 = 976,
		// so appends counted before an unclean stop are not lost.
		if ((m_HeaderStruct.getLastTransaction() + m_iHeaderSize) != filesize) {
			m_HeaderStruct.setLastTransaction(filesize - m_iHeaderSize);
		}
		if (m_HeaderStruct.getLogNumber() != m_CurrentLogNumber) {
			throw new EJException(3, "Error verifying marker file header");
		}
		m_LastTransaction = m_HeaderStruct.getLastTransaction();
		IsOpened = true;
		// Skips the padding line so the position sits at the first record when reading starts.
		readlines(1);
	}

	public void writeContent(BinaryContentStruct contentStruct) throws EJException {
		checkIsOpenedAndInitialized();
		byte[] writeBytes = ContentParser.assembleBinaryContent(contentStruct);
		writeContent(writeBytes);
	}

	/**
	 * The limit check counts the whole file. With 1000 bytes present, a 200-byte record and a 1024
	 * limit, 1200 > 1024 gives error 9.
	 */
	public void writeContent(byte[] bytesToWrite) throws EJException {
		checkIsOpenedAndInitialized();
		if (getFileSize() + bytesToWrite.length > m_MaxFileSize) {
			throw new EJException(9, "The size of this transaction exceeds the file size limit. Increase file size limit and try again.");
		}
		long lMediumFreeSize = m_objDiskAccess.diskInfomation.nativeGetMediumFreeSpace();
		m_EJService.fireMediumStatusUpDateEvent(lMediumFreeSize);
		// A free-space value of -1 skips the medium check.
		if (lMediumFreeSize != -1 && lMediumFreeSize < bytesToWrite.length) {
			throw new EJException(24, "There is not enough space in the medium to continue this operation");
		}
		try {
			synchronized (m_objFileStream) {
				// Always append at the end of the file
				if (getFileSize() != getCurrentPosition()) {
					setAbsolutePosition(getFileSize());
				}
				writeBytes(bytesToWrite);
			}
		} catch (EJException ex) {
			// A medium-full error closes the file, which stores the current count in the header,
			// before rethrowing; other errors leave it open.
			if (ex.getErrorCode() == 24) {
				close();
				throw ex;
			} else
				throw ex;
		}
		// The count grows only after a successful write.
		m_LastTransaction += bytesToWrite.length;

	}

	/**
	 * Reads the record at the current position, keeping its length prefix in the result, so
	 * repeated calls walk the records in order.
	 */
	public byte[] readContentBytes() throws EJException {
		checkIsOpenedAndInitialized();
		// The length and the body are read under one lock, so an append by another thread cannot
		// move the file pointer between them.
		synchronized (m_objFileStream) {
			byte[] firstbyte = readBytes(4);

			int transaclength = ContentParser.toInt(firstbyte);
			// The length must cover its own 4 bytes, and the body must fit in the rest of the
			// file. For example, length 20 with 12 bytes left needs 16 and fails with error 3.
			if (transaclength < 4 || transaclength - 4 > getFileSize() - getCurrentPosition()) {
				throw new EJException(3, "Invalid transaction length");
			}

			byte[] readArray = new byte[transaclength];
			System.arraycopy(firstbyte, 0, readArray, 0, 4);
			System.arraycopy(readBytes(transaclength - 4), 0, readArray, 4, transaclength - 4);
			return readArray;
		}
	}

	/**
	 * Parses the raw record, prefix included, into a BinaryContentStruct.
	 */
	public BinaryContentStruct readContent() throws EJException {
		checkIsOpenedAndInitialized();
		byte[] readBytes = readContentBytes();
		return (ContentParser.parseBinaryContent(readBytes));
	}

	/**
	 * Does nothing without a stream. Otherwise it rewrites the header at offset 0, ignores any
	 * failure there, and always lets the inherited close run.
	 */
	public void close() throws EJException {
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
		} catch (Exception ex) {
			// Errors while rewriting the header are ignored
		} finally {
			super.close();
		}
	}

	/**
	 * Both getters throw unless the instance is initialized and open.
	 */
	public int getCurrentLogNumber() throws EJException {
		checkIsOpenedAndInitialized();
		return m_CurrentLogNumber;
	}

	public long getLastTransaction() throws EJException {
		checkIsOpenedAndInitialized();
		return m_LastTransaction;
	}
}
