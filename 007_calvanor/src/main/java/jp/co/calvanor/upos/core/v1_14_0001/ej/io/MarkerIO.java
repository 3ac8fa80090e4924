package jp.co.calvanor.upos.core.v1_14_0001.ej.io;

import java.io.File;
import java.util.Hashtable;

import jp.co.calvanor.upos.core.v1_14_0001.ej.AccessToEJService;
import jp.co.calvanor.upos.core.v1_14_0001.ej.EJException;
import jp.co.calvanor.upos.core.v1_14_0001.ej.io.files.MarkerFile;
import jp.co.calvanor.upos.core.v1_14_0001.ej.io.parsers.MarkerContentStruct;

/**
 * Keeps every marker of the marker file in memory, keyed by marker name. m_lastContentStruct holds
 * the newest marker, and new markers are ordered against it.
 */
public class MarkerIO
{
	protected MarkerFile m_objMarkerFile;
	protected String m_strMarkerFilePath;
	protected MarkerContentStruct m_lastContentStruct;
	protected AccessToEJService m_EJService;
	
	protected Hashtable m_htAllMarkers;
	
	protected String m_strDirectory = null;
	
	protected String m_strLogicalName;
	protected String m_strDeviceName;
	protected String m_strPortName;
	
	protected boolean IsLoaded = false;
    protected DiskInformationNativeAccess m_objDiskAccess = null;
    
	/**
	 * Constructor.
	 * 
	 * @param EJservice the electronic journal service.
	 */
	public MarkerIO(AccessToEJService EJservice)
	{
		m_EJService = EJservice;
		
		// Single-element arrays act as out parameters; getHeaderVeriSpecifics fills index 0 of
		// each.
		String strLogicalName[] = new String[1];
		String strDeviceName[] = new String[1];
		String strPortName[] = new String[1];
		String strDirectory[] = new String[1];
		
		EJservice.getHeaderVeriSpecifics(strLogicalName, strDeviceName, strPortName, strDirectory);
		
		m_strLogicalName = strLogicalName[0];
		m_strDeviceName = strDeviceName[0];
		m_strPortName = strPortName[0];
		m_strDirectory = strDirectory[0];
	    
	    //Make sure the directory ends with a separator
	    String strSeparator = System.getProperty("file.separator");
	    // Paths are later built by plain concatenation, so the separator is needed. For example,
	    // "/ej" becomes "/ej/" and "/ej/" is left as is.
	    m_strDirectory = m_strDirectory + ((m_strDirectory.endsWith(strSeparator))?"":strSeparator);
		
		//Get Information to DiskSpace
        m_objDiskAccess = EJservice.getDiskInfo();
        m_EJService = EJservice;
	}
	
	/**
	 * Closes and deletes the marker file and clears the loaded markers.
	 */
	public void unLoadMarkerContents() throws EJException
	{
		// The file is closed before it is deleted.
		closeCurrentFile();
		if(m_objMarkerFile != null)
		{
			m_objMarkerFile.delete();
		}
        
		if( m_htAllMarkers != null )
		{
			m_htAllMarkers.clear();
		}
		// With no last marker, the next added marker passes the ordering check for any log number
		// and position.
		m_lastContentStruct = null;
		IsLoaded = false;
	}
	
	public boolean getIsLoaded()
	{
		return IsLoaded;
	}
	
	/**
	 * Loads the marker contents from the marker file, creating the file if it does not exist.
	 */
	public void loadMarkerContents() throws EJException
	{
		//See if it is already loaded .
		if(IsLoaded)
			throw new EJException( 19, "The Marker contents are already loaded" );
		
		//Reset the previous settings and objects
		reset();

		m_objMarkerFile = new MarkerFile(m_strLogicalName, 
		                                 m_strDeviceName, 
		                                 m_strPortName, 
		                                 m_strDirectory, 
		                                 this.m_EJService.getMaxMarkerFileSize(),
		                                 this.m_objDiskAccess,
		                                 this.m_EJService
		                                 );
		
		boolean bFileExists = m_objMarkerFile.initializeInstance() ;
         //Get File path here
		m_strMarkerFilePath = m_objMarkerFile.getFullPath();
		// Markers are collected here and only assigned to m_htAllMarkers after reading or creating
		// succeeds. An exception leaves the previous table in place and IsLoaded false.
		Hashtable htTemp = new Hashtable();
		

		if(bFileExists)
		{
			//*************** Read the File ********************************************************************************

			m_objMarkerFile.open(m_strMarkerFilePath);

			MarkerContentStruct contentstruct = null;
			
			//Set the Offset to pass the header information
			long lPosition = m_objMarkerFile.getHeaderSize();
			m_objMarkerFile.setAbsolutePosition(lPosition);
		
			while(true)
			{
				// readContent returns null after the last record, which ends the loop.
				contentstruct = m_objMarkerFile.readContent();
				
				if(contentstruct == null)
					break;

				// A name repeated in the file keeps its later entry. m_lastContentStruct ends as
				// the last record in file order.
				htTemp.put(contentstruct.getMarkerName(), contentstruct);
				m_lastContentStruct = contentstruct;
			}
		}
		else
		{
			//*********** Create header file with the opening *******************************
            try {
                m_objMarkerFile.create(m_strMarkerFilePath);
            } catch(EJException e)
            {
                //Delete the partially created file if the creation failed
                File objFile = new File(m_strMarkerFilePath);
                if(objFile.exists()) 
                {
                    objFile.delete();
                }

                throw e;
            }
		}
		
		//update all markers
		m_htAllMarkers  = htTemp;
		
		this.IsLoaded = true;
		
	}
	
	/**
	 * Appends a marker to the marker file.
	 */
	public void addMarkerContent(String strNumberofLines, int iLogNumber, long lLogPosition) throws EJException
	{
		// Requires loadMarkerContents to have run, because the table is null before that.
		Hashtable htMarkers = this.m_htAllMarkers;
		//Check if marker already exists
		if(htMarkers.containsKey(strNumberofLines))
			throw new EJException(14,"One of the Marker Strings already exists");
		
		//Check if the log number and position are valid.
		//Their order should be ascending
        if(m_lastContentStruct != null)
		{
			// Markers must be non-decreasing by log number, then by position. For a last marker of
			// (3, 100), both (3, 100) and (4, 0) pass, but (3, 99) and (2, 500) are rejected.
			if(iLogNumber < m_lastContentStruct.getLogNumber())
				throw new EJException(23,"Illegal Log Number and/or position");
			//Condition to check for a same log number markers
			if(iLogNumber == m_lastContentStruct.getLogNumber())
			{
				if(lLogPosition < m_lastContentStruct.getMarkerPosition())
					throw new EJException(23,"Illegal Log Number and/or position");
			}		
		}

		MarkerContentStruct contentstruct = new MarkerContentStruct();
		contentstruct.setMarkerName(strNumberofLines);
		contentstruct.setLogNumber(iLogNumber);
		contentstruct.setMarkerPosition(lLogPosition);

		if(m_objMarkerFile == null)
			 throw new EJException(1,"File name not found");
        
		m_strMarkerFilePath = m_objMarkerFile.getFullPath();
		m_objMarkerFile.open(m_strMarkerFilePath);
		// New records are always appended at the current end of the file.
		m_objMarkerFile.setAbsolutePosition(m_objMarkerFile.getFileSize());

		m_objMarkerFile.writeContent(contentstruct);
        
		// The table and the last marker change only after writeContent returns, so a failed write
		// leaves both as they were.
		m_htAllMarkers.put(contentstruct.getMarkerName(), contentstruct);
		m_lastContentStruct = contentstruct;
	}
	
	/**
	 * Checks that Marker2 does not come before Marker1.
	 * Returns true when both markers point at the same position.
	 */
	public boolean checkMarkerOrder(String Marker1,String Marker2) throws EJException
	{
		// Either name empty returns false before any lookup or identity check.
		if(Marker1.equals("") || Marker2.equals(""))
		{
			return false;
		}
		
		if(Marker1.equals(Marker2)){
			throw new EJException(10,"The two markers have identical text");
		}
		
        // Both names must already be in the table, because the results are used without a null
        // check.
        MarkerContentStruct marker1Struct = (MarkerContentStruct)m_htAllMarkers.get(Marker1);
        MarkerContentStruct marker2Struct = (MarkerContentStruct)m_htAllMarkers.get(Marker2);
		//First Condition to check for different log number markers

		if(marker2Struct.getLogNumber() < marker1Struct.getLogNumber())
			throw new EJException(10,"File Markers are not in the correct order");
		//Second condition to check for a same log number markers
		if(marker2Struct.getLogNumber() == marker1Struct.getLogNumber())
			if(marker2Struct.getMarkerPosition() < marker1Struct.getMarkerPosition())
				throw new EJException(10,"File Markers are not in the correct order");
		// Returns true only for the same log and the same position. Strictly later markers return
		// false.
		if(marker2Struct.getLogNumber() == marker1Struct.getLogNumber())
			if(marker2Struct.getMarkerPosition() == marker1Struct.getMarkerPosition())
				return true;
		return false;
	}
	
	/**
	 * Validates a marker string and whether it must or must not already exist.
	 */
	public void checkMarker(String strMarker, boolean bExists) throws EJException
	{
		if(strMarker == null || strMarker.equals(""))
			throw new EJException(15,"One of the Markers contains empty String");
        
		//Check if its length is less than 512 .
		if(strMarker.length() > 512)
			throw new EJException(12,"Illegal length of the characters are used");
		
		//Control characters, ':' and DEL are not allowed
		for(int i = 0; i < strMarker.length(); i++)
		{
			char cCheckChar = strMarker.charAt(i);
			// Rejects 0x00–0x1F, ':' and 0x7F. All other characters, including non-ASCII, pass.
			if(cCheckChar == 0x00 || (cCheckChar > 0x00 && cCheckChar <= 0x1F) || cCheckChar == ':' || cCheckChar == 0x7F)
				throw new EJException(11,"Illegal characters are used for Marker");
		}
		// With bExists true the marker must be present. With false it must be absent.
		if(bExists)
		{
			if(!m_htAllMarkers.containsKey(strMarker))
				throw new EJException(13,"One of the Marker Strings does not exist");
		}
		else if(!bExists && m_htAllMarkers.containsKey(strMarker))
			throw new EJException(14,"One of the Marker Strings already exists");
            //The log file of an existing marker must be present
            if(bExists)
            {
                MarkerContentStruct ContentStruct = (MarkerContentStruct)m_htAllMarkers.get(strMarker);
                int iLog = ContentStruct.getLogNumber();
                // The log file name is <device>_<logical>_<log>.ejl. With device "D", logical "L"
                // and log 3, the name is "D_L_3.ejl" in m_strDirectory.
                String strFullPath = m_strDirectory + m_strDeviceName + "_" + m_strLogicalName + "_" + iLog + ".ejl";  
                
                File objectfile = new File(strFullPath);
                
                if(!objectfile.exists()) 
                {
                    throw new EJException(16,"File name not found");
                }
            }
	}

	/**
	 * Checks that the marker file and the log file of the given number exist.
	 */
	public void fileExists(int intLogNumber) throws EJException
	{
		// Both files must exist: the marker file <device>_<logical>.ejm and the log file
		// <device>_<logical>_<n>.ejl.
		String strFullPath = m_strDirectory + m_strDeviceName + "_" + m_strLogicalName;
	    String strPath = strFullPath + ".ejm";		
		
		File objFile = new File(strPath);
		if(!objFile.exists())
		{
		    throw new EJException(16,"File name not found");
		}
		
		strFullPath = strFullPath + "_" + intLogNumber + ".ejl";
		objFile = new File(strFullPath);
		if(objFile.exists())
			return;
		
		throw new EJException(16,"File name not found");
	}
	
	/**
	 * Returns the struct of an existing marker.
	 */
	public MarkerContentStruct getMarkerContentStruct(String strMarkerText) throws EJException
	{
		// A null marker returns null, while an empty one fails in checkMarker with code 15.
		if(strMarkerText == null)
			return null;
		//Retrieving the marker's struct object
		checkMarker(strMarkerText,true);
		Hashtable htMarkers = m_htAllMarkers;
		return (MarkerContentStruct)htMarkers.get(strMarkerText);
	}
	
	/**
	 * Closes the marker file if it is open.
	 */
	protected void reset() throws EJException
	{
		//Close the marker file if it is open
		if(m_objMarkerFile != null)
			m_objMarkerFile.close();
	}
	/**
	 * Closes the current marker file.
	 */
	public void closeCurrentFile() throws EJException
	{
		//Reset the previous settings and objects
		reset();
	}
}
