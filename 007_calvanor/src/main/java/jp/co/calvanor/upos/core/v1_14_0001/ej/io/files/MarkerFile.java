/*
 * Manages the single marker file named "<device>_<logical>.ejm", the name BinaryFile writes into
 * its headers as the relation file. It uses the same 1024-byte space-padded text header but stores
 * one text line per record, built by ContentParser.assembleMarkerContent and read back one line at
 * a time. Callers initialize, then create or open, then append or read. The class keeps no byte
 * count and does not override close, so its header is written only at creation.
 */
package jp.co.calvanor.upos.core.v1_14_0001.ej.io.files;

import java.io.IOException;
import java.io.RandomAccessFile;

import jp.co.calvanor.upos.core.v1_14_0001.ej.AccessToEJService;
import jp.co.calvanor.upos.core.v1_14_0001.ej.EJException;
import jp.co.calvanor.upos.core.v1_14_0001.ej.io.DiskInformationNativeAccess;
import jp.co.calvanor.upos.core.v1_14_0001.ej.io.parsers.ContentParser;
import jp.co.calvanor.upos.core.v1_14_0001.ej.io.parsers.HeaderParser;
import jp.co.calvanor.upos.core.v1_14_0001.ej.io.parsers.MarkerContentStruct;
import jp.co.calvanor.upos.core.v1_14_0001.ej.io.parsers.MarkerHeaderStruct;

public class MarkerFile extends CommonFile {
	protected MarkerHeaderStruct m_HeaderStruct;
	protected ContentParser m_ContentParser;
	protected HeaderParser m_HeaderParser;
	protected final long m_MaxFileSize;

	/**
	 * Unlike BinaryFile, a missing directory is not created; error 19 is thrown instead.
	 */
	public MarkerFile(String strLogicalName, String strDeviceName, String strPortName, String strDirectory, long maxfileSize, DiskInformationNativeAccess objDiskAccess,
			AccessToEJService EJService) throws EJException {
		super();
		this.m_iHeaderSize = 1024;
		// A limit of 0 becomes 2^29 bytes, and the limit includes the header.
		if (maxfileSize == 0)
			maxfileSize = 1L << 29;
		m_MaxFileSize = maxfileSize;
		m_ContentParser = ContentParser.getInstance();
		m_HeaderParser = HeaderParser.getInstance();
		m_strLogicalName = strLogicalName;
		m_strDeviceName = strDeviceName;
		m_strPortName = strPortName;

		java.io.File dir = new java.io.File(strDirectory);
		if (!dir.exists() || !dir.isDirectory()) {
			throw new EJException(19, "Specified Directory does not exist");
		} else {
			String strOS = System.getProperty("os.name");
			if (strOS.equals("Linux"))
				m_strDirectory = strDirectory;
			else
				m_strDirectory = strDirectory + (strDirectory.endsWith("\\") ? "" : "\\");
		}
		m_objDiskAccess = objDiskAccess;
		m_EJService = EJService;

	}

	/**
	 * Only the exact "<device>_<logical>.ejm" name is accepted, with or without the extension. Any
	 * other name gives error 19 without checking the disk.
	 */
	public boolean initializeInstance(String strFileName) throws EJException {
		strFileName = strFileName + (strFileName.endsWith(".ejm") ? "" : ".ejm");
		if (!(strFileName.equals(this.m_strDeviceName + "_" + this.m_strLogicalName + ".ejm"))) {
			throw new EJException(19, "Specified file does not exist");
		}
		this.m_strFileName = strFileName;
		this.m_strFullPath = this.m_strDirectory + this.m_strFileName;
		IsInitialized = true;
		java.io.File file = new java.io.File(m_strFullPath);
		if (file.exists())
			return true;
		else
			return false;
	}

	/**
	 * Always selects the fixed name and returns whether the file exists.
	 */
	public boolean initializeInstance() {
		this.m_strFileName = this.m_strDeviceName + "_" + this.m_strLogicalName + ".ejm";
		this.m_strFullPath = this.m_strDirectory + this.m_strFileName;
		IsInitialized = true;
		java.io.File file = new java.io.File(m_strFullPath);
		if (file.exists())
			return true;
		else
			return false;
	}

	public void delete() throws EJException {
		m_ContentParser = null;
		m_HeaderParser = null;
		m_HeaderStruct = null;
		super.delete();
	}

	/**
	 * Works like BinaryFile.create, but the header carries only the port, device and file name.
	 */
	public void create(String path) throws EJException {
		close();
		checkIsInitialized();
		java.io.File file = null;
		try {
			file = new java.io.File(path);
			file.createNewFile();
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

		m_HeaderStruct = new MarkerHeaderStruct();
		m_HeaderStruct.setPortName(this.m_strPortName);
		m_HeaderStruct.setDeviceName(this.m_strDeviceName);
		m_HeaderStruct.setFileName(this.m_strFileName);

		String[] strHeader = HeaderParser.assembleMarkerHeader(m_HeaderStruct);
		try {
			writelines(strHeader);
		} catch (EJException ex) {
			close();
			// A failed header write removes the half-created file before rethrowing.
			file.delete();
			throw ex;
		}

		// Pad the header with spaces up to the fixed header size
		int newlineLength = System.getProperty("line.separator").length();
		// The padding reserves the separator of its own line, so the header ends at offset 1024.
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
	 * Checks only the file name, device and port from the 5 header lines; there is no log number
	 * or count to verify.
	 */
	public void open(String path) throws EJException {

		super.open(path);
		checkIsInitialized();
		try {
			m_objFileStream = new RandomAccessFile(path, "rws");
		} catch (java.io.FileNotFoundException ex) {
			throw new EJException(4, "File access error");
		} catch (SecurityException ex) {
			throw new EJException(4, "File access error");
		} catch (Exception ex) {
			throw new EJException(5, "Error opening a file");
		}

		setAbsolutePosition(0);
		String[] headerLines = readlines(5);
		m_HeaderStruct = HeaderParser.parseMarkerHeader(headerLines);
		if (!m_HeaderStruct.getFileName().equals(this.m_strFileName)) {
			throw new EJException(3, "Error verifying marker file header");
		}
		if (!m_HeaderStruct.getDeviceName().equals(this.m_strDeviceName)) {
			throw new EJException(3, "Error verifying marker file header");
		}
		if (!m_HeaderStruct.getPortName().equals(this.m_strPortName)) {
			throw new EJException(3, "Error verifying marker file header");
		}
		// Skips the padding line so the first readContent returns the first record.
		readlines(1);
		IsOpened = true;
	}

	/**
	 * The size limit compares characters of the assembled line against file bytes. The free-space
	 * test uses <=, so a line equal to the free space, such as 100 and 100, is refused with error
	 * 18.
	 */
	public void writeContent(MarkerContentStruct contentStruct) throws EJException {
		checkIsOpenedAndInitialized();
		String[] writeString = new String[1];
		writeString[0] = ContentParser.assembleMarkerContent(contentStruct);
		if (getFileSize() + writeString[0].length() > m_MaxFileSize) {
			throw new EJException(9, "The size of this transaction exceeds the file size limit. Increase file size limit and try again.");
		}
		long lMediumFreeSize = m_objDiskAccess.diskInfomation.nativeGetMediumFreeSpace();
		m_EJService.fireMediumStatusUpDateEvent(lMediumFreeSize);
		if (lMediumFreeSize != -1 && lMediumFreeSize <= writeString[0].length()) {
			throw new EJException(18, "The medium is full");
		}

		try {
			synchronized (m_objFileStream) {
				// Always append at the end of the file
				if (getFileSize() != getCurrentPosition()) {
					setAbsolutePosition(getFileSize());
				}

				writelines(writeString);
			}
		} catch (EJException ex) {
			// Only a medium-full error closes the file; all errors are rethrown.
			if (ex.getErrorCode() == 24) {
				close();
			}
			throw ex;
		}
	}

	/**
	 * Reads the next line under the stream lock and returns null when readlines yields no line,
	 * otherwise the parsed record.
	 */
	public MarkerContentStruct readContent() throws EJException {
		checkIsOpenedAndInitialized();
		synchronized (m_objFileStream) {
			String[] stringRead = new String[1];
			stringRead = readlines(1);
			if (stringRead[0] == null) {
				return null;
			} else
				return (ContentParser.parseMarkerContent(stringRead[0]));
		}
	}
}
