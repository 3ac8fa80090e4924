package jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.files;

import java.io.IOException;
import java.io.RandomAccessFile;

import jp.co.calvanor.upos.core.v1_14_0001T1.ej.AccessToEJService;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.EJException;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.DiskInformationNativeAccess;

/**
 * Superclass of various kinds of Files used in the services
 */
public abstract class CommonFile {
	//File name, directory and full path
	protected String m_strFileName = "";
	protected String m_strDirectory = "";
	protected String m_strLogicalName = "";
	protected String m_strDeviceName = "";
	
	//File Object used for file input and output
	protected RandomAccessFile m_objFileStream;
	
	//Instance of the file initialized or not
	protected boolean IsInitialized = false;
	//file stream open or not
	protected boolean IsOpened = false;
	
	//full path of the file
	protected String m_strFullPath = "";
	
	//Port Name
	protected String m_strPortName;
	
	//Size of the header portion
	protected int m_iHeaderSize;
	
	protected DiskInformationNativeAccess m_objDiskAccess = null;

	protected AccessToEJService m_EJService;

	/**
	 * open a file
	 * @exception EJException
	 */
	public void open(String path) throws EJException {
		//close the file
		delete();
	}
	
	/**
	 * delete a file
	 *@exception EJException
	 */
	public void delete() throws EJException {
		//close the file
		if(m_objFileStream != null) {
			// close() is virtual, so a subclass close, such as the binary header rewrite, runs
			// here.
			close();
		}
		m_objFileStream = null;
		System.gc();
	}
	
	/**
	 * Create a file
	 *@exception EJException
	 */
	public void create(String path) throws EJException {
		//close the file when it is open
		close();
	}
	
	/**
	 * Close the file
	 *@exception EJException
	 */
	public synchronized void close() throws EJException {
		try{
			// The stream reference is kept after closing. Only delete() sets it to null.
			if(m_objFileStream != null) {
				m_objFileStream.close();
			}
		}catch(IOException ex) {
			// Any failure while closing is reported as error 24, the medium-full error.
			throw new EJException(24, "There is not enough space in the medium to continue this operation");
		}
	}
	
	/**
	 * Returns the current file point
	 *@exception EJException
	 *@return File Pointer
	 */
	public long getCurrentPosition() throws EJException {
		checkIsInitialized();
		try {
			return m_objFileStream.getFilePointer();
		}catch(IOException e) {
			throw new EJException(21, "The file cannot be accessed");
		}
	}
	
	/**
	 * 	Returns the file size
	 *@exception EJException
	 *@return File Size
	 */
	public long getFileSize() throws EJException {
		checkIsInitialized();
		try {
			long temp;
			synchronized(m_objFileStream) {
				// The pointer is saved and restored so a size query never moves the read or write
				// position.
				long nowPos = m_objFileStream.getFilePointer();
				temp = m_objFileStream.length();
				m_objFileStream.seek(nowPos);
			}
			return temp;
		} catch(IOException ex) {
			throw new EJException(21, "The file cannot be accessed");
		}
	}

	/**
	 * Specifies the current position of the marker file
	 * 
	 * @param  positionToSet 	absolute position to set as the current position
	 * @exception EJException
	 */
	public void setAbsolutePosition(long positionToSet) throws EJException {
		checkIsInitialized();
		synchronized(m_objFileStream) {
			try {
				m_objFileStream.seek(positionToSet);
				
			}catch(IOException ex) {
				throw new EJException(21, "The file cannot be accessed");
			}
		}
	}
	
	/**
	 * Specifies the current position of the marker file
	 * 
	 * @param  offset 	value of the relative position to set the current position
	 * @exception EJException
	 */
	public void setRelativePosition(long offset) throws EJException {
		checkIsInitialized();
		synchronized(m_objFileStream) {
			try {
				// Seeking to exactly the end of the file is allowed. Seeking beyond it is error
				// 20.
				if((m_objFileStream.getFilePointer() + offset) > getFileSize()) {
					throw new EJException(20);
				}
				m_objFileStream.seek(m_objFileStream.getFilePointer() + offset);
			}catch(IOException ex) {
				throw new EJException(21, "The file cannot be accessed");
			}
		}
	}

	
	/**
	 * returns the header size of the file
	 *@exception EJException
	 *@return header size of the file
	 */
	public int getHeaderSize() throws EJException{
		checkIsInitialized();
		return m_iHeaderSize;
	}
	/**
	 * Returns the full path of the current file
	 * 
	 * @return file full path
	 */
	public String getFullPath() throws EJException {
		checkIsInitialized();
		return m_strFullPath;
	}

	/**
	 * Checks if the instance is initialized or not. 
	 * Throws exception if instance is not initialized.
	 * @exception EJException
	 */
	protected void checkIsInitialized() throws EJException {
		if(IsInitialized == false) {
			// The stream is closed before the error is raised.
			close();
			throw new EJException(19, "File not initialized");
		}
	}
		
	/**
	 * Checks if the instance is opened and initialized or not. 
	 * Throws exception if instance is not opened or not initialized.
	 * @exception EJException
	 */
	
	protected void checkIsOpenedAndInitialized() throws EJException {
		// A null stream counts as not opened, even when the flags are set.
		if((IsOpened == false) ||
			(IsInitialized == false) || 
			(m_objFileStream == null)) {
			close();
			throw new EJException(19, "File not created or opened");
		}
	}
	
		
	/**
	 * Reads the number of lines specified from the file stream
	 * 
	 * @return list of strings read from the file
	 * @param  numberofLinesToRead  number of lines to be read from the file
	 * @exception EJException
	 */
	protected String[] readlines(int numberofLinesToRead) throws EJException {
		String[] retstrArray = new String[numberofLinesToRead];
		try {
			synchronized(m_objFileStream) {
				for(int i = 0; i < numberofLinesToRead; i++){
					// readLine returns null at end of file, so entries can be null without an
					// error being raised. Bytes are read one character each.
					retstrArray[i] = m_objFileStream.readLine();
				}
			}
			return retstrArray;
		}catch(Exception ex) {
            throw new EJException(8,
                                  "Error reading from a file");
		}
	}
	
	/**
	 * Read byte array from file
	 * 
	 * @return byte array from file stream
	 * @param  numberofBytesToRead 読み込むバイト配列の要素数
	 * @exception EJException
	 */
	protected byte[] readBytes(int numberofBytesToRead) throws EJException {
		byte[] abReadByte = new byte[numberofBytesToRead];
		int iReadSize = 0;
		try {
			synchronized(m_objFileStream) {
				// A single read call is made. If it returns fewer bytes, including -1 at end of
				// file, that is error 8.
				iReadSize = m_objFileStream.read(abReadByte);
			}
		} catch(Exception ex) {
            throw new EJException(8,
                                  "Error reading from a file");
		}
		if(iReadSize < numberofBytesToRead) {
            throw new EJException(8,
                                  "Error reading from a file");
		}
		return abReadByte; 
	}
	
	/**
	 * データを書き込む
	 * 
	 * @param  stringsToWrite  lines to be written to the file, each followed by a newline
	 * @exception EJException
	 */
	protected void writelines(String[] stringsToWrite) throws EJException {
		int numberofLines = stringsToWrite.length;
		String newline = System.getProperty("line.separator");
		int iLastWriteLine = 0;
		try {
			synchronized(m_objFileStream) {
				for(int i = 0; i < numberofLines; i++){
					iLastWriteLine = i;
					// Bytes use the platform default charset and the platform line separator. Line
					// lengths therefore differ between Linux (1-byte newline) and Windows (2
					// bytes), which changes the header padding.
					m_objFileStream.write(stringsToWrite[i].getBytes());
					m_objFileStream.write(newline.getBytes());
				}
			}
		}catch(IOException ex) {
			long lMediumFreeSize = m_objDiskAccess.getDiskFreeSpace(m_strFullPath);
			// Files whose class name contains "QueryFile" do not fire the medium status event.
			if(this.getClass().getName().indexOf("QueryFile") == -1){
				m_EJService.fireMediumStatusUpDateEvent(lMediumFreeSize);
			}
			if(lMediumFreeSize != -1){
				// Free space is compared with the character count of the line that failed. A value
				// of -1 skips this check.
				if(lMediumFreeSize < stringsToWrite[iLastWriteLine].length()){
					throw new EJException(24, "There is not enough space in the medium to continue this operation");
				}
			}
			// An exception with an empty message is also reported as a full medium.
			if(ex.getMessage().equals("")){
				throw new EJException(24, "There is not enough space in the medium to continue this operation");
			}
			throw new EJException(7, "Error writing to file");
		}
	}
	
	/**
	 * Write byte array to file
	 * 
	 * @param  BytesToWrite byte array to be written to the file stream
	 * @exception EJException
	 */
	protected void writeBytes(byte[] BytesToWrite) throws EJException {
		synchronized(m_objFileStream) {
			try {
				m_objFileStream.write(BytesToWrite);
			}catch(IOException ex) {
				long lMediumFreeSize = m_objDiskAccess.getDiskFreeSpace(m_strFullPath);
				// Same rules as writelines, compared against the full byte array length.
				if(this.getClass().getName().indexOf("QueryFile") == -1){
					m_EJService.fireMediumStatusUpDateEvent(lMediumFreeSize);
				}
				if(lMediumFreeSize != -1){
					if(lMediumFreeSize < BytesToWrite.length){
						throw new EJException(24, 
							"There is not enough space in the medium to continue this operation");
					}
				}
				if(ex.getMessage().equals("")){
					throw new EJException(24, "There is not enough space in the medium to continue this operation");
				}
				throw new EJException(7, "Error writing to file");
			}
		}

	}

}
