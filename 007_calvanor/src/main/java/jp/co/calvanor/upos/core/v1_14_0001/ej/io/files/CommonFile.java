package jp.co.calvanor.upos.core.v1_14_0001.ej.io.files;

import java.io.IOException;
import java.io.RandomAccessFile;

import jp.co.calvanor.upos.core.v1_14_0001.ej.AccessToEJService;
import jp.co.calvanor.upos.core.v1_14_0001.ej.EJException;
import jp.co.calvanor.upos.core.v1_14_0001.ej.io.DiskInformationNativeAccess;

public abstract class CommonFile
{
	  protected String  m_strFileName = "";
	  protected String  m_strDirectory = "";
	  protected String  m_strLogicalName = "";
	  protected String m_strDeviceName = "";

	  protected RandomAccessFile m_objFileStream;

	  protected boolean IsInitialized = false;
	  protected boolean IsOpened = false;

	  protected String m_strFullPath = "";

	  protected String m_strPortName;

	  protected int m_iHeaderSize;
	  
	  protected DiskInformationNativeAccess m_objDiskAccess = null;
	  
	  protected AccessToEJService m_EJService;

	  /*************************************************************************
	   *
	   * Function Name: open
	   *
	   * <p>Description: Prepares the object for opening a file.
	   * If a file was already open it deletes it first using this delete
	   * method.</p>
	   *
	   * <p>Parameters:String path.</p>
	   *
	   * <p>Return Values:Exceptions: EJException.</p>
	   *
	   *
	   *************************************************************************/
	  public void open(String path) throws EJException
	  {
	    // In a subclass this delete() runs the overridden version, which may release more state
	    // than the stream.
	    delete();    //delete as file cannot be already in this object
	  }

	  /*************************************************************************
	   *
	   * Function Name: delete
	   *
	   * <p>Description: Closes the stream and releases the object.</p>
	   *
	   * <p>Parameters:None.</p>
	   *
	   * <p>Return Values: None</p>
	   *
	   *
	   *************************************************************************/
	  public void delete() throws EJException
	  {
	    if (m_objFileStream != null)
	    {
	      // This is the virtual close(), so in BinaryFile it is the header-rewriting close.
	      close();
	    }

	    m_objFileStream = null;

	    System.gc();

	  }

	  /*************************************************************************
	   *
	   * Function Name: create
	   *
	   * <p>Description: This method Closes the current file before creating a
	   * new file.</p>
	   *
	   * <p>Parameters:String path</p>
	   *
	   * <p>Return Values:Exceptions: EJException.</p>
	   *
	   *
	   *************************************************************************/
	  public void create(String path) throws EJException
	  {
	    close();
	  }

	  /*************************************************************************
	   *
	   * Function Name: close
	   *
	   * <p>Description: Closes the current file.</p>
	   *
	   * <p>Parameters:None.</p>
	   *
	   * <p>Return Values:Exceptions: EJException.</p>
	   *
	   *
	   *************************************************************************/
	  public synchronized void close() throws EJException
	  {
	    try
	    {
	      if (m_objFileStream != null)
	      {
	          m_objFileStream.close();

	      }
	    }
	    catch (IOException ex)
	    {
	    	// Every IOException on closing is reported as error 24, not enough space, whatever its
	    	// actual cause.
	    	throw new EJException(24,"There is not enough space in the medium to continue this operation");
	    }
	  }

	  /*************************************************************************
	   *
	   * Function Name: getCurrentPosition
	   *
	   * <p>Description: Gets the value of the current position within the
	   * journal.</p>
	   *
	   * <p>Parameters:None.</p>
	   *
	   * <p>Return Values:long position.</p>
	   *
	   *
	   *************************************************************************/
	  public long getCurrentPosition() throws EJException
	  {
		checkIsInitialized();

	    try
	    {
	      return m_objFileStream.getFilePointer();
	    }
	    catch (IOException e)
	    {
	      throw new EJException(21, "The file cannot be accessed");
	    }

	  }

	  /*************************************************************************
	   *
	   * Function Name: getFileSize
	   *
	   * <p>Description:Gets the size of the file
	   *
	   * <p>Parameters:None.
	   *
	   * <p>Return Values:long returnvalue.</p>
	   *
	   *
	   *************************************************************************/
	  public long getFileSize() throws EJException
	  {
	    checkIsInitialized();

	    try
	    {
	    	synchronized(m_objFileStream)
	    	{
	    		// The pointer is saved and restored, so a caller in the middle of a read or append
	    		// keeps its position.
	    		long nowPos = m_objFileStream.getFilePointer();
	    		long temp = m_objFileStream.length();
	    		m_objFileStream.seek(nowPos);

	    		return(temp);
	    	}
	    }
	    catch (IOException ex)
	    {
	      throw new EJException(21, "The file cannot be accessed");
	    }
	  }

	  /*************************************************************************
	   *
	   * Function Name: setAbsolutePosition
	   *
	   * <p>Description: Sets the position in the file.
	   *
	   * <p>Parameters:long positionToSet.
	   *
	   * <p>Return Values:None.</p>
	   *
	   *
	   *************************************************************************/
	  public void setAbsolutePosition(long positionToSet) throws EJException
	  {
	    checkIsInitialized();

	    synchronized (m_objFileStream)
	    {
		    try
		    {

		      // Seeking past the end is allowed. The file length changes only when something is
		      // then written there.
		      m_objFileStream.seek(positionToSet);
		    }
		    catch (IOException ex)
		    {
		      throw new EJException(21, "The file cannot be accessed");
		    }
	    }
	  }

	  /*************************************************************************
	   *
	   * Function Name: setRelativePosition
	   *
	   * <p>Description: Sets the relative position of the file pointer based on the
	   * current position.</p>
	   *
	   * <p>Parameters:long offset.</p>
	   *
	   * <p>Return Values:None.</p>
	   *
	   *
	   *************************************************************************/
	  public void setRelativePosition(long offset) throws EJException
	  {
	    checkIsInitialized();


	    synchronized (m_objFileStream)
	    {
		    try
		    {
		      // Moving beyond the end of the file is refused with error 20. A negative result
		      // makes seek throw, which is reported as error 21.
		      if ((m_objFileStream.getFilePointer() + offset) > this.getFileSize())
		      {
		        throw new EJException(20);
		      }

		      m_objFileStream.seek(m_objFileStream.getFilePointer() + offset);
		    }
		    catch (IOException ex)
		    {
		      throw new EJException(21, "The file cannot be accessed");
		    }
	    }
	  }

	  /*************************************************************************
	   *
	   * Function Name: getHeaderSize
	   *
	   * <p>Description: Returns the size of the header file. This depends on the derived class.</p>
	   *
	   * <p>Parameters:None.</p>
	   *
	   * <p>Return Values:int returnvalue.</p>
	   *
	   *
	   *************************************************************************/
      public int getHeaderSize() throws EJException
      {
        checkIsInitialized();

        return (this.m_iHeaderSize);

      }

	  /*************************************************************************
	   *
	   * Function Name: getFullPath
	   *
	   * <p>Description: Returns the full pathname.</p>
	   *
	   * <p>Parameters:None.</p>
	   *
	   * <p>Return Values:String returnvalue.</p>
	   *
	   *
	   *************************************************************************/
	  public String getFullPath() throws EJException
	  {
	    checkIsInitialized();
	    return (m_strFullPath);
	  }

	  /*************************************************************************
	   *
	   * Function Name: checkIsInitialized
	   *
	   * <p>Description: This method checks the boolean variable IsInitialized and
	   * compares it to true.
	   *
	   * <p>Parameters:None.
	   *
	   * <p>Return Values:None.</p>
	   *
	   *
	   *************************************************************************/
	  protected void checkIsInitialized() throws EJException
	  {
	    if (IsInitialized == false)
	    {
	    	// This is the virtual close(). In BinaryFile it also rewrites the header before the
	    	// exception is thrown.
	    	close();    //close file before throwing exception
	      throw new EJException(19, "File not initialized");
	    }
	  }

	  /*************************************************************************
	   *
	   * Function Name: checkIsOpenedAndInitialized
	   *
	   * <p>Description: This method checks the boolean variables IsOpened and
	   * IsInitialized and that the file stream exists.
	   *
	   * <p>Parameters:None.
	   *
	   * <p>Return Values:None.</p>
	   *
	   *
	   *************************************************************************/
	  protected void checkIsOpenedAndInitialized() throws EJException
	  {
	    if (!IsOpened || !IsInitialized || m_objFileStream == null)
	    {
	    	close();    //close file before throwing exception
	      throw new EJException(19, "File not created or opened");
	    }
	  }

	  /*************************************************************************
	   *
	   * Function Name: readlines
	   *
	   * <p>Description: This method reads an array of lines from the file.
	   *
	   * <p>Parameters:int numberofLinesToRead.
	   *
	   * <p>Return Values:String[] returnvalue.</p>
	   *
	   *
	   *************************************************************************/
	  protected String[] readlines(int numberofLinesToRead) throws EJException
	  {
		String[] retstrArray = new String[numberofLinesToRead];
	    //now read lines
	    try
	    {
	    	synchronized (m_objFileStream)
	    	{
		    	for(int i = 0;i<numberofLinesToRead;i++)
		        {
		    		// readLine returns null at end of file, so entries past the last line are
		    		// null. It maps each byte to one char, so header text is expected to be
		    		// single-byte.
		    		retstrArray[i] = m_objFileStream.readLine();
		        }
	    	}

	    	return(retstrArray);

	    }
	    catch(Exception ex)
	    {
	    	throw new EJException(8, "Error reading from a file");
	    }
	  }

	  /*************************************************************************
	   *
	   * Function Name: readBytes
	   *
	   * <p>Description: This method reads an array of bytes from the file.
	   *
	   * <p>Parameters:int numberofBytesToRead.
	   *
	   * <p>Return Values:byte[] returnvalue.</p>
	   *
	   *
	   *************************************************************************/
	  protected byte[] readBytes(int numberofBytesToRead) throws EJException
	  {
	    byte[] abReadByte = new byte[numberofBytesToRead];
	    int iReadSize = 0;
	    try
	    {
	       synchronized (m_objFileStream)
	       {
		    	// A single read may return fewer bytes than asked, or -1 at end of file. Either
		    	// case is reported as error 8.
		    	iReadSize = m_objFileStream.read(abReadByte);
	       }
	    }
	    catch (Exception ex)
	    {
	         throw new EJException(8, "Error reading from a file");
	    }

	    if (iReadSize < numberofBytesToRead)
	      throw new EJException(8, "Error reading from a file");

	    return abReadByte;
	}

	  /*************************************************************************
	   *
	   * Function Name: writelines
	   *
	   * <p>Description: This method writes a set of string lines to a file.
	   *
	   * <p>Parameters:String[] stringsToWrite.
	   *
	   * <p>Return Values:None.</p>
	   *
	   *
	   *************************************************************************/
	  protected void writelines(String[] stringsToWrite) throws EJException
	  {
	    int numberofLines = stringsToWrite.length;
	    int i;

	    // The platform newline is used, so the header padding computed in create depends on its
	    // length.
	    String newline=System.getProperty("line.separator");
	    int iLastWriteLine = 0;

	    try
	    {
	    	synchronized (m_objFileStream)
	    	{
		    	for (i=0; i<numberofLines;i++)
		        {
		        	iLastWriteLine = i;

		  	      	m_objFileStream.write(stringsToWrite[i].getBytes());
		  	      	m_objFileStream.write(newline.getBytes());
		        }
	    	}

	    }
	    catch(IOException ex)
	    {
	    	long lMediumFreeSize = m_objDiskAccess.getDiskFreeSpace(m_strFullPath);
	    
	    	// Classes whose name contains "QueryFile" do not fire the medium status event.
	    	if (this.getClass().getName().indexOf("QueryFile")==-1)
	    	{	
	    		m_EJService.fireMediumStatusUpDateEvent( lMediumFreeSize );
	    	}
	    	
	    	// A write failure becomes error 24 when the known free space is smaller than the
	    	// failed line, or when the exception message is empty. Any other failure is error 7.
	    	if(lMediumFreeSize !=-1 && lMediumFreeSize < stringsToWrite[iLastWriteLine].length())
	    	{
	    		throw new EJException(24,"There is not enough space in the medium to continue this operation");	
	    	}
	    	
	    	if (ex.getMessage().equals(""))
			{
				throw new EJException(24,"There is not enough space in the medium to continue this operation");	
			}
	    	else
	    	{
	    		throw new EJException(7, "Error writing to file");
	    	}
	    }
	  }

	  /*************************************************************************
	   *
	   * Function Name: writeBytes
	   *
	   * <p>Description: This method writes an array of Bytes to a file.
	   *
	   * <p>Parameters:byte[] BytesToWrite.
	   *
	   * <p>Return Values:None.</p>
	   *
	   *
	   *************************************************************************/
	  protected void writeBytes(byte[] BytesToWrite) throws EJException
	  {
		synchronized (m_objFileStream)
		{
		    try
		    {
		      m_objFileStream.write(BytesToWrite);
		    }
		    catch(IOException ex)
		    {
		    	long lMediumFreeSize = m_objDiskAccess.getDiskFreeSpace(m_strFullPath);
		    	
		    	if (this.getClass().getName().indexOf("QueryFile")==-1)
		    	{	
		    		m_EJService.fireMediumStatusUpDateEvent( lMediumFreeSize );
		    	}
		    	
		    	// The same classification as writelines applies, measured against the whole byte
		    	// array instead of a single line.
		    	if(lMediumFreeSize !=-1 && lMediumFreeSize < BytesToWrite.length)
		    	{
		    		throw new EJException(24,"There is not enough space in the medium to continue this operation");	
		    	}
		    	
		    	if (ex.getMessage().equals(""))
				{
					throw new EJException(24,"There is not enough space in the medium to continue this operation");	
				}
		    	else
		    	{
		    		throw new EJException(7, "Error writing to file");
		    	}
		    }
		}
	  }
}
