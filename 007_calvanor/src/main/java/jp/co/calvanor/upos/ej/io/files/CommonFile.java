package jp.co.calvanor.upos.ej.io.files;

import java.io.IOException;
import java.io.RandomAccessFile;

import jp.co.calvanor.upos.ej.AccessToEJService;
import jp.co.calvanor.upos.ej.EJException;
import jp.co.calvanor.upos.ej.io.DiskInformationNativeAccess;

/**
 * Base class for file access. This includes basic file functions such as
 * delete, open and close and can serve as a starting point for further
 * implementation.
 */
public abstract class CommonFile {
	protected String m_strFileName;
	protected String m_strDirectory;
	protected RandomAccessFile m_objFileStream;
	protected String m_strLogicalName;
	protected String m_strDeviceName;
	protected boolean IsInitialized;
	protected boolean IsOpened;
	protected String m_strFullPath;
	protected String m_strPortName;
	protected int m_iHeaderSize;
	protected DiskInformationNativeAccess m_objDiskAccess;
	protected AccessToEJService m_EJService;

	/**
	 * m_strPortName and m_iHeaderSize are not set here; subclasses must assign them.
	 */
	public CommonFile() {
		m_strFileName = "";
		m_strDirectory = "";
		m_strLogicalName = "";
		m_strDeviceName = "";
		m_objFileStream = null;
		IsInitialized = false;
		IsOpened = false;
		m_strFullPath = "";
		m_objDiskAccess = null;
	}

	public void open(String path) throws EJException {
		// Releases the current stream; subclasses open the file.
		delete();
	}

	/**
	 * May be called before calling open/close method. To reset the instance to the
	 * state upon initialization, use initializeInstance. If this file is open, an
	 * automatic close will be made before deletion.
	 */
	public void delete() throws EJException {
		if (m_objFileStream != null) {
			close();
		}
		m_objFileStream = null;
		System.gc();
	}

	/**
	 * Closes the current stream; subclasses create the file.
	 */
	public void create(String path) throws EJException {
		close();
	}

	/**
	 * Closes the stream. A failure is reported as lack of space in the medium.
	 */
	public synchronized void close() throws EJException {
		try {
			if (m_objFileStream != null) {
				m_objFileStream.close();
			}
		} catch (IOException ex) {
			// Any close failure is reported as lack of space in the medium.
			throw new EJException(24, "There is not enough space in the medium to continue this operation");
		}
	}

	/**
	 * 
	 * @return the absolute position in the file
	 */
	public long getCurrentPosition() throws EJException {
		checkIsInitialized();
		try {
			return m_objFileStream.getFilePointer();
		} catch (IOException e) {
			throw new EJException(21, "The file cannot be accessed");
		}
	}

	/**
	 * 
	 * @return size of the file in bytes
	 */
	public long getFileSize() throws EJException {
		checkIsInitialized(); // No need to check for open
		try {
			synchronized (m_objFileStream) {
				// The file pointer is restored, so the size can be queried in the middle of a read
				// or write.
				long nowPos = m_objFileStream.getFilePointer();
				long temp = m_objFileStream.length();
				m_objFileStream.seek(nowPos);
				return temp;
			}
		} catch (IOException ex) {
			throw new EJException(21, "The file cannot be accessed");
		}
	}

	/**
	 * Change position in the file, relative to the start of the file.
	 * 
	 * @param positionToSet
	 * @throws EJException
	 */
	public void setAbsolutePosition(long positionToSet) throws EJException {
		checkIsInitialized();
		// Stream will be null when a new file object is created and without
		// creating the file
		synchronized (m_objFileStream) {
			try {
				m_objFileStream.seek(positionToSet);
			} catch (IOException ex) {
				throw new EJException(21, "The file cannot be accessed");
			}
		}

	}

	/**
	 * Change the position relative to current position with +ve values. Throws
	 * when trying to go beyond the end of the file
	 * 
	 * @param offset
	 * @throws EJException
	 */
	public void setRelativePosition(long offset) throws EJException {
		checkIsInitialized();
		synchronized (m_objFileStream) {
			try {
				// Moving to exactly the end of the file is allowed; only going past it throws.
				if ((m_objFileStream.getFilePointer() + offset) > getFileSize()) {
					throw new EJException(20);
				}
				m_objFileStream.seek(m_objFileStream.getFilePointer() + offset);
			} catch (IOException ex) {
				throw new EJException(21, "The file cannot be accessed");
			}
		}
	}

	public int getHeaderSize() throws EJException {
		checkIsInitialized();
		return m_iHeaderSize;
	}

	public String getFullPath() throws EJException {
		checkIsInitialized();
		return m_strFullPath;
	}

	protected void checkIsInitialized() throws EJException {
		if (!IsInitialized) {
			// A failed check closes the stream before throwing, so no handle is left open.
			close();
			throw new EJException(19, "File not initialized");
		}
	}

	protected void checkIsOpenedAndInitialized() throws EJException {
		if ((!IsOpened) || (IsInitialized == false) || (m_objFileStream == null)) {
			close();
			throw new EJException(19, "File not created or opened");
		}
	}

	/**
	 * 
	 * @param numberofLinesToRead number of lines to read
	 * @return returns the specified number of lines from the current file position
	 * @throws EJException
	 */
	protected String[] readlines(int numberofLinesToRead) throws EJException {
		String[] retstrArray = new String[numberofLinesToRead];
		try {
			synchronized (m_objFileStream) {
				for (int i = 0; i < numberofLinesToRead; i++) {
					// readLine returns null at end of file, so entries after the last line are
					// null. Bytes are read one per character.
					retstrArray[i] = m_objFileStream.readLine();
				}
			}
		} catch (Exception ex) {
			throw new EJException(8, "Error reading from a file");
		}
		return retstrArray;
	}

	protected byte[] readBytes(int numberofBytesToRead) throws EJException {
		byte[] abReadByte = new byte[numberofBytesToRead];
		int iReadSize = 0;
		try {
			synchronized (m_objFileStream) {
				// A single read call is made. A short read is not retried and is reported as error
				// 8.
				iReadSize = m_objFileStream.read(abReadByte);
			}
		} catch (Exception ex) {
			throw new EJException(8, "Error reading from a file");
		}
		if (iReadSize < numberofBytesToRead) {
			throw new EJException(8, "Error reading from a file");
		}
		return abReadByte;
	}

	/**
	 * Write the array of strings to file at the current position adding a newline
	 * character after each line.
	 * 
	 * @param stringsToWrite
	 * @throws EJException
	 */
	protected void writelines(String[] stringsToWrite) throws EJException {
		int numberofLines = stringsToWrite.length;
		String newline = System.getProperty("line.separator");
		// Records the line being written so its length can be compared with free space after a
		// failure.
		int iLastWriteLine = 0;
		try {
			synchronized (m_objFileStream) {
				for (int i = 0; i < numberofLines; i++) {
					iLastWriteLine = i;
					// Strings are encoded with the platform default charset, so byte counts can
					// differ from character counts.
					m_objFileStream.write(stringsToWrite[i].getBytes());
					m_objFileStream.write(newline.getBytes());
				}
			}
		} catch (IOException ex) {

			long lMediumFreeSize = m_objDiskAccess.getDiskFreeSpace(m_strFullPath);

			// Classes whose name contains "QueryFile" report no medium status events.
			if (getClass().getName().indexOf("QueryFile") == -1) {
				m_EJService.fireMediumStatusUpDateEvent(lMediumFreeSize);
			}
			if (lMediumFreeSize != -1) {
				if (lMediumFreeSize < stringsToWrite[iLastWriteLine].length()) {
					throw new EJException(24,
							"There is not enough space in the medium to continue this operation");
				}
			}
			// An IOException with an empty message is treated as the medium being full.
			if (ex.getMessage().equals("")) {
				throw new EJException(24,
						"There is not enough space in the medium to continue this operation");
			}
			throw new EJException(7, "Error writing to file");
		}
	}

	protected void writeBytes(byte[] BytesToWrite) throws EJException {
		synchronized (m_objFileStream) {

			try {
				m_objFileStream.write(BytesToWrite);
			} catch (IOException ex) {
				long lMediumFreeSize = m_objDiskAccess.getDiskFreeSpace(m_strFullPath);

				if (getClass().getName().indexOf("QueryFile") == -1) {
					m_EJService.fireMediumStatusUpDateEvent(lMediumFreeSize);
				}
				// A free-space value of -1 skips the size comparison and falls through to the
				// message check.
				if (lMediumFreeSize != -1) {
					if (lMediumFreeSize < BytesToWrite.length) {
						throw new EJException(24,
								"There is not enough space in the medium to continue this operation");
					}
				}
				if (ex.getMessage().equals("")) {
					throw new EJException(24,
							"There is not enough space in the medium to continue this operation");
				}
				throw new EJException(7, "Error writing to file");
			}
		}
	}
}
